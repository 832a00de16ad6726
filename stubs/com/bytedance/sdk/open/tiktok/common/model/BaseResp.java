/* A plain stand-in for TikTok's OpenSDK (com.bytedance.sdk.open.tiktok), which no registry serves: only the members
   TikTokEntryActivity calls. Sign-in is TikTok's service and is not rebuilt here. */
package com.bytedance.sdk.open.tiktok.common.model;

public abstract class BaseResp {
    /* 0 when the request succeeded. */
    public int errorCode;
    public String errorMsg;
}

/* A plain stand-in for TikTok's OpenSDK (com.bytedance.sdk.open.tiktok), which no registry serves: only the members
   TikTokEntryActivity calls. Sign-in is TikTok's service and is not rebuilt here. */
package com.bytedance.sdk.open.tiktok.common.model;

public abstract class BaseReq {
    /* The caller's activity that the answer is sent to. */
    public String callerLocalEntry;
}

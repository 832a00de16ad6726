/* A plain stand-in for TikTok's OpenSDK (com.bytedance.sdk.open.tiktok), which no registry serves: only the members
   TikTokEntryActivity calls. Sign-in is TikTok's service and is not rebuilt here. */
package com.bytedance.sdk.open.tiktok.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.tiktok.common.model.BaseReq;
import com.bytedance.sdk.open.tiktok.common.model.BaseResp;

public interface IApiEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);

    void onErrorIntent(Intent intent);
}

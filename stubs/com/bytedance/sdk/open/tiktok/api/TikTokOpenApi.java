/* A plain stand-in for TikTok's OpenSDK (com.bytedance.sdk.open.tiktok), which no registry serves: only the members
   TikTokEntryActivity calls. Sign-in is TikTok's service and is not rebuilt here. */
package com.bytedance.sdk.open.tiktok.api;

import android.content.Intent;

import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;

public interface TikTokOpenApi {
    boolean handleIntent(Intent intent, IApiEventHandler handler);

    boolean authorize(Authorization.Request request);
}

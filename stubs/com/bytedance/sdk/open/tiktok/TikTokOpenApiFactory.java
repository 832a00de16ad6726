/* A plain stand-in for TikTok's OpenSDK (com.bytedance.sdk.open.tiktok), which no registry serves: only the members
   TikTokEntryActivity calls. Sign-in is TikTok's service and is not rebuilt here. */
package com.bytedance.sdk.open.tiktok;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;

/**
 * Keeps the client key and makes the API for an activity. The API sends the authorize request as an intent of
 * action AUTHORIZE (extras client_key, scope, state, caller_package, caller_local_entry) to whatever answers it in
 * TikTok's place, and reads its answer from the intent that starts the caller's local entry (extras error_code,
 * error_msg, auth_code).
 */
public class TikTokOpenApiFactory {
    public static final String AUTHORIZE = "com.bytedance.sdk.open.tiktok.AUTHORIZE";

    private static TikTokOpenConfig config;

    /* Keeps the config; false without a client key. */
    public static boolean init(TikTokOpenConfig openConfig) {
        if (openConfig == null || openConfig.clientKey == null || openConfig.clientKey.isEmpty()) {
            return false;
        }
        config = openConfig;
        return true;
    }

    /* The API for activity, or null before a successful init. */
    public static TikTokOpenApi create(final Activity activity) {
        if (config == null) {
            return null;
        }
        final String clientKey = config.clientKey;
        return new TikTokOpenApi() {
            /* Hands an answer intent to the handler's onResp; any other intent is not ours. */
            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                if (intent == null || !intent.hasExtra("error_code")) {
                    return false;
                }
                Authorization.Response response = new Authorization.Response();
                response.errorCode = intent.getIntExtra("error_code", 0);
                response.errorMsg = intent.getStringExtra("error_msg");
                response.authCode = intent.getStringExtra("auth_code");
                handler.onResp(response);
                return true;
            }

            /* Sends the request; false when nothing on the device takes it. */
            @Override
            public boolean authorize(Authorization.Request request) {
                Intent intent = new Intent(AUTHORIZE)
                        .putExtra("client_key", clientKey)
                        .putExtra("scope", request.scope)
                        .putExtra("state", request.state)
                        .putExtra("caller_package", activity.getPackageName())
                        .putExtra("caller_local_entry", request.callerLocalEntry);
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}

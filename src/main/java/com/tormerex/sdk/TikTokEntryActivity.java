/*
 * Runs a TikTok sign-in and returns its result to whoever started this activity. onCreate loads
 * the saved init settings and init response from preferences, sets up the TikTok API with the
 * stored client key, and sends an authorization request for the basic user-info scope. TikTok's
 * reply reaches onResp through handleIntent, called from onCreate or onNewIntent. onResp puts the
 * auth code on the launching intent and finishes with a result code.
 */
package com.tormerex.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig;
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.tiktok.common.model.BaseReq;
import com.bytedance.sdk.open.tiktok.common.model.BaseResp;
import com.tormerex.sdk.init.model.InitModel;
import com.tormerex.sdk.init.model.ResponseInit;
import com.tormerex.sdk.utils.PrefUtils;

public class TikTokEntryActivity extends FragmentActivity implements IApiEventHandler {
    TikTokOpenApi ttOpenApi;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i("aiiaia", "onCreate: ");
        InitModel initModel = PrefUtils.getObject(this, "PREF_INIT_MODEL", InitModel.class);
        ResponseInit.Data data = PrefUtils.getObject("PREF_RESPONSE_INIT_DATA", ResponseInit.Data.class);
        Log.i("aiiaia", "data: ");
        // The API is configured before handleIntent runs, because even a launch that only carries
        // TikTok's reply needs the client key.
        TikTokOpenApiFactory.init(new TikTokOpenConfig(data.tiktokClientKey));
        this.ttOpenApi = TikTokOpenApiFactory.create(this);
        // An intent that carries TikTok's answer, or an entry recreated while it waits for one,
        // starts no new sign-in.
        if (this.ttOpenApi.handleIntent(getIntent(), this) || bundle != null) {
            return;
        }
        Authorization.Request request = new Authorization.Request();
        request.scope = "user.info.basic";
        request.state = "xxx";
        // A null or empty callback falls back to this activity's own class name, so the reply is
        // delivered back here.
        if (initModel.getTiktokCallback() == null || initModel.getTiktokCallback().isEmpty()) {
            request.callerLocalEntry = "com.tormerex.sdk.TikTokEntryActivity";
        } else {
            request.callerLocalEntry = initModel.getTiktokCallback();
        }
        this.ttOpenApi.authorize(request);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("aiiaia", "onNewIntent: ");
        super.onNewIntent(intent);
        // When TikTok's reply reaches an instance that is already running, it arrives here rather
        // than in onCreate, and is handed on to onResp.
        this.ttOpenApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("aiiaia", "onReq: ");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("aiiaia", "onResp: ");
        if (baseResp instanceof Authorization.Response) {
            Authorization.Response response = (Authorization.Response) baseResp;
            Intent intent = getIntent();
            // An error code of 0 counts as success; the code goes back under "token" with
            // RESULT_OK.
            if (response.errorCode == 0) {
                // The launching intent is reused as the result data, so the caller receives
                // whatever extras it sent plus the auth code.
                intent.putExtra("token", response.authCode);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            Log.i("aiiaia", "onResp: " + response.errorCode + " : " + response.errorMsg);
        }
        // Any other response type or error code finishes with RESULT_CANCELED.
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
    }
}

/* A plain stand-in for TikTok's OpenSDK (com.bytedance.sdk.open.tiktok), which no registry serves: only the members
   TikTokEntryActivity calls. Sign-in is TikTok's service and is not rebuilt here. */
package com.bytedance.sdk.open.tiktok.authorize.model;

import com.bytedance.sdk.open.tiktok.common.model.BaseReq;
import com.bytedance.sdk.open.tiktok.common.model.BaseResp;

public class Authorization {

    public static class Request extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Response extends BaseResp {
        public String authCode;
    }
}

/* A plain stand-in for TikTok's OpenSDK (com.bytedance.sdk.open.tiktok), which no registry serves: only the members
   TikTokEntryActivity calls. Sign-in is TikTok's service and is not rebuilt here. */
package com.bytedance.sdk.open.tiktok;

/* The app's client key that the factory is set up with. */
public class TikTokOpenConfig {
    public String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}

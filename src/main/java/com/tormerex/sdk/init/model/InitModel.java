/*
 * Holds one settings field behind a getter; this class never sets it, so it reads null until
 * something fills it.
 */
package com.tormerex.sdk.init.model;

/**
 * The sign-in SDK's settings as the game set them up, saved under PREF_INIT_MODEL.
 */
public class InitModel {
    private String tiktokCallback;

    /* The activity that TikTok answers to; none means TikTokEntryActivity. */
    public String getTiktokCallback() {
        return tiktokCallback;
    }
}

/*
 * Models the init answer's data, of which only one public field, the client key, is kept.
 */
package com.tormerex.sdk.init.model;

/**
 * The sign-in server's answer to the SDK's init call.
 */
public class ResponseInit {

    /* Its data, saved under PREF_RESPONSE_INIT_DATA. */
    public static class Data {
        public String tiktokClientKey;
    }
}

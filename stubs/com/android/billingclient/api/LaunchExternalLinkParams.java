/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * an external link to open, under a billing program.
 */
package com.android.billingclient.api;

import android.net.Uri;

/**
 * The builder fills one params object in place, and build returns that same object unchecked; a
 * field never set stays 0 or null.
 */
public class LaunchExternalLinkParams {
    int billingProgram, linkType, launchMode;
    Uri linkUri;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final LaunchExternalLinkParams params = new LaunchExternalLinkParams();

        public Builder setBillingProgram(int billingProgram) {
            params.billingProgram = billingProgram;
            return this;
        }

        public Builder setLinkUri(Uri linkUri) {
            params.linkUri = linkUri;
            return this;
        }

        public Builder setLinkType(int linkType) {
            params.linkType = linkType;
            return this;
        }

        public Builder setLaunchMode(int launchMode) {
            params.launchMode = launchMode;
            return this;
        }

        public LaunchExternalLinkParams build() {
            return params;
        }
    }
}

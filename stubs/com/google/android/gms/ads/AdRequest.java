/*
 * Stand-in for Google Mobile Ads' AdRequest (not served here): an empty request and the no-fill
 * error code the app checks.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

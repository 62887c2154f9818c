/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here): an interstitial's
 * dismissal callback, doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}

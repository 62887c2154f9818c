/*
 * Stand-in for Google Mobile Ads' AdSize (not served here): a banner height in dp. The anchored
 * adaptive size picks the banner height for the given width.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    // 50 dp for phones, 60 dp from 468 dp wide, 90 dp from 728 dp wide.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = width >= 728 ? 90 : width >= 468 ? 60 : 50;
        return new AdSize(height);
    }

    public int getHeight() {
        return height;
    }
}

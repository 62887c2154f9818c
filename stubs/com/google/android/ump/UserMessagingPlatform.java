/*
 * Stand-in for the User Messaging Platform's UserMessagingPlatform (not served here): one
 * ConsentInformation per process; no consent form exists, so both forms are dismissed with no
 * error. Every callback is delivered later on the main looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new Information();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity,
                                              ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    // Ads may be requested once an update has succeeded; privacy options are never required.
    private static class Information implements ConsentInformation {

        private volatile boolean canRequestAds = false;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                canRequestAds = true;
                successListener.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public boolean canRequestAds() {
            return canRequestAds;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }
    }
}

/*
 * Fetches the UMP consent information at process start and keeps it in ConsentHelper's static
 * field for later use.
 */
package com.zentetec.saving;

import android.app.Application;

import com.google.android.ump.UserMessagingPlatform;
import com.zentetec.saving.na.ConsentHelper;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConsentHelper.consentInformation = UserMessagingPlatform.getConsentInformation(this);
    }
}

/*
 * Fetches the UMP consent information at process start and keeps it in ConsentHelper's static
 * field for later use.
 */
package com.zentetec.saving;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.google.android.ump.UserMessagingPlatform;
import com.zentetec.saving.na.ConsentHelper;

public class MyApp extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        ConsentHelper.consentInformation = UserMessagingPlatform.getConsentInformation(this);
    }

    /** WorkManager initialises on demand from here (no startup provider runs under Robolectric). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}

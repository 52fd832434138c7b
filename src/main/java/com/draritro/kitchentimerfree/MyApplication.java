package com.draritro.kitchentimerfree;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds what every screen reads: the default preferences, the application context and the
 * activity on screen, which the launcher activity sets to itself.
 */
public class MyApplication extends Application {

    public static SharedPreferences preferences;
    public static Context appContext;
    public static Context activityContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
}

/*
 * Launcher activity for the settings screen: it stores itself in MyApplication.activityContext,
 * then puts a new SettingsFragment in android.R.id.content as the whole screen.
 */
package com.draritro.kitchentimerfree.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.draritro.kitchentimerfree.MyApplication;

/**
 * The launcher activity: shows SettingsFragment as its content.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.activityContext = this;
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}

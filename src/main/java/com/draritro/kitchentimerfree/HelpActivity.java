/*
 * Shows the help layout as a screen of its own; the settings screen's help row starts it.
 */
package com.draritro.kitchentimerfree;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows how the settings are used.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
    }
}

package com.sydevo.wtfuture;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Lets the user choose how much profanity the sayings keep (R.string.pref_profanity_key).
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
    }
}

package de.cyvatia.android.task.manager.activities;

import android.preference.PreferenceActivity;

public class ConfigureAutoStopActivity extends PreferenceActivity {
}

/*
 * Shows the auto stop preferences from one XML resource on a PreferenceActivity. The preferred
 * theme is applied before super.onCreate, so the screen inflates with it.
 */
package de.cyvatia.android.task.manager.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.ui.utils.ActivityUtilities;

/**
 * The auto stop settings on one screen (the keys that ConfigureAutoStopUtilities reads).
 */
public class ConfigureAutoStopActivity extends PreferenceActivity {
  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.configure_auto_stop);
  }
}

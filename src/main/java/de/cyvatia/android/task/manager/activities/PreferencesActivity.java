/*
 * Preferences screen built from the headers in R.xml.preference_headers and themed by
 * ActivityUtilities.
 */
package de.cyvatia.android.task.manager.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.ui.utils.ActivityUtilities;

import java.util.List;

/**
 * The preferences as headers of the presentation and task manager fragments.
 */
public class PreferencesActivity extends PreferenceActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is applied before super.onCreate so that the window is built with it.
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onBuildHeaders(List<Header> target) {
    loadHeadersFromResource(R.xml.preference_headers, target);
  }
}

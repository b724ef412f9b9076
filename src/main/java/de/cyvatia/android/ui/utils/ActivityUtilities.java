/*
 * Applies the user's stored theme preference to an activity, which must happen before its views
 * are inflated to take effect.
 */
package de.cyvatia.android.ui.utils;

import android.app.Activity;

public class ActivityUtilities {
  private ActivityUtilities() {
    // hide constructor
  }

  public static void applyPreferredTheme(Activity activity) {
    int themeId = PreferencesUtilities.getThemeId(activity);
    activity.setTheme(themeId);
  }

}

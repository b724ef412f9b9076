/*
 * Reads and writes the app's settings in the default shared preferences. The theme choice is
 * stored as a string and mapped to a style resource, and the exit-confirmation flag is read and
 * written as a boolean. The public key constants name these two entries.
 */
package de.cyvatia.android.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.cyvatia.android.R;

public class PreferencesUtilities {

  public static final String PRESENTATION_THEME = "presentation_theme";
  public static final String ASK_BEFORE_EXIT = "ask_before_exit";
    
  private PreferencesUtilities() {
    // hide constructor
  }

  public static int getThemeId(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    int themeId = 0;
    // A missing key reads as "0"; "1" selects the light theme, and "0" or any other string falls
    // back to the default theme.
    String useType = preferences.getString(PRESENTATION_THEME, "0");
    if ("0".equals(useType)) {
      themeId = R.style.Theme_CyvaTia;
    } else if ("1".equals(useType)) {
      themeId = R.style.Theme_CyvaTia_Light;
    } else {
      themeId = R.style.Theme_CyvaTia;
    }

    return themeId;
  }
  
  public static boolean askBeforeExit(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    return preferences.getBoolean(ASK_BEFORE_EXIT, false);
  }

  public static void setAskBeforeExit(Context context, boolean value) {
    // Writes only when the value differs; because an absent key reads as false, setting false on a
    // fresh install leaves the key absent.
    if (askBeforeExit(context) != value) {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = preferences.edit();

      editor.putBoolean(ASK_BEFORE_EXIT, value);
      // commit writes synchronously on the calling thread before returning.
      editor.commit();
    }
  }

}

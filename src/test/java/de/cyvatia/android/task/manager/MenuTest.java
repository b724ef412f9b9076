/*
 * Drives the main screen's options menu in Robolectric and checks where each item leads.
 * Preferences opens a two-entry settings screen whose checkbox and list values land in the default
 * shared preferences, and the program then reads them back. Help shows one text per entry, info
 * shows the name and version, and exit either finishes at once or asks first, depending on the
 * stored ask_before_exit flag. The fragment helper opens a preference screen directly, so a test
 * can change a setting without clicking through the headers.
 */
package de.cyvatia.android.task.manager;

import static de.cyvatia.android.task.manager.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import de.cyvatia.android.task.manager.activities.HelpFragmentActivity;
import de.cyvatia.android.task.manager.activities.PreferencesActivity;
import de.cyvatia.android.task.manager.fragments.PreferencesPresentationFragment;
import de.cyvatia.android.task.manager.fragments.PreferencesTaskManagerFragment;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

  /**
   * Runs the main activity through its full setup lifecycle, so its menu can be clicked straight
   * away.
   */
  private static TaskManagerFragmentActivity main() {
    return Robolectric.buildActivity(TaskManagerFragmentActivity.class).setup().get();
  }

  private static PreferenceFragment fragment(Class<?> fragmentClass) {
    // EXTRA_SHOW_FRAGMENT makes PreferencesActivity open the named fragment directly instead of
    // its header list.
    Intent intent = new Intent(context(), PreferencesActivity.class).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragmentClass.getName());
    PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
    // Takes the first fragment in the manager, which is only correct while the activity adds no
    // other fragment before the preference screen.
    return (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
  }

  @Test
  public void preferencesSetOnTheirScreensAreReadAndTheLightThemeShowsOnTheNextScreen() {
    TaskManagerFragmentActivity main = main();
    shadowOf(main).clickMenuItem(R.id.preferences);
    Intent opened = shadowOf(main).getNextStartedActivity();
    // The menu click only records the started intent, so the test builds the activity from that
    // intent; the two list rows are the screen's two preference headers.
    assertEquals(2, Robolectric.buildActivity(PreferencesActivity.class, opened).setup().get().getListAdapter().getCount());

    ((CheckBoxPreference) fragment(PreferencesTaskManagerFragment.class).findPreference("stop_system")).setChecked(true);
    // The checkbox writes to the default shared preferences, so the utility sees the change
    // without any activity being restarted.
    assertTrue(PreferencesUtilities.stopSystemProcesses(context()));

    ((ListPreference) fragment(PreferencesPresentationFragment.class).findPreference("presentation_theme")).setValueIndex(1);
    // The main activity was created before the theme change, so the theme is checked on a screen
    // started afterwards, here help.
    shadowOf(main).clickMenuItem(R.id.help);
    HelpFragmentActivity next = Robolectric.buildActivity(HelpFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    assertEquals(R.style.Theme_CyvaTia_Light, next.getThemeResId());
  }

  @Test
  public void eachHelpEntryShowsItsOwnText() {
    HelpFragmentActivity help = Robolectric.buildActivity(HelpFragmentActivity.class).setup().get();
    TextView description = (TextView) help.findViewById(R.id.helpDescription);
    ListView entries = (ListView) help.findViewById(R.id.helpMain);
    ListView menu = (ListView) help.findViewById(R.id.helpMenu);
    Set<String> texts = new HashSet<>();
    // Clicks every row of both lists in turn and collects the text each click puts into the
    // description view.
    for (ListView list : new ListView[] { entries, menu }) {
      for (int i = 0; i < list.getAdapter().getCount(); i++) {
        list.performItemClick(null, i, 0);
        texts.add(description.getText().toString());
      }
    }

    // The set drops duplicates, so 14 is reached only if every click across both lists gives a
    // different text; two rows sharing a text would lower the count.
    assertEquals(14, texts.size());
    entries.performItemClick(null, 3, 0);
    assertEquals(help.getString(R.string.task_manager_task_manager_item_help_stop), description.getText().toString());
    menu.performItemClick(null, 3, 0);
    assertEquals(help.getString(R.string.task_manager_options_menu_exit_help), description.getText().toString());
  }

  @Test
  public void infoShowsNameAndVersionAndExitClosesAtOnceUnlessItShouldAsk() {
    TaskManagerFragmentActivity main = main();
    shadowOf(main).clickMenuItem(R.id.info);
    // The dialog is shown through the main looper, so it must be idled before the latest dialog
    // can be read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Task Manager 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

    // No ask_before_exit value is stored in this test, so exit finishes without a question.
    shadowOf(main).clickMenuItem(R.id.exit);
    assertTrue(main.isFinishing());
  }

  @Test
  public void exitAsksWhereSetAndDontAskAgainStopsTheAsking() {
    // Committed before the activity is built, so the activity reads true from its first start.
    PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("ask_before_exit", true).commit();
    TaskManagerFragmentActivity main = main();
    shadowOf(main).clickMenuItem(R.id.exit);
    AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    // The negative answer keeps the activity open and leaves the stored flag at true.
    question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(main.isFinishing());
    // This utility comes from a different package than the imported PreferencesUtilities of the
    // same name, hence the full class name.
    assertTrue(de.cyvatia.android.ui.utils.PreferencesUtilities.askBeforeExit(context()));

    shadowOf(main).clickMenuItem(R.id.exit);
    question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    // Ticking the dialog's checkbox before the positive answer both exits and stores false, so
    // later exits no longer ask.
    question.findViewById(R.id.questionCheckBox).performClick();
    question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(main.isFinishing());
    assertFalse(de.cyvatia.android.ui.utils.PreferencesUtilities.askBeforeExit(context()));
  }
}

/*
 * Robolectric tests of the applications screen and the default applications screen. Each test
 * installs fake packages through TestSupport, builds the activity and waits for its list adapter
 * to appear. It then either renders rows and checks their texts and badge visibility, or fires
 * menu and context items and inspects the Intent the activity started. A kept list read lives in
 * BackgroundTaskHolder beyond one activity, so each test is followed by its removal. The
 * shownAdapter and position helpers are package-visible because
 * ProcessesAndServicesFragmentActivityTest reuses shownAdapter.
 */
package de.cyvatia.android.task.manager.activities;

import static de.cyvatia.android.task.manager.TestSupport.context;
import static de.cyvatia.android.task.manager.TestSupport.installPackage;
import static de.cyvatia.android.task.manager.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.cyvatia.android.core.data.Application;
import de.cyvatia.android.core.tasks.background.BackgroundTaskHolder;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.TaskManagerFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ApplicationsFragmentActivityTest {

  /**
   * aKeptReadIsShownAgainUnlessNeedReloadIsGiven shows that a finished read outlives its activity,
   * so without this a later test could be shown packages installed by an earlier one.
   */
  @After
  public void forgetReads() {
    BackgroundTaskHolder.destroyInstance();
  }

  /**
   * The adapter stays null until the background read has delivered its result, so callers must
   * wait here before counting or rendering rows; returning early would hand them null.
   */
  static ListAdapter shownAdapter(BackgroundTaskFragmentActivity activity) {
    waitFor(() -> activity.getList().getAdapter() != null);
    return activity.getList().getAdapter();
  }

  /**
   * A linear search by package name that returns -1 when nothing matches, which the tests use to
   * assert that a package was filtered out. Every item is cast to Application, so this only suits
   * adapters of that type; another item type throws ClassCastException.
   */
  static int position(ListAdapter adapter, String packageName) {
    for (int i = 0; i < adapter.getCount(); i++) {
      if (((Application) adapter.getItem(i)).getPackageName().equals(packageName)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Throws NullPointerException if the row layout has no view with this id.
   */
  private static boolean shown(View row, int id) {
    return row.findViewById(id).getVisibility() == View.VISIBLE;
  }

  /**
   * The anonymous menu item carries an AdapterContextMenuInfo with a null view and id 0, so only
   * the position reaches the activity. The returned Intent is whatever the activity started last,
   * or null if it started nothing.
   */
  private static Intent contextAction(BackgroundTaskFragmentActivity activity, int itemId, int position) {
    activity.onContextItemSelected(new RoboMenuItem(itemId) {
      @Override
      public ContextMenu.ContextMenuInfo getMenuInfo() {
        return new AdapterView.AdapterContextMenuInfo(null, position, 0);
      }
    });
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void listsUserApplicationsWithVersionAndBadges() {
    installPackage("com.example.system", "System", true);
    installPackage("com.example.user", "User", false, Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE);
    // The installLocation is changed on the returned info and the package is installed again so
    // the package manager holds the modified entry; only this package expects the onSdcard badge.
    PackageInfo movable = installPackage("com.example.movable", "Movable", false);
    movable.applicationInfo.installLocation = PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
    shadowOf(context().getPackageManager()).installPackage(movable);
    ApplicationsFragmentActivity activity = Robolectric.buildActivity(ApplicationsFragmentActivity.class).setup().get();
    ListAdapter adapter = shownAdapter(activity);

    assertEquals(-1, position(adapter, "com.example.system"));
    View row = adapter.getView(position(adapter, "com.example.user"), null, activity.getList());
    assertEquals("User", ((TextView) row.findViewById(R.id.applicationLabel)).getText().toString());
    assertEquals("1.0", ((TextView) row.findViewById(R.id.versionName)).getText().toString());
    assertTrue(shown(row, R.id.sync));
    assertTrue(shown(row, R.id.phone_call));
    assertFalse(shown(row, R.id.email));
    assertFalse(shown(row, R.id.secure));
    assertFalse(shown(row, R.id.system));
    assertFalse(shown(row, R.id.onSdcard));
    assertTrue(shown(adapter.getView(position(adapter, "com.example.movable"), null, activity.getList()), R.id.onSdcard));
  }

  @Test
  public void systemApplicationsShowAfterRefreshWhenThePreferenceIsOn() {
    installPackage("com.example.system", "System", true);
    ApplicationsFragmentActivity activity = Robolectric.buildActivity(ApplicationsFragmentActivity.class).setup().get();
    assertEquals(-1, position(shownAdapter(activity), "com.example.system"));

    // The preference alone does not change the shown list; the old adapter is captured first so
    // the wait can tell the refreshed adapter from the one still in place.
    PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("application_type", true).commit();
    ListAdapter before = activity.getList().getAdapter();
    shadowOf(activity).clickMenuItem(R.id.refreshApplications);
    waitFor(() -> activity.getList().getAdapter() != before);

    ListAdapter adapter = activity.getList().getAdapter();
    View row = adapter.getView(position(adapter, "com.example.system"), null, activity.getList());
    assertTrue(shown(row, R.id.system));
  }

  @Test
  public void aKeptReadIsShownAgainUnlessNeedReloadIsGiven() {
    // This first activity's read is kept, so the package installed next is missing from the second
    // activity, which reuses the kept read instead of reading again.
    shownAdapter(Robolectric.buildActivity(ApplicationsFragmentActivity.class).setup().get());
    installPackage("com.example.added", "Added", false);

    ApplicationsFragmentActivity again = Robolectric.buildActivity(ApplicationsFragmentActivity.class).setup().get();
    assertEquals(-1, position(shownAdapter(again), "com.example.added"));

    // The needReload extra forces a fresh read. The wait checks for the new package, not just a
    // non-null adapter, because an adapter alone does not prove the fresh read has arrived.
    Intent reload = new Intent(context(), ApplicationsFragmentActivity.class).putExtra("needReload", true);
    ApplicationsFragmentActivity reloaded = Robolectric.buildActivity(ApplicationsFragmentActivity.class, reload).setup().get();
    waitFor(() -> reloaded.getList().getAdapter() != null && position(reloaded.getList().getAdapter(), "com.example.added") >= 0);
  }

  @Test
  public void contextActionsLaunchShowDetailsAndUninstall() {
    installPackage("com.example.user", "User", false);
    ApplicationsFragmentActivity activity = Robolectric.buildActivity(ApplicationsFragmentActivity.class).setup().get();
    ListAdapter adapter = shownAdapter(activity);

    // The test app's own package is listed as a user application; launching it is expected to
    // start TaskManagerFragmentActivity.
    Intent launch = contextAction(activity, R.id.launch, position(adapter, context().getPackageName()));
    assertEquals(TaskManagerFragmentActivity.class.getName(), launch.getComponent().getClassName());

    int user = position(adapter, "com.example.user");
    Intent details = contextAction(activity, R.id.details, user);
    // Both details and uninstall address the package through a "package:" data URI.
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
    assertEquals("package:com.example.user", details.getDataString());

    Intent uninstall = contextAction(activity, R.id.uninstall, user);
    assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
    assertEquals("package:com.example.user", uninstall.getDataString());
  }

  @Test
  public void defaultApplicationsListsPackagesWithPreferredActivities() {
    installPackage("com.example.user", "User", false);
    installPackage("com.example.browser", "Browser", false);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    // Only the browser package gets a preferred activity, so it is expected to be the single row,
    // with one preferred activity in its details.
    context().getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, null,
        new ComponentName("com.example.browser", "com.example.browser.Main"));

    ApplicationsFragmentActivity applications = Robolectric.buildActivity(ApplicationsFragmentActivity.class).setup().get();
    shadowOf(applications).clickMenuItem(R.id.defaultApplications);
    Intent opened = shadowOf(applications).getNextStartedActivity();
    // The activity is built from the Intent the menu item started, so any extras the applications
    // screen put into it reach the default applications screen.
    DefaultApplicationsFragmentActivity activity = Robolectric.buildActivity(DefaultApplicationsFragmentActivity.class, opened).setup().get();
    ListAdapter adapter = shownAdapter(activity);

    assertEquals(1, adapter.getCount());
    View row = adapter.getView(0, null, activity.getList());
    assertEquals("Browser", ((TextView) row.findViewById(R.id.defaultApplicationLabel)).getText().toString());
    assertEquals("1 preferred activities", ((TextView) row.findViewById(R.id.defaultApplicationDetails)).getText().toString());
    assertEquals("package:com.example.browser", contextAction(activity, R.id.details, 0).getDataString());
  }
}

/*
 * Builds the made-up phone state that the tests share and opens screens the way a user would.
 * Packages go to Robolectric's package manager, and processes and tasks go to the ActivityManager
 * shadow; PhoneActivityManager replaces that shadow for all tests and adds a kill record and
 * per-process memory. waitFor lets the main looper and the program's own threads both run until a
 * condition holds or 20 seconds pass.
 */
package de.cyvatia.android.task.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Made-up packages, processes, services and tasks for Robolectric's phone, and a wait for work that
 * the program does on its own threads.
 */
public final class TestSupport {
  private TestSupport() {
  }

  public static Application context() {
    return RuntimeEnvironment.getApplication();
  }

  /**
   * Chooses an entry of the main screen and starts the screen that it opened.
   */
  public static <T extends Activity> T openFromMainScreen(int position, Class<T> screen) {
    // A fresh main screen is built each time, so every call starts from a newly created activity.
    TaskManagerFragmentActivity main = Robolectric.buildActivity(TaskManagerFragmentActivity.class).setup().get();
    ((ListView) main.findViewById(R.id.taskManagerList)).performItemClick(null, position, 0);
    // Builds the target screen from the intent that the click recorded, since Robolectric does not
    // start it by itself.
    return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
  }

  public static ActivityManager activityManager() {
    return (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
  }

  public static PackageInfo installPackage(String packageName, String label, boolean system, String... permissions) {
    PackageInfo packageInfo = new PackageInfo();
    packageInfo.packageName = packageName;
    packageInfo.versionName = "1.0";
    // With no permissions given the field stays null, as for a package that requests none.
    packageInfo.requestedPermissions = permissions.length == 0 ? null : permissions;
    packageInfo.applicationInfo = new ApplicationInfo();
    packageInfo.applicationInfo.packageName = packageName;
    packageInfo.applicationInfo.nonLocalizedLabel = label;
    // FLAG_SYSTEM is what makes a package count as a system package; all other flags stay clear.
    packageInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
    shadowOf(context().getPackageManager()).installPackage(packageInfo);
    return packageInfo;
  }

  public static ActivityManager.RunningAppProcessInfo process(int pid, String packageName) {
    // The process's package list holds only its own package.
    ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[] { packageName });
    return process;
  }

  public static ActivityManager.RunningServiceInfo service(int pid, String packageName) {
    ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
    service.pid = pid;
    // The service class name is the package name plus ".Service", so services of one package share
    // one component.
    service.service = new ComponentName(packageName, packageName + ".Service");
    return service;
  }

  public static ActivityManager.RunningTaskInfo task(String packageName, int activities, int running) {
    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
    // The task's base activity is the package name plus ".Main".
    task.baseActivity = new ComponentName(packageName, packageName + ".Main");
    task.numActivities = activities;
    task.numRunning = running;
    return task;
  }

  public static void setProcesses(ActivityManager.RunningAppProcessInfo... processes) {
    // Copied into an ArrayList because List.of gives an immutable list.
    shadowOf(activityManager()).setProcesses(new ArrayList<>(List.of(processes)));
  }

  /**
   * Runs the main looper until the condition holds, while the program's threads work.
   */
  public static void waitFor(BooleanSupplier condition) {
    // Wall-clock deadline of 20 seconds; the loop ends only by the condition holding or by this
    // timeout.
    long end = System.currentTimeMillis() + 20000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      try {
        // The short real sleep gives the program's threads time to progress between looper passes.
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // An interrupt ends the wait as a test failure.
        throw new AssertionError(e);
      }
    }
  }

  /**
   * Robolectric's ActivityManager with what a phone gives too: each package whose background
   * processes are killed is recorded (Robolectric keeps only the last), and each process has a PSS
   * of 1000 kB plus its pid (Robolectric gives none). Set for all tests in robolectric.properties.
   */
  @Implements(ActivityManager.class)
  public static class PhoneActivityManager extends ShadowActivityManager {
    /**
     * Filled in call order and kept across tests; test classes must clear it themselves.
     */
    public static final List<String> KILLED = new ArrayList<>();

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
      // Kills may come from the program's worker threads, so additions are synchronized on the
      // list.
      synchronized (KILLED) {
        KILLED.add(packageName);
      }
      // The superclass call keeps Robolectric's own handling of the kill.
      super.killBackgroundProcesses(packageName);
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
      Debug.MemoryInfo[] memoryInfos = new Debug.MemoryInfo[pids.length];
      for (int i = 0; i < pids.length; i++) {
        memoryInfos[i] = new Debug.MemoryInfo();
        // Each process gets a dalvikPss of 1000 plus its pid, so pid 13 gets 1013, and every
        // process has a distinct value.
        memoryInfos[i].dalvikPss = 1000 + pids[i];
      }
      return memoryInfos;
    }
  }
}

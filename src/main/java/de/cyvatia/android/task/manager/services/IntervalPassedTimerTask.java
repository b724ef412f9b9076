/*
 * Performs one interval-based auto stop on the timer's thread. It loads the package list stored
 * under "stop" and stops those processes, optionally showing a notification for as long as the
 * stop takes. IntervalPassedService builds the task with settings it read once, so every run works
 * from that snapshot and does not reread the preferences.
 */
package de.cyvatia.android.task.manager.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import de.cyvatia.android.core.utils.ProcessUtilities;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.activities.ConfigureAutoStopActivity;
import de.cyvatia.android.task.manager.utils.TaskManagerUtilities;

import java.util.List;
import java.util.TimerTask;

public class IntervalPassedTimerTask extends TimerTask {
  /**
   * This resource id differs from the screen-lock service's, so both notifications can show at the
   * same time without replacing each other.
   */
  private static final int NOTIFICATION = R.string.configure_auto_stop_activity_on_interval_passed_list_preference_title;

  private Context m_context;
  private NotificationManager m_notificationManager;

  private boolean m_enableAutoStop;
  private int m_interval;
  private boolean m_notification;

  public IntervalPassedTimerTask(Context a_context, boolean a_enableAutoStop, int a_interval, boolean a_notification) {
    m_context = a_context;
    m_notificationManager = (NotificationManager)a_context.getSystemService(Context.NOTIFICATION_SERVICE);

    m_enableAutoStop = a_enableAutoStop;
    m_interval = a_interval;
    m_notification = a_notification;
  }

  @Override
  public void run() {
    // The check repeats the settings snapshot: with auto stop disabled or an interval of 0, a run
    // does nothing.
    if (m_enableAutoStop && m_interval > 0) {
      if (m_notification) {
        showNotification();
      }

      List<String> toBeStoppedPackages = TaskManagerUtilities.loadPackageList(m_context, "stop");

      ProcessUtilities.stopProcesses(m_context, toBeStoppedPackages);

      // The notification is ongoing, so the user cannot swipe it away; this cancel is what removes
      // it once stopping finishes.
      if (m_notification) {
        hideNotification();
      }
    }
  }

  private void showNotification() {
    // Tapping opens ConfigureAutoStopActivity directly, without the platform version choice that
    // StartConfigureAutoStopRunnable makes.
    PendingIntent contentIntent = PendingIntent.getActivity(m_context, 0, new Intent(m_context, ConfigureAutoStopActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

    CharSequence notificationText = m_context.getText(R.string.interval_passed_timer_task_notification);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(m_context);
    builder.setSmallIcon(R.drawable.system_software_update);
    builder.setTicker(notificationText);
    builder.setContentTitle(m_context.getText(R.string.app_name));
    builder.setContentText(notificationText);
    builder.setContentIntent(contentIntent);
    builder.setSound(null);
    builder.setOngoing(true);

    Notification notification = builder.getNotification();

    m_notificationManager.notify(NOTIFICATION, notification);
  }

  private void hideNotification() {
    m_notificationManager.cancel(NOTIFICATION);
  }
}

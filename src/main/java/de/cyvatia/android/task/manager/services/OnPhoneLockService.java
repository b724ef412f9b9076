/*
 * Stops the processes of the packages on the stored "stop" list on start commands after the first,
 * and keeps a screen-off receiver registered while the service lives. onCreate reads the auto-stop
 * settings once and registers the receiver. onStartCommand uses m_firstRun to tell the setup start
 * from later ones, and on a later start it may post a tappable notification before loading the
 * list and stopping the processes. onDestroy unregisters the receiver.
 */
package de.cyvatia.android.task.manager.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import de.cyvatia.android.core.utils.ProcessUtilities;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.activities.ConfigureAutoStopActivity;
import de.cyvatia.android.task.manager.receiver.OnPhoneLockBroadcastReceiver;
import de.cyvatia.android.task.manager.utils.ConfigureAutoStopUtilities;
import de.cyvatia.android.task.manager.utils.TaskManagerUtilities;

import java.util.List;

public class OnPhoneLockService extends Service {
  private static final int NOTIFICATION = R.string.configure_auto_stop_activity_on_phone_lock_check_box_preference_title;

  private OnPhoneLockBroadcastReceiver m_receiver = new OnPhoneLockBroadcastReceiver();
  /**
   * This is instance state, so it is true again whenever the system recreates the service; the
   * next start command after such a recreation is treated as setup and stops nothing.
   */
  private boolean m_firstRun = true;

  private boolean m_enableAutoStop = false;
  private boolean m_onPhoneLock = false;
  private boolean m_notification = false;

  @Override
  public IBinder onBind(Intent a_intent) {
    return null;
  }

  @Override
  public void onCreate() {
    m_enableAutoStop = ConfigureAutoStopUtilities.isEnableAutoStop(this);
    m_onPhoneLock = ConfigureAutoStopUtilities.isOnPhoneLock(this);
    // Read only once here, so a changed notification setting takes effect only after the service
    // is recreated.
    m_notification = ConfigureAutoStopUtilities.isNotification(this);

    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

    registerReceiver(m_receiver, intentFilter);
  }

  @Override
  public int onStartCommand(Intent a_intent, int a_flags, int a_startId) {
    // the first start only sets the service up, every later start stops the listed processes
    if (m_firstRun) {
      m_firstRun = false;
    } else {
      if (m_notification) {
        showNotification();
      }

      List<String> toBeStoppedPackages = TaskManagerUtilities.loadPackageList(this, "stop");

      ProcessUtilities.stopProcesses(this, toBeStoppedPackages);
    }

    // START_STICKY lets the system recreate the service after it is killed, which also resets
    // m_firstRun as described above.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    // Pairs with registerReceiver in onCreate, so the receiver is removed when the service ends.
    unregisterReceiver(m_receiver);
  }

  private void showNotification() {
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, ConfigureAutoStopActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

    CharSequence notificationText = getText(R.string.on_phone_lock_service_notification);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
    builder.setSmallIcon(R.drawable.system_software_update);
    builder.setTicker(notificationText);
    builder.setContentTitle(getText(R.string.app_name));
    builder.setContentText(notificationText);
    builder.setContentIntent(contentIntent);
    builder.setSound(null);
    // Unlike the interval notification, this one is not ongoing and is never cancelled here; auto
    // cancel removes it when the user taps it.
    builder.setAutoCancel(true);

    NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

    Notification notification = builder.getNotification();

    notificationManager.notify(NOTIFICATION, notification);
  }
}

/*
 * Keeps an ongoing status bar notification that shows the battery level. onCreate registers a
 * receiver for battery-changed broadcasts and gives it this service as the callback. Each
 * batteryInfoChanged call rebuilds the notification and posts it under one fixed id, so it
 * replaces the previous one. onDestroy removes both the receiver and the notification.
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

import de.cyvatia.android.core.data.BatteryInfo;
import de.cyvatia.android.core.receiver.BatteryBroadcastReceiver;
import de.cyvatia.android.core.receiver.IBatteryInfoReceiver;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.activities.BatteryDisplayFragmentActivity;
import de.cyvatia.android.task.manager.utils.BatteryUtilities;

import java.util.Locale;

public class BatteryNotificationService extends Service implements IBatteryInfoReceiver {
  /**
   * A string resource id is reused as the notification id; notify and cancel must use this same
   * value to reach the same notification.
   */
  private static final int NOTIFICATION = R.string.battery_notification_service_notification_start;

  private NotificationManager m_notificationManager = null;
  private BatteryBroadcastReceiver m_batteryReceiver = null;

  @Override
  public IBinder onBind(Intent a_intent) {
    return null;
  }

  @Override
  public void onCreate() {
    m_notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    m_batteryReceiver = new BatteryBroadcastReceiver(this);

    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    registerReceiver(m_batteryReceiver, filter);
  }

  @Override
  public int onStartCommand(Intent a_intent, int a_flags, int a_startId) {
    // START_STICKY asks the system to recreate the service if it is killed, and onCreate then
    // registers the receiver again.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    // hideNotification runs before the manager field is set to null, because it uses that field.
    unregisterReceiver(m_batteryReceiver);
    hideNotification();

    m_notificationManager = null;
    m_batteryReceiver = null;
  }

  @Override
  public void batteryInfoChanged(BatteryInfo a_batteryInfo) {
    showNotification(a_batteryInfo);
  }

  private void showNotification(BatteryInfo a_batteryInfo) {
    // FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and refreshes it on each
    // update; tapping the notification opens the battery display.
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, BatteryDisplayFragmentActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
    builder.setSmallIcon(BatteryUtilities.getBatteryDrawableId(this, a_batteryInfo));
    builder.setTicker(getText(R.string.battery_notification_service_notification_start));
    builder.setContentTitle(getText(R.string.app_name));
    // The level is rounded to a whole number, so a percent of 87.6 shows as 88%.
    builder.setContentText(String.format(Locale.PRC, "%s %.0f%%", getText(R.string.battery_notification_service_notification), a_batteryInfo.getPercent()));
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

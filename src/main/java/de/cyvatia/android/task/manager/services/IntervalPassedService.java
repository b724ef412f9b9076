package de.cyvatia.android.task.manager.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.cyvatia.android.task.manager.utils.ConfigureAutoStopUtilities;

import java.util.Timer;

/**
 * Stops the listed processes each time the configured number of hours passes.
 */
public class IntervalPassedService extends Service {
  private Timer m_timer = new Timer();

  private boolean m_enableAutoStop = false;
  private int m_interval = 0;
  private boolean m_notification = false;

  @Override
  public IBinder onBind(Intent a_intent) {
    return null;
  }

  @Override
  public void onCreate() {
    m_enableAutoStop = ConfigureAutoStopUtilities.isEnableAutoStop(this);
    m_interval = ConfigureAutoStopUtilities.getInterval(this);
    m_notification = ConfigureAutoStopUtilities.isNotification(this);

    // interval setting is in hours, the timer needs milliseconds
    int interval = m_interval * 60 * 60 * 1000;

    // The first run also waits one full interval; the settings are read once here, so changes
    // apply only after the service is recreated. An interval of zero means interval stopping is off.
    if (interval > 0) {
      m_timer.scheduleAtFixedRate(new IntervalPassedTimerTask(this, m_enableAutoStop, m_interval, m_notification), interval, interval);
    }
  }

  @Override
  public int onStartCommand(Intent a_intent, int a_flags, int a_startId) {
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    // Cancelling the timer ends the repeating task when the service stops.
    if (m_timer != null) {
      m_timer.cancel();
    }
  }
}

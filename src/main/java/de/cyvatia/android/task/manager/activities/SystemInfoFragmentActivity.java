/*
 * Shows the OS name, release and model, and a CPU usage figure taken from two readings a second
 * apart. refresh sets the OS texts, stores a first CPUInfo reading and posts m_secondReading on
 * the usage view one second later. That runnable takes a second reading and shows the usage
 * computed between the two. A button opens a CPUDetailsMessageDialog with
 * CPUUtilities.getCPUInformation as its message.
 */
package de.cyvatia.android.task.manager.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.cyvatia.android.core.data.CPUInfo;
import de.cyvatia.android.core.utils.CPUUtilities;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.dialogs.CPUDetailsMessageDialog;
import de.cyvatia.android.ui.dialogs.MessageDialogFragment;
import de.cyvatia.android.ui.utils.ActivityUtilities;

/**
 * The operating system, the CPU usage between two readings a second apart, and the CPU details.
 */
public class SystemInfoFragmentActivity extends FragmentActivity {
  private TextView m_cpuUsage;
  /**
   * Written by refresh and read by m_secondReading when it runs, so the runnable always pairs with
   * the latest first reading.
   */
  private CPUInfo m_firstReading;

  /**
   * Posted on the usage view, so it runs on the main thread and may set the view's text.
   */
  private final Runnable m_secondReading = new Runnable() {
    @Override
    public void run() {
      float usage = CPUUtilities.getCPUUsage(m_firstReading, CPUUtilities.getCPUInfo());
      m_cpuUsage.setText(getString(R.string.system_info_activity_cpu_usage_text_view_text, usage));
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.system_info);
    m_cpuUsage = (TextView) findViewById(R.id.cpuUsage);

    findViewById(R.id.cpuDetails).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CPUDetailsMessageDialog dialog = new CPUDetailsMessageDialog();
        Bundle arguments = new Bundle();
        arguments.putString(MessageDialogFragment.DIALOG_TITLE, getString(R.string.system_info_activity_cpu_details_button_text));
        arguments.putString(MessageDialogFragment.DIALOG_MESSAGE, CPUUtilities.getCPUInformation());
        dialog.setArguments(arguments);
        dialog.showDialog(SystemInfoFragmentActivity.this);
      }
    });
    refresh();
  }

  @Override
  protected void onDestroy() {
    // A pending second reading would otherwise still run after the activity is gone.
    m_cpuUsage.removeCallbacks(m_secondReading);
    super.onDestroy();
  }

  private void refresh() {
    ((TextView) findViewById(R.id.osName)).setText(getString(R.string.system_info_activity_os_name_text_view_text, System.getProperty("os.name")));
    ((TextView) findViewById(R.id.osVersion)).setText(getString(R.string.system_info_activity_os_version_text_view_text, Build.VERSION.RELEASE));
    ((TextView) findViewById(R.id.osModel)).setText(getString(R.string.system_info_activity_os_model_text_view_text, Build.MODEL));

    // Drops a second reading still pending from an earlier refresh, so repeated refreshes leave
    // one runnable, which runs a full second after the new first reading: refresh at 0 ms and
    // again at 400 ms gives one usage at 1400 ms.
    m_cpuUsage.removeCallbacks(m_secondReading);
    m_firstReading = CPUUtilities.getCPUInfo();
    m_cpuUsage.postDelayed(m_secondReading, 1000);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.system_info_options_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.refreshSystemInfo) {
      refresh();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

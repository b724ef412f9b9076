/*
 * Reads memory figures into a new MemoryInfo and writes total, used and free into three formatted
 * texts, once on create and again on each use of the refresh menu item.
 */
package de.cyvatia.android.task.manager.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import de.cyvatia.android.core.data.MemoryInfo;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.ui.utils.ActivityUtilities;

/**
 * Total, used and available memory in MB.
 */
public class MemoryInfoFragmentActivity extends FragmentActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.memory_info);
    // Called after setContentView, since refresh looks up the text views in the inflated layout.
    refresh();
  }

  private void refresh() {
    // A fresh object is created and read on every call, so each refresh shows current figures
    // rather than the first reading.
    MemoryInfo memoryInfo = new MemoryInfo();
    memoryInfo.read();
    ((TextView) findViewById(R.id.totalMemoryDetails)).setText(getString(R.string.memory_info_activity_total_memory_details_text_view_text, memoryInfo.getTotal()));
    ((TextView) findViewById(R.id.usedMemoryDetails)).setText(getString(R.string.memory_info_activity_used_memory_details_text_view_text, memoryInfo.getUsed()));
    ((TextView) findViewById(R.id.availableMemoryDetails)).setText(getString(R.string.memory_info_activity_available_memory_details_text_view_text, memoryInfo.getFree()));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.memory_info_options_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.refreshMemoryInfo) {
      refresh();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

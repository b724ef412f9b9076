package de.cyvatia.android.task.manager.activities;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;
import de.cyvatia.android.ui.utils.ActivityUtilities;

/**
 * Configures a new battery widget: whether its click opens the battery screen.
 */
public class BatteryDisplayWidgetConfigureActivity extends Activity {
  private int m_appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.battery_display_widget_configure);
    setResult(RESULT_CANCELED);
    m_appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

    findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        boolean open = ((CheckBox) findViewById(R.id.openBatteryDisplayActivity)).isChecked();
        PreferencesUtilities.setOpenBatteryDisplayActivity(BatteryDisplayWidgetConfigureActivity.this, m_appWidgetId, open);
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, m_appWidgetId));
        finish();
      }
    });
    findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }
}

/*
 * Base for widget configuration screens: a subclass names its layout and stores its settings in
 * save, where isChecked reads a check box by id. onCreate marks the result cancelled, reads the
 * widget id from the launching intent, and wires a save and a cancel button that both finish the
 * activity.
 */
package de.cyvatia.android.task.manager.activities;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.ui.utils.ActivityUtilities;

/**
 * Configures a new widget: save stores its check boxes for its id and returns that id; cancel
 * returns nothing, so the widget is not added.
 */
public abstract class WidgetConfigureActivity extends Activity {

  protected abstract int getLayoutId();

  protected abstract void save(int appWidgetId);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    // Set first, so that leaving by back or by cancel reports a cancelled result.
    setResult(RESULT_CANCELED);
    // INVALID_APPWIDGET_ID is used when the intent carries no id; it is then passed to save and
    // returned unchanged.
    final int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

    findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        save(appWidgetId);
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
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

  protected boolean isChecked(int checkBoxId) {
    return ((CheckBox) findViewById(checkBoxId)).isChecked();
  }
}

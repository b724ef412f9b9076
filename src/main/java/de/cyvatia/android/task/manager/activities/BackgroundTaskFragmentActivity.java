/*
 * Base for list screens filled by a background task: subclasses supply the ids, a task id and a
 * task factory, and this class wires up the layout, menus and listening. The task lives in the
 * BackgroundTaskHolder rather than in the activity, so onCreate creates one only when the holder
 * has none, then registers as its listener. The listener callbacks switch to the UI thread and
 * move the screen between its progress state and either the finished list or an error text.
 */
package de.cyvatia.android.task.manager.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.cyvatia.android.core.tasks.background.BackgroundTask;
import de.cyvatia.android.core.tasks.background.BackgroundTaskHolder;
import de.cyvatia.android.core.tasks.background.IBackgroundTaskListener;
import de.cyvatia.android.core.tasks.background.IBackgroundTaskResult;
import de.cyvatia.android.ui.utils.ActivityUtilities;

/**
 * A list screen whose rows come from a background task kept in the BackgroundTaskHolder under a
 * fixed id: a finished read is shown again on the next opening, and read again when the intent's
 * "needReload" is true or on the refresh item of its options menu.
 */
public abstract class BackgroundTaskFragmentActivity extends FragmentActivity implements IBackgroundTaskListener {
  /**
   * Views looked up once in onCreate, from the ids at positions 1 to 3 of getLayoutIds.
   */
  private ListView m_list;
  private View m_progress;
  private TextView m_progressMessage;

  /**
   * @return the layout, the ids of its ListView, ProgressBar and progress TextView, the options menu,
   *         the id of its refresh item, and the rows' context menu (0 for none)
   */
  protected abstract int[] getLayoutIds();

  protected abstract String getBackgroundTaskId();

  protected abstract BackgroundTask<?> createTask();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
    int[] ids = getLayoutIds();
    setContentView(ids[0]);
    m_list = (ListView) findViewById(ids[1]);
    m_progress = findViewById(ids[2]);
    m_progressMessage = (TextView) findViewById(ids[3]);
    // A 0 at index 6 means no context menu, so the list is not registered and onCreateContextMenu
    // is never reached for it.
    if (ids[6] != 0) {
      registerForContextMenu(m_list);
    }

    BackgroundTaskHolder holder = BackgroundTaskHolder.getInstance();
    // Three cases: with no task yet, one is created and added; an existing task is refreshed only
    // when the intent asks for it with needReload; otherwise the earlier result is reused as it
    // is.
    if (holder.getTask(getBackgroundTaskId()) == null) {
      holder.addTask(createTask());
    } else if (getIntent().getBooleanExtra("needReload", false)) {
      holder.refreshTask(getBackgroundTaskId());
    }
    // The listener is added only after the task exists, and is removed in onDestroy under the same
    // id.
    holder.addTaskListener(getBackgroundTaskId(), this);
  }

  @Override
  protected void onDestroy() {
    // Pairs with the add in onCreate, so the holder stops calling back into this activity once it
    // is destroyed.
    BackgroundTaskHolder.getInstance().removeTaskListener(getBackgroundTaskId(), this);
    super.onDestroy();
  }

  protected ListView getList() {
    return m_list;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(getLayoutIds()[4], menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == getLayoutIds()[5]) {
      BackgroundTaskHolder.getInstance().refreshTask(getBackgroundTaskId());
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, view, menuInfo);
    getMenuInflater().inflate(getLayoutIds()[6], menu);
  }

  /**
   * @return the row that a context menu item was chosen for
   */
  protected Object getContextItem(MenuItem item) {
    // Looks up the position from the long-pressed row's AdapterContextMenuInfo in the current
    // adapter, so it assumes the menu came from m_list.
    return m_list.getAdapter().getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
  }

  @Override
  public void taskUpdated(final String message) {
    // Task callbacks may arrive off the UI thread, so every change to the views is posted with
    // runOnUiThread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        m_progress.setVisibility(View.VISIBLE);
        m_progressMessage.setVisibility(View.VISIBLE);
        m_progressMessage.setText(message);
      }
    });
  }

  @Override
  public void taskRefreshed(BackgroundTask<?> task) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        m_progress.setVisibility(View.VISIBLE);
        m_progressMessage.setVisibility(View.VISIBLE);
      }
    });
  }

  @Override
  public void taskFinsished(final BackgroundTask<?> task) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        IBackgroundTaskResult<?> result = task.getTaskResult();
        // The result object itself is set as the list's adapter, so a task's result must be a
        // ListAdapter. The progress bar is hidden in both outcomes.
        m_progress.setVisibility(View.GONE);
        if (result != null) {
          m_progressMessage.setVisibility(View.GONE);
          m_list.setAdapter((ListAdapter) result.getResult());
        } else {
          // A failed read shows why in place of the list.
          m_progressMessage.setText(task.getTaskStatus().getMessage());
        }
      }
    });
  }
}

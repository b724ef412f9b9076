package de.cyvatia.android.task.manager;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import de.cyvatia.android.core.handler.IHandlerActivity;
import de.cyvatia.android.core.status.IStatus;
import de.cyvatia.android.task.manager.adapter.TaskManagerListAdapter;
import de.cyvatia.android.task.manager.data.TaskManagerItem;
import de.cyvatia.android.ui.utils.ActivityUtilities;
import de.cyvatia.android.ui.utils.DialogUtilities;

import java.util.Locale;

/**
 * Main screen: the ten entries of TaskManagerListAdapter; choosing one runs it. Hosts the stop
 * dialog, whose handler reports back through taskFinished.
 */
public class TaskManagerFragmentActivity extends FragmentActivity implements IHandlerActivity {
  /**
   * Tag of the progress dialogs in the dialogs package.
   */
  private static final String PROGRESS_DIALOG_TAG = "progress_dialog";

  private boolean m_needReloadApplications = false;
  private boolean m_needReloadProcessesAndServices = false;
  private boolean m_needReloadTasks = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.task_manager);

    ListView list = (ListView) findViewById(R.id.taskManagerList);
    list.setAdapter(new TaskManagerListAdapter(this));
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((TaskManagerItem) parent.getItemAtPosition(position)).run();
      }
    });
  }

  @Override
  public void taskFinished(Object[] result, IStatus status) {
    DialogUtilities.dismissDialog(this, PROGRESS_DIALOG_TAG);
    if (status.getCode() == IStatus.CANCELED) {
      Toast.makeText(this, R.string.status_cancel, Toast.LENGTH_LONG).show();
    } else if (status.getCode() != IStatus.FINISHED) {
      Toast.makeText(this, String.format(Locale.PRC, "%s: %s", getString(R.string.status_error), status.getMessage()), Toast.LENGTH_LONG).show();
    }
  }

  public boolean isNeedReloadApplications() {
    return m_needReloadApplications;
  }

  public void setNeedReloadApplications(boolean needReload) {
    m_needReloadApplications = needReload;
  }

  public boolean isNeedReloadProcessesAndServices() {
    return m_needReloadProcessesAndServices;
  }

  public void setNeedReloadProcessesAndServices(boolean needReload) {
    m_needReloadProcessesAndServices = needReload;
  }

  public boolean isNeedReloadTasks() {
    return m_needReloadTasks;
  }

  public void setNeedReloadTasks(boolean needReload) {
    m_needReloadTasks = needReload;
  }
}

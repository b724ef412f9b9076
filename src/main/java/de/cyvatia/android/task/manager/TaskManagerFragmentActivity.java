/*
 * Builds the main list from TaskManagerListAdapter and runs the chosen TaskManagerItem when its
 * row is tapped. The options menu opens preferences or help, shows the app name with its version,
 * or exits after an optional confirmation. As the IHandlerActivity for handler-driven tasks, it
 * closes the tagged progress dialog when a task ends and reports a cancel or an error in a toast.
 * Three reload flags are kept here for other code to set and read.
 */
package de.cyvatia.android.task.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import de.cyvatia.android.core.handler.IHandlerActivity;
import de.cyvatia.android.core.status.IStatus;
import de.cyvatia.android.task.manager.activities.HelpFragmentActivity;
import de.cyvatia.android.task.manager.activities.PreferencesActivity;
import de.cyvatia.android.task.manager.adapter.TaskManagerListAdapter;
import de.cyvatia.android.task.manager.data.TaskManagerItem;
import de.cyvatia.android.ui.dialogs.MessageDialogFragment;
import de.cyvatia.android.ui.utils.ActivityUtilities;
import de.cyvatia.android.ui.utils.DialogUtilities;
import de.cyvatia.android.ui.utils.PreferencesUtilities;

import java.util.Locale;

/**
 * Main screen: the ten entries of TaskManagerListAdapter; choosing one runs it. Hosts the stop
 * dialog, whose handler reports back through taskFinished. Its options menu has preferences, help,
 * info and exit.
 */
public class TaskManagerFragmentActivity extends FragmentActivity implements IHandlerActivity {
  /**
   * Tag of the progress dialogs in the dialogs package.
   */
  private static final String PROGRESS_DIALOG_TAG = "progress_dialog";

  /**
   * The reload flags live only in this instance and start false. Nothing here saves them in the
   * state bundle, so a recreated activity starts with all three false.
   */
  private boolean m_needReloadApplications = false;
  private boolean m_needReloadProcessesAndServices = false;
  private boolean m_needReloadTasks = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The preferred theme is applied before super.onCreate and setContentView, so the layout
    // inflates with it.
    ActivityUtilities.applyPreferredTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.task_manager);

    ListView list = (ListView) findViewById(R.id.taskManagerList);
    list.setAdapter(new TaskManagerListAdapter(this));
    // Each row is a TaskManagerItem that knows its own action, so a tap only casts the item at
    // that position and runs it.
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((TaskManagerItem) parent.getItemAtPosition(position)).run();
      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.task_manager_options_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.preferences:
      startActivity(new Intent(this, PreferencesActivity.class));
      return true;
    case R.id.help:
      startActivity(new Intent(this, HelpFragmentActivity.class));
      return true;
    case R.id.info:
      showInfo();
      return true;
    case R.id.exit:
      exit();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  private void showInfo() {
    String version;
    try {
      // Takes the installed version name of this package; if the package is not found, the
      // version_unknown text is used instead of failing.
      version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      version = getString(R.string.version_unknown);
    }
    Bundle arguments = new Bundle();
    arguments.putString(MessageDialogFragment.DIALOG_TITLE, getString(R.string.task_manager_options_menu_info));
    arguments.putString(MessageDialogFragment.DIALOG_MESSAGE, String.format(Locale.PRC, "%s %s", getString(R.string.app_name), version));
    MessageDialogFragment dialog = new MessageDialogFragment();
    dialog.setArguments(arguments);
    dialog.showDialog(this);
  }

  /**
   * Closes the app, where the preference says so after asking first.
   */
  private void exit() {
    // Without the ask preference the activity finishes at once. Otherwise a yes/no dialog with a
    // don't-ask-again check box decides.
    if (!PreferencesUtilities.askBeforeExit(this)) {
      finish();
      return;
    }
    View question = getLayoutInflater().inflate(R.layout.question_dialog, null);
    final CheckBox dontAskAgain = (CheckBox) question.findViewById(R.id.questionCheckBox);
    // One listener serves both buttons. The check box is stored on yes and on no alike, so the
    // question can be turned off while staying in the app; only yes finishes.
    DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (dontAskAgain.isChecked()) {
          PreferencesUtilities.setAskBeforeExit(TaskManagerFragmentActivity.this, false);
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
          finish();
        }
      }
    };
    new AlertDialog.Builder(this).setTitle(R.string.exit_dialog_title).setMessage(R.string.exit_dialog_question_text_text)
        .setView(question).setPositiveButton(R.string.yes, answer).setNegativeButton(R.string.no, answer).show();
  }

  @Override
  public void taskFinished(Object[] result, IStatus status) {
    // The progress dialog is dismissed first, whatever the outcome. Then CANCELED (8) shows the
    // cancel toast, any code other than FINISHED (0), for example ERROR (4), shows the error label
    // with the status message, and FINISHED shows nothing.
    DialogUtilities.dismissDialog(this, PROGRESS_DIALOG_TAG);
    if (status.getCode() == IStatus.CANCELED) {
      Toast.makeText(this, R.string.status_cancel, Toast.LENGTH_LONG).show();
    } else if (status.getCode() != IStatus.FINISHED) {
      Toast.makeText(this, String.format(Locale.PRC, "%s: %s", getString(R.string.status_error), status.getMessage()), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Getters and setters for the reload flags; each is a plain read or write of its field with no
   * other effect.
   */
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

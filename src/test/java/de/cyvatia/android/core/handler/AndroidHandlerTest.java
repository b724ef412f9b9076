/*
 * Checks that a ReadTasksHandler routes an AndroidTask's messages: text replaces the progress
 * dialog's message, progress steps add up, and the callback receives the result together with the
 * status only when a task finishes.
 */
package de.cyvatia.android.core.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import de.cyvatia.android.core.data.Task;
import de.cyvatia.android.core.status.IStatus;
import de.cyvatia.android.core.status.Status;
import de.cyvatia.android.core.tasks.AndroidTask;
import de.cyvatia.android.task.manager.adapter.TasksListAdapter;
import de.cyvatia.android.task.manager.handler.ReadTasksHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidHandlerTest {
  private Object[] m_result;
  private IStatus m_status;

  @Test
  public void textProgressResultAndStatusAreRouted() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ProgressDialog dialog = new ProgressDialog(activity);
    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    ReadTasksHandler handler = new ReadTasksHandler((result, status) -> {
      m_result = result;
      m_status = status;
    }, dialog);
    dialog.show();
    // Before any task message, the dialog already shows the handler's own reading text.
    assertEquals("Reading tasks...", shadowOf(dialog).getMessage().toString());

    final TasksListAdapter adapter = new TasksListAdapter(activity, new Task[0]);
    final IStatus error = new Status(IStatus.ERROR, "broken", new IllegalStateException("broken"));
    new AndroidTask(activity, handler) {
      @Override
      public void run() {
        sendTask("step 1");
        sendProgress(1);
        sendProgress(1);
        sendResult(adapter);
      }
    }.run();
    // The task's messages reach the handler through the main looper, so nothing changes until it
    // is idled.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("step 1", shadowOf(dialog).getMessage().toString());
    // Two steps of 1 each: 0 + 1 + 1 = 2, so progress is added, not set.
    assertEquals(2, dialog.getProgress());
    // sendResult alone does not call the callback, so the status is still null.
    assertNull(m_status);

    new AndroidTask(activity, handler) {
      @Override
      public void run() {
        notifyFinish(error);
      }
    }.run();
    shadowOf(Looper.getMainLooper()).idle();

    // The result sent by the first task arrives with the second task's finish, so the handler
    // keeps it between tasks.
    assertArrayEquals(new Object[] { adapter }, m_result);
    assertEquals(error, m_status);
  }
}

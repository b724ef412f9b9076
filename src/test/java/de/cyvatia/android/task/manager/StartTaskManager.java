/*
 * Finds the activity that the launcher would start for this package, runs it, lists the main
 * screen's rows on standard output and renders the window to a PNG file.
 */
package de.cyvatia.android.task.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import de.cyvatia.android.task.manager.data.TaskManagerItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): resolves the launcher activity of the manifest, starts it in
 * Robolectric, prints the main screen's rows and writes target/task_manager.png. Not part of the
 * test run; run it with -Dtest=StartTaskManager.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTaskManager {

  @Test
  public void start() throws Exception {
    // Restricting the intent to the app's own package keeps launcher activities of other installed
    // packages out of the result.
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
    // Takes the first match; an empty result throws here, before anything is started.
    String name = found.get(0).activityInfo.name;
    System.out.println("Launcher activity: " + name);

    // The class is loaded by the resolved name and built with the launcher intent, as a real
    // launch would deliver it.
    Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
    ListView list = (ListView) activity.findViewById(R.id.taskManagerList);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      TaskManagerItem item = (TaskManagerItem) list.getAdapter().getItem(i);
      // Rows are numbered from 1, so position 0 prints as "1. ".
      System.out.println((i + 1) + ". " + item.getTaskManagerLabel() + " - " + item.getTaskManagerHint());
    }

    View root = activity.getWindow().getDecorView();
    // Exact 480 by 800 specs fix the window size, and measure and layout must both run before
    // draw, or the views have no size.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File png = new File("target/task_manager.png");
    // try-with-resources closes the file stream even if compression throws.
    try (OutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen written to " + png.getAbsolutePath());
  }
}

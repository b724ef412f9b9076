/*
 * Fills one widget instance's RemoteViews from per-widget flags that PreferencesUtilities keeps
 * under keys suffixed with the widget id. It shows or hides the installed and running counts,
 * always writes the memory line, and attaches a settings-opening click only when its flag is set.
 * The caller must still pass the layout to AppWidgetManager for the change to appear.
 */
package de.cyvatia.android.task.manager.widgets;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import de.cyvatia.android.core.data.MemoryInfo;
import de.cyvatia.android.core.utils.ApplicationUtilities;
import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.utils.PreferencesUtilities;

import java.util.Locale;

/**
 * Purpose: class which contains the utility methods to update the widget
 * 
 */
public class ApplicationManagerWidgetUtilities {

	/**
     * Constructur which is private
     */
	private ApplicationManagerWidgetUtilities() {
		
	}
	
	/**
	 * This method sets the values to the text fields
	 *         
	 * @param context                Context of the application
	 * @param appWidgetId            Application widget id
	 * @param layout                 Widget user interface
	 */
    public static void updateRemoteViews(Context context, int appWidgetId, RemoteViews layout) {
		// The flag defaults to false when it was never stored for this widget id, so a new widget
		// hides this row until it is enabled.
		boolean installed = PreferencesUtilities.isInstalled(context, appWidgetId);
		if (installed) {
			long installedApplicationsNumber = ApplicationUtilities.getApplicationsNumber(context);
			layout.setViewVisibility(R.id.installedIcon, View.VISIBLE);
			layout.setViewVisibility(R.id.installedText, View.VISIBLE);
			layout.setTextViewText(R.id.installedText, String.format(Locale.PRC, context.getString(R.string.application_manager_widget_installed_text_text),installedApplicationsNumber));
		}
		else {
			// Both views are hidden and the text cleared, so the widget does not keep a stale
			// count after the option is turned off.
			layout.setViewVisibility(R.id.installedIcon, View.GONE);
			layout.setViewVisibility(R.id.installedText, View.GONE);
			layout.setTextViewText(R.id.installedText, "");
		}

		// Same per-widget pattern as the installed row, but counted from running tasks.
		boolean running = PreferencesUtilities.isRunning(context, appWidgetId);
		if (running) {
			long runningApplicationsNumber = ApplicationUtilities.getRunningTasksNumber(context);
			layout.setViewVisibility(R.id.runningIcon, View.VISIBLE);
			layout.setViewVisibility(R.id.runningText, View.VISIBLE);
			layout.setTextViewText(R.id.runningText, String.format(Locale.PRC, context.getString(R.string.application_manager_widget_running_text_text), runningApplicationsNumber));
		}
		else {
			layout.setViewVisibility(R.id.runningIcon, View.GONE);
			layout.setViewVisibility(R.id.runningText, View.GONE);
			layout.setTextViewText(R.id.runningText, "");
		}
		
        // The memory line ignores the flags; used and total fill the format string's two
        // placeholders in that order.
        MemoryInfo memoryInfo = new MemoryInfo();
        memoryInfo.read();
        long usedMemory = memoryInfo.getUsed();
        long totalMemory = memoryInfo.getTotal();
        layout.setTextViewText(R.id.memoryText, String.format(Locale.PRC, context.getString(R.string.application_manager_widget_memory_text_text), usedMemory, totalMemory));
        
		// When this is false, no click intent is set on this layout.
		boolean openManageApplications = PreferencesUtilities.isOpenManageApplications(context, appWidgetId);
		if (openManageApplications) {
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setAction(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			// NEW_TASK is needed because the activity starts from the widget host, not from an
			// activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The widget id as request code gives each widget its own PendingIntent, so
			// FLAG_CANCEL_CURRENT replaces only this widget's earlier one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			layout.setOnClickPendingIntent(R.id.widget, pendingIntent);
		}
	}
}

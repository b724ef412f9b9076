/*
 * Redraws every application manager widget instance from its layout, filled per id by
 * ApplicationManagerWidgetUtilities.
 */
package de.cyvatia.android.task.manager.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import de.cyvatia.android.task.manager.R;

/**
 * Purpose: entry point of the application manager widget provider
 * 
 */
public class ApplicationManagerWidgetProvider extends AppWidgetProvider {
	/**
	 * This method is called whenever the widget has to be filled
	 *         
	 * @param context          Context of the application
	 * @param appWidgetManager Widget manager 
	 * @param appWidgetIds     Widget ids 
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			// A new RemoteViews per id, so what is set for one id is not carried into the next.
			RemoteViews layout = new RemoteViews(context.getPackageName(), R.layout.application_manager_widget);
			ApplicationManagerWidgetUtilities.updateRemoteViews(context, appWidgetId, layout);
			appWidgetManager.updateAppWidget(appWidgetId, layout);
		}
	}
}

/*
 * Supplies a fixed menu of ten entries to a list view, each pairing an icon, a label, a hint and a
 * runnable, all built from the given context. The constructor fills the whole array once from
 * resources. getCount and getItem read that array by position. getView inflates the row layout
 * only when no recycled view is passed in, then hands the row to setValues. The adapter stores the
 * runnables but never runs them; TaskManagerItem.run does that.
 */
package de.cyvatia.android.task.manager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.cyvatia.android.task.manager.R;
import de.cyvatia.android.task.manager.data.TaskManagerItem;
import de.cyvatia.android.task.manager.runnables.StartApplicationsRunnable;
import de.cyvatia.android.task.manager.runnables.StartBatteryDisplayRunnable;
import de.cyvatia.android.task.manager.runnables.StartConfigureAutoStopRunnable;
import de.cyvatia.android.task.manager.runnables.StartIgnoreListRunnable;
import de.cyvatia.android.task.manager.runnables.StartMemoryInfoRunnable;
import de.cyvatia.android.task.manager.runnables.StartProcessesAndServicesRunnable;
import de.cyvatia.android.task.manager.runnables.StartStopListRunnable;
import de.cyvatia.android.task.manager.runnables.StartSystemInfoRunnable;
import de.cyvatia.android.task.manager.runnables.StartTasksRunnable;
import de.cyvatia.android.task.manager.runnables.StopProcessesRunnable;

public class TaskManagerListAdapter extends BaseAdapter {
	/**
	 * Kept for getting the layout inflater in getView and the fallback icon in setValues.
	 */
	private Context m_context;
	/**
	 * Array order is display order, so a row's position is its index here.
	 */
	private TaskManagerItem[] m_items;

	public TaskManagerListAdapter(Context context) {
		m_context = context;
		// The size must match the number of slots assigned below; an unset slot stays null and
		// setValues would fail on it.
		m_items = new TaskManagerItem[10];
		// Each entry gets its own runnable instance built with the same context, so every row
		// carries the action it starts.
		m_items[0] = new TaskManagerItem(context.getResources().getDrawable(R.drawable.package_other), context
				.getString(R.string.task_manager_task_manager_item_label_applications), context
				.getString(R.string.task_manager_task_manager_item_hint_applications),
				new StartApplicationsRunnable(context));
		m_items[1] = new TaskManagerItem(context.getResources().getDrawable(R.drawable.fileview_detailed), context
				.getString(R.string.task_manager_task_manager_item_label_processes_and_services),
				context.getString(R.string.task_manager_task_manager_item_hint_processes_and_services),
				new StartProcessesAndServicesRunnable(context));
		m_items[2] = new TaskManagerItem(context.getResources().getDrawable(R.drawable.fileview_multicolumn), context
				.getString(R.string.task_manager_task_manager_item_label_tasks), context
				.getString(R.string.task_manager_task_manager_item_hint_tasks), new StartTasksRunnable(context));
		m_items[3] = new TaskManagerItem(context.getResources().getDrawable(R.drawable.trashcan_empty_alt), context
				.getString(R.string.task_manager_task_manager_item_label_stop), context
				.getString(R.string.task_manager_task_manager_item_hint_stop), new StopProcessesRunnable(context));
		m_items[4] = new TaskManagerItem(context.getResources().getDrawable(R.drawable.applications_system), context
				.getString(R.string.task_manager_task_manager_item_label_configure), context
				.getString(R.string.task_manager_task_manager_item_hint_configure), new StartConfigureAutoStopRunnable(
				context));
		m_items[5] = new TaskManagerItem(context.getResources()
				.getDrawable(R.drawable.application_vnd_ms_excel), context
				.getString(R.string.task_manager_task_manager_item_label_ignore_list), context
				.getString(R.string.task_manager_task_manager_item_hint_ignore_list),
				new StartIgnoreListRunnable(context));
		m_items[6] = new TaskManagerItem(context.getResources().getDrawable(
				R.drawable.application_vnd_ms_powerpoint), context
				.getString(R.string.task_manager_task_manager_item_label_stop_list), context
				.getString(R.string.task_manager_task_manager_item_hint_stop_list), new StartStopListRunnable(context));
		m_items[7] = new TaskManagerItem(context.getResources().getDrawable(R.drawable.battery), context
				.getString(R.string.task_manager_task_manager_item_label_battery), context
				.getString(R.string.task_manager_task_manager_item_hint_battery),
				new StartBatteryDisplayRunnable(context));
		m_items[8] = new TaskManagerItem(context.getResources().getDrawable(R.drawable.media_flash), context
				.getString(R.string.task_manager_task_manager_item_label_memory), context
				.getString(R.string.task_manager_task_manager_item_hint_memory), new StartMemoryInfoRunnable(context));
		m_items[9] = new TaskManagerItem(context.getResources().getDrawable(R.drawable.cpu), context
				.getString(R.string.task_manager_task_manager_item_label_system), context
				.getString(R.string.task_manager_task_manager_item_hint_system), new StartSystemInfoRunnable(context));

	}

	@Override
	public int getCount() {
		return m_items.length;
	}

	@Override
	public Object getItem(int position) {
		return m_items[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart; callers must go by position.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		View v = view;
		// A recycled row view already has the task_manager_row structure and only needs its values
		// replaced.
		if (v != null) {
			setValues(position, v);
		} else {
			LayoutInflater layoutInflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row is inflated without a parent, so nothing is attached to the list here; the
			// list adds the returned view itself.
			v = layoutInflater.inflate(R.layout.task_manager_row, null);
			setValues(position, v);
		}
		return v;
	}

	/**
	 * Looks up the three child views by id on each call and writes the item's icon, label and hint
	 * into them.
	 */
	private void setValues(int position, View view) {
		TaskManagerItem taskManagerItem = m_items[position];
		ImageView icon = (ImageView) view.findViewById(R.id.taskManagerIcon);
		TextView label = (TextView) view.findViewById(R.id.taskManagerLabel);
		TextView hint = (TextView) view.findViewById(R.id.taskManagerHint);
		Drawable _icon = taskManagerItem.getTaskManagerIcon();
		// An item built with a null drawable shows the app icon instead of leaving an older icon
		// on a recycled row.
		if (_icon == null) {
			_icon = m_context.getResources().getDrawable(R.drawable.app_icon);
		}
		String _label = taskManagerItem.getTaskManagerLabel();
		// Null or empty both end up as the empty string, so setText never receives null and a
		// recycled row's old label is cleared.
		if (_label == null || _label.length() == 0) {
			_label = "";
		}
		String _hint = taskManagerItem.getTaskManagerHint();
		if (_hint == null || _hint.length() == 0) {
			_hint = "";
		}
		icon.setImageDrawable(_icon);
		label.setText(_label);
		hint.setText(_hint);
	}
}

/*
 * Shows an array of Task objects in a list, sorted once when the adapter is built. getView reuses
 * a passed-in row or inflates tasks_row, and setValues fills the icon, label, details and a system
 * marker.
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

import de.cyvatia.android.core.data.Task;
import de.cyvatia.android.task.manager.R;

import java.util.Arrays;

public class TasksListAdapter extends BaseAdapter {
	private Context m_context;
	private Task[] m_tasks;

	public TasksListAdapter(Context context, Task[] tasks) {
		m_context = context;
		m_tasks = tasks;
		// Sorts the caller's array in place by Task's natural ordering, so the caller sees the new
		// order too; a null element would make the sort throw.
		Arrays.sort(m_tasks);
	}

	@Override
	public int getCount() {
		return m_tasks.length;
	}

	@Override
	public Object getItem(int position) {
		return m_tasks[position];
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0, so position is the only way to identify a row.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		View v = view;
		if (v != null) {
			setValues(position, v);
		} else {
			LayoutInflater layoutInflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = layoutInflater.inflate(R.layout.tasks_row, null);
			setValues(position, v);
		}
		return v;
	}

	private void setValues(int position, View view) {
		Task task = m_tasks[position];
		ImageView icon = (ImageView) view.findViewById(R.id.taskIcon);
		TextView label = (TextView) view.findViewById(R.id.taskLabel);
		TextView details = (TextView) view.findViewById(R.id.taskDetails);
		ImageView system = (ImageView) view.findViewById(R.id.taskSystem);
		Drawable _icon = task.getTaskIcon();
		if (_icon == null) {
			// A task without its own icon gets the fileview_detailed drawable.
			_icon = m_context.getResources().getDrawable(R.drawable.fileview_detailed);
		}
		String _label = task.getTaskLabel();
		if (_label == null || _label.length() == 0) {
			_label = "";
		}
		String _details = task.getTaskDetails();
		if (_details == null || _details.length() == 0) {
			_details = "";
		}
		icon.setImageDrawable(_icon);
		label.setText(_label);
		details.setText(_details);
		// The marker is hidden first because a recycled row may still show it from an earlier
		// system task.
		system.setVisibility(View.GONE);
		if (task.isSystem()) {
			system.setVisibility(View.VISIBLE);
		}
	}
}

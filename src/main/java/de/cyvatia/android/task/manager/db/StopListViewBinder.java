/*
 * Binds stop-list cursor rows the same way: the details view's package name becomes a
 * ProcessAndService that fills icon, label, details and system marker for the whole row. Other
 * views are left to the adapter's default binding.
 */
package de.cyvatia.android.task.manager.db;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import de.cyvatia.android.core.data.ProcessAndService;
import de.cyvatia.android.task.manager.R;

public class StopListViewBinder implements SimpleCursorAdapter.ViewBinder {
	private Context m_context;

	public StopListViewBinder(Context context) {
		m_context = context;
	}

	@Override
	public boolean setViewValue(final View view, final Cursor cursor, final int columnIndex) {
		boolean returnValue = false;
		switch (view.getId()) {
		case R.id.stopListDetails:
			TextView textView = (TextView) view;
			// Reaching the row relies on the details view sitting three levels below the row
			// ViewGroup.
			ViewParent relativeLayout = textView.getParent();
			ViewParent linearLayout = relativeLayout.getParent();
			ViewGroup rowLayout = (ViewGroup) linearLayout.getParent();
			String packageName = cursor.getString(columnIndex);
			setValues(rowLayout, new ProcessAndService(m_context, packageName));
			returnValue = true;
			break;
		}
		return returnValue;
	}

	private void setValues(ViewGroup view, ProcessAndService processAndService) {
		ImageView icon = (ImageView) view.findViewById(R.id.stopListIcon);
		TextView label = (TextView) view.findViewById(R.id.stopListLabel);
		TextView details = (TextView) view.findViewById(R.id.stopListDetails);
		ImageView system = (ImageView) view.findViewById(R.id.stopListSystem);
		Drawable _icon = processAndService.getProcessAndServiceIcon();
		if (_icon == null) {
			_icon = m_context.getResources().getDrawable(R.drawable.app_icon);
		}
		String _label = processAndService.getProcessAndServiceLabel();
		if (_label == null || _label.length() == 0) {
			_label = "";
		}
		// The package name is shown as the details text, falling back to empty when null or empty.
		String _details = processAndService.getPackageName();
		if (_details == null || _details.length() == 0) {
			_details = "";
		}
		icon.setImageDrawable(_icon);
		label.setText(_label);
		details.setText(_details);
		// Reset to hidden before the check so recycled rows start without the marker.
		system.setVisibility(View.GONE);
		if (processAndService.isSystem()) {
			system.setVisibility(View.VISIBLE);
		}
	}
}

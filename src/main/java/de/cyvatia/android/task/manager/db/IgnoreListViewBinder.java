/*
 * Binds ignore-list cursor rows by building a ProcessAndService from the package name and filling
 * the whole row from it. Only the details view triggers this work; other views fall through to
 * SimpleCursorAdapter's default binding.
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

public class IgnoreListViewBinder implements SimpleCursorAdapter.ViewBinder {
	private Context m_context;

	public IgnoreListViewBinder(Context context) {
		m_context = context;
	}

	@Override
	public boolean setViewValue(final View view, final Cursor cursor, final int columnIndex) {
		boolean returnValue = false;
		switch (view.getId()) {
		case R.id.ignoreListDetails:
			TextView textView = (TextView) view;
			// The column bound to the details view is expected to hold a package name.
			String packageName = cursor.getString(columnIndex);
			// Climbs three parents from the text view to reach the row, so the row layout must
			// nest the details view at exactly that depth.
			ViewParent relativeLayout = textView.getParent();
			ViewParent linearLayout = relativeLayout.getParent();
			ViewGroup rowLayout = (ViewGroup) linearLayout.getParent();
			// A new ProcessAndService is built on every bind, so icon and label come from the
			// package name each time.
			setValues(rowLayout, new ProcessAndService(m_context, packageName));
			returnValue = true;
			break;
		}
		return returnValue;
	}

	private void setValues(ViewGroup view, ProcessAndService processAndService) {
		ImageView icon = (ImageView) view.findViewById(R.id.ignoreListIcon);
		TextView label = (TextView) view.findViewById(R.id.ignoreListLabel);
		TextView details = (TextView) view.findViewById(R.id.ignoreListDetails);
		ImageView system = (ImageView) view.findViewById(R.id.ignoreListSystem);
		Drawable _icon = processAndService.getProcessAndServiceIcon();
		if (_icon == null) {
			_icon = m_context.getResources().getDrawable(R.drawable.app_icon);
		}
		String _label = processAndService.getProcessAndServiceLabel();
		if (_label == null || _label.length() == 0) {
			_label = "";
		}
		String _details = processAndService.getPackageName();
		if (_details == null || _details.length() == 0) {
			_details = "";
		}
		icon.setImageDrawable(_icon);
		label.setText(_label);
		details.setText(_details);
		// Hidden first so a recycled row does not keep the marker from a previous system package.
		system.setVisibility(View.GONE);
		if (processAndService.isSystem()) {
			system.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Toggles a target view between VISIBLE and GONE on each click and ignores the clicked view; a
 * null target makes clicks do nothing.
 */
package de.cyvatia.android.ui.listener;

import android.view.View;

public class ChangeVisibilityOnClickListener implements View.OnClickListener {
  private View m_view;

  public ChangeVisibilityOnClickListener(View view) {
    m_view = view;
  }

  @Override
  public void onClick(View view) {
    if (m_view != null) {
      int visibility = m_view.getVisibility();
      if (visibility == View.VISIBLE) {
        m_view.setVisibility(View.GONE);
      } else {
        m_view.setVisibility(View.VISIBLE);
      }
    }
  }

}

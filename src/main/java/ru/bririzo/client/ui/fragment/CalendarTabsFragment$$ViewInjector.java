/*
 * Binds the menu LinearLayout of a CalendarTabsFragment. inject looks it up in source through the
 * finder and throws IllegalStateException if it is absent. reset clears the field so the fragment
 * keeps no view after teardown.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ru.bririzo.client.R;

public class CalendarTabsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ru.bririzo.client.ui.fragment.CalendarTabsFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.menu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296408' for field 'mMenuLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMenuLayout = (LinearLayout) view;
  }

  public static void reset(ru.bririzo.client.ui.fragment.CalendarTabsFragment target) {
    target.mMenuLayout = null;
  }
}

/*
 * Wires a ChangeDateFragment to its layout. inject finds the menu LinearLayout and the gregorian
 * and jewish views through the finder, throwing IllegalStateException when any is missing, and
 * routes clicks on the last two to target.menuClick. reset only clears mMenuLayout; the click
 * listeners stay attached to the views.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ru.bririzo.client.R;

public class ChangeDateFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ru.bririzo.client.ui.fragment.ChangeDateFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.menu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296408' for field 'mMenuLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMenuLayout = (LinearLayout) view;
    view = finder.findOptionalView(source, R.id.gregorian);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296417' for method 'menuClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each listener passes the clicked view on unchanged, so menuClick can tell the two tabs apart
    // by id and by index.
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.menuClick(p0);
        }
      }
    );
    view = finder.findOptionalView(source, R.id.jewish);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296418' for method 'menuClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.menuClick(p0);
        }
      }
    );
  }

  public static void reset(ru.bririzo.client.ui.fragment.ChangeDateFragment target) {
    target.mMenuLayout = null;
  }
}

/*
 * Binds the view with id menu from the given source into the fragment's mMenuLayout and throws
 * IllegalStateException if it is absent. reset nulls the field after the view is gone.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ru.bririzo.client.R;

public class JewishMapsFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final JewishMapsFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.menu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296408' for field 'mMenuLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The layout must declare menu as a LinearLayout, or this cast throws ClassCastException.
    target.mMenuLayout = (LinearLayout) view;
  }

  public static void reset(JewishMapsFragment target) {
    target.mMenuLayout = null;
  }
}

/*
 * Binds the fragment's menu layout field to the view found by the menu id in the given source,
 * throwing when it is absent, and clears the field again on reset.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ru.bririzo.client.R;

public class ArticlesByCategoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ArticlesByCategoryFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.menu);
    // A missing menu view is treated as an error rather than left null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296408' for field 'mMenuLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mMenuLayout = (LinearLayout) view;
  }

  public static void reset(ArticlesByCategoryFragment target) {
    target.mMenuLayout = null;
  }
}

/*
 * Binds five views of an ArticleFragment to its fields. inject finds each id in the source through
 * the Finder, throws IllegalStateException naming the field if the view is absent, and casts it to
 * the field's type (ImageView, TextView, WebView or plain View). reset sets all five fields back
 * to null, so the fragment keeps no references to views after its view is torn down.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class ArticleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ru.bririzo.client.ui.fragment.ArticleFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, 2131296315);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296315' for field 'mImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of another type under this id fails with ClassCastException rather than the
    // descriptive exception above.
    target.mImageView = (android.widget.ImageView) view;
    view = finder.findOptionalView(source, 2131296319);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296319' for field 'mTitleView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTitleView = (android.widget.TextView) view;
    view = finder.findOptionalView(source, 2131296403);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296403' for field 'mCategoryView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCategoryView = (android.widget.TextView) view;
    view = finder.findOptionalView(source, 2131296404);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296404' for field 'mContentView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContentView = (android.webkit.WebView) view;
    view = finder.findOptionalView(source, 2131296407);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296407' for field 'mCategoryColorLine' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCategoryColorLine = view;
  }

  /**
   * Nulling the fields lets the destroyed views be released while the fragment instance itself
   * lives on.
   */
  public static void reset(ru.bririzo.client.ui.fragment.ArticleFragment target) {
    target.mImageView = null;
    target.mTitleView = null;
    target.mCategoryView = null;
    target.mContentView = null;
    target.mCategoryColorLine = null;
  }
}

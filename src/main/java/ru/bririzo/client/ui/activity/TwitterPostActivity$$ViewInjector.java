/*
 * Binds the TwitterPostActivity's mWebView field to the layout view with id webView and clears it
 * again. inject looks the view up through the finder and throws IllegalStateException when it is
 * absent, and reset sets the field back to null.
 */
package ru.bririzo.client.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import ru.bririzo.client.R;

// Generated code from Butter Knife. Do not modify!
public class TwitterPostActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ru.bririzo.client.ui.activity.TwitterPostActivity target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.webView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296337' for field 'mWebView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mWebView = (WebView) view;
  }

  public static void reset(ru.bririzo.client.ui.activity.TwitterPostActivity target) {
    target.mWebView = null;
  }
}

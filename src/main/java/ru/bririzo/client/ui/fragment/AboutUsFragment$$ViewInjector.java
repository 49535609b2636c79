/*
 * Connects an AboutUsFragment's views to its onClick method. inject looks up four view ids in the
 * given source through the Finder and throws IllegalStateException naming the id if one is absent.
 * On each view found it sets a listener that forwards the clicked view to target.onClick. Views
 * are handled in order, so a missing view stops binding partway, leaving the earlier views already
 * wired, and reset does nothing because no fields of the fragment were set.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class AboutUsFragment$$ViewInjector {
  /**
   * Although findOptionalView is called, each view is treated as required by the null check that
   * follows it.
   */
  public static void inject(ButterKnife.Finder finder, final ru.bririzo.client.ui.fragment.AboutUsFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, 2131296387);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296387' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each listener captures the target fragment, so the fragment stays reachable as long as the
    // view holds the listener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findOptionalView(source, 2131296388);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296388' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findOptionalView(source, 2131296389);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296389' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findOptionalView(source, 2131296390);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296390' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
  }

  /**
   * Empty because inject only sets listeners and stores nothing on the target.
   */
  public static void reset(ru.bririzo.client.ui.fragment.AboutUsFragment target) {
  }
}

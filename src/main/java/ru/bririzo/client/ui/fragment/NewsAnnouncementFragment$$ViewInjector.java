/*
 * Binds the list view to the target's mListView and forwards each item tap's position to its
 * onItemClick, throwing IllegalStateException if the view is absent. reset nulls the field so no
 * view reference is kept.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class NewsAnnouncementFragment$$ViewInjector
{
  public static void inject(final ButterKnife.Finder finder, final ru.bririzo.client.ui.fragment.NewsAnnouncementFragment target, Object source)
  {
    View view;
    // findOptionalView returns null rather than throwing, so the check below makes the list
    // required.
    view = finder.findOptionalView(source, 2131296424);
if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296424" + "' for field 'mListView' and method 'onItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
target.mListView = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
    {
      @Override public void onItemClick(
        android.widget.AdapterView p0,
        android.view.View p1,
        int p2,
        long p3
      )
      {
        target.onItemClick(
          p2
        );
      }
    });
  }

  public static void reset(ru.bririzo.client.ui.fragment.NewsAnnouncementFragment target) {
    target.mListView = null;
  }
}

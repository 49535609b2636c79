/*
 * Binds a spinner and a grid view from the source to the target fragment's fields, throwing
 * IllegalStateException when either view is missing. Grid item clicks go to the fragment's
 * onItemClick with only the clicked position. reset nulls both fields so the fragment holds no
 * view references after its view is gone.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class LibraryFragment$$ViewInjector
{
  public static void inject(final ButterKnife.Finder finder, final ru.bririzo.client.ui.fragment.LibraryFragment target, Object source)
  {
    View view;
    // findOptionalView returns null instead of failing, so the null check below is what makes this
    // view required.
    view = finder.findOptionalView(source, 2131296430);
if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296430" + "' for field 'mSpinner' was not found. If this view is optional add '@Optional' annotation.");
    }
target.mSpinner = (android.widget.Spinner) view;
    view = finder.findOptionalView(source, 2131296424);
if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296424" + "' for field 'mList' and method 'onItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
target.mList = (android.widget.GridView) view;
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

  public static void reset(ru.bririzo.client.ui.fragment.LibraryFragment target) {
    target.mSpinner = null;
    target.mList = null;
  }
}

/*
 * Binds the list view to mLvMyCities and routes its item taps and long presses, by position only,
 * to the fragment's onItemClick and onItemLongClick. A second view is looked up but not stored;
 * its click listener calls openSearchCityActivity. A missing view throws IllegalStateException
 * naming the field and methods that need it. reset clears only mLvMyCities, since the other view
 * is never kept in a field.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class LocationManualFragment$$ViewInjector
{
  public static void inject(final ButterKnife.Finder finder, final ru.bririzo.client.ui.fragment.LocationManualFragment target, Object source)
  {
    View view;
    view = finder.findOptionalView(source, 2131296424);
if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296424" + "' for field 'mLvMyCities', method 'onItemClick', and method 'onItemLongClick' was not found. If this view is optional add '@Optional' annotation.");
    }
target.mLvMyCities = (android.widget.ListView) view;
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
    ((android.widget.AdapterView<?>) view).setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener()
    {
      @Override public boolean onItemLongClick(
        android.widget.AdapterView p0,
        android.view.View p1,
        int p2,
        long p3
      )
      {
        // The fragment's boolean is returned unchanged, so its true marks the long press as
        // consumed and Android fires no ordinary click after it.
        return target.onItemLongClick(
          p2
        );
      }
    });
    view = finder.findOptionalView(source, 2131296431);
if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296431" + "' for method 'openSearchCityActivity' was not found. If this view is optional add '@Optional' annotation.");
    }
view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) { 
          target.openSearchCityActivity(
          );
        }
      }
    );
  }

  public static void reset(ru.bririzo.client.ui.fragment.LocationManualFragment target) {
    target.mLvMyCities = null;
  }
}

/*
 * Binds three views of a ZmanimFragment. inject looks each one up by resource id through the
 * finder on the given source, casts it, and stores it in the fragment's field, throwing
 * IllegalStateException at the first id it cannot find. reset sets all three fields back to null
 * so the fragment stops holding the views.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import ru.bririzo.client.R;
import ru.bririzo.client.ui.widget.holo.CheckBoxHolo;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;

public class ZmanimFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ZmanimFragment target, Object source) {
    View view;
    // findOptionalView returns null instead of failing, so these null checks are what make each
    // view required; a field assigned before a later failure stays assigned.
    view = finder.findOptionalView(source, R.id.lv_zmanim);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296460" + "' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (ListView) view;
    view = finder.findOptionalView(source, R.id.tv_location_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296457" + "' for field 'mTvDateInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTvDateInfo = (TextViewHolo) view;
    view = finder.findOptionalView(source, R.id.chb_summer_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296459" + "' for field 'mChbSummerTime' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mChbSummerTime = (CheckBoxHolo) view;
  }

  public static void reset(ZmanimFragment target) {
    target.mListView = null;
    target.mTvDateInfo = null;
    target.mChbSummerTime = null;
  }
}

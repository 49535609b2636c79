/*
 * Binds HolidayFragment's table. inject looks up R.id.tl_holiday in the source, stores it in
 * mTlHoliday and throws IllegalStateException if it is absent. reset sets the field back to null.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;
import android.widget.TableLayout;

import butterknife.ButterKnife;

import ru.bririzo.client.R;

public class HolidayFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ru.bririzo.client.ui.fragment.HolidayFragment target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.tl_holiday);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296426' for field 'mTlHoliday' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mTlHoliday = (TableLayout) view;
    }

    public static void reset(ru.bririzo.client.ui.fragment.HolidayFragment target) {
        target.mTlHoliday = null;
    }
}

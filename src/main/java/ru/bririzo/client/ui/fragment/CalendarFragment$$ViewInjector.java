/*
 * Binds the calendar screen's views to a CalendarFragment's fields and click handlers. inject
 * looks up each id in source through finder, throws IllegalStateException as soon as a required
 * view is absent, casts the view to its field type and attaches listeners. The grid's item clicks
 * go to onListItemClick, and four text views send their clicks to the one shared onClick. reset
 * drops the stored view references once the fragment's view is gone.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.ButterKnife;

import ru.bririzo.client.R;
import ru.bririzo.client.ui.widget.CalendarBottomPanel;
import ru.bririzo.client.ui.widget.CalendarTopPanel;

public class CalendarFragment$$ViewInjector {
  /**
   * Views are looked up one at a time, so a missing view aborts injection with earlier fields
   * already assigned and later ones left untouched. A view of the wrong class at an id fails the
   * cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final CalendarFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.ll_top_panel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296409' for field 'mCalendarTopPanel' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Cast to the panel type so the fragment can call its show, hide and setTitle methods.
    target.mCalendarTopPanel = (CalendarTopPanel) view;
    view = finder.findOptionalView(source, R.id.ll_bottom_panel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296412' for field 'mCalendarBottomPanel' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCalendarBottomPanel = (CalendarBottomPanel) view;
    view = finder.findOptionalView(source, R.id.calendar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296410' for field 'mGvCalendar' and method 'onListItemClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The grid gets a field and an item listener from a single lookup.
    target.mGvCalendar = (GridView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the tapped position is forwarded; the adapter view, row view and row id are
          // dropped.
          target.onListItemClick(p2);
        }
      });
    view = finder.findOptionalView(source, R.id.lv_calendar_events);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296411' for field 'mLvCalendarEvents' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLvCalendarEvents = (ListView) view;
    view = finder.findOptionalView(source, R.id.tv_remind_candle_light);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296416' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // These four views are bound only for clicks and are never stored in fields; the shared
    // onClick tells them apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findOptionalView(source, R.id.tv_change_location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296413' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findOptionalView(source, R.id.tv_choose_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296414' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findOptionalView(source, R.id.tv_date_remind);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296415' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the four stored view fields are cleared; listeners stay attached to the old views, which
   * are released with them.
   */
  public static void reset(CalendarFragment target) {
    target.mCalendarTopPanel = null;
    target.mCalendarBottomPanel = null;
    target.mGvCalendar = null;
    target.mLvCalendarEvents = null;
  }
}

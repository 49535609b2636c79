/*
 * Binds the views SettingsFragment needs from a layout source to the fragment's fields and wires
 * their clicks to fragment methods. inject looks up each id through the finder, throws if the view
 * is absent, casts it to the field's type, and for clickable rows adds a listener that calls the
 * matching fragment method. reset clears every field that inject set. The fragment must call
 * inject before it reads any of these fields and reset once its view is gone.
 */
package ru.bririzo.client.ui.fragment.preferences;

import android.view.View;

import butterknife.ButterKnife;

import ru.bririzo.client.R;

public class SettingsFragment$$ViewInjector {
  /**
   * Every lookup uses findOptionalView followed by a null check, so every binding here is
   * required. The first missing id throws IllegalStateException; fields bound before it stay set
   * and later ones stay untouched. A view of the wrong class fails at the cast with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final SettingsFragment target, Object source) {
    View view;
    // The fragment only writes the location summary into this view, in updateCurrentLocationView.
    view = finder.findOptionalView(source, R.id.tv_current_location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296419' for field 'mTvCurrentLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTvCurrentLocation = (ru.bririzo.client.ui.widget.holo.TextViewHolo) view;
    view = finder.findOptionalView(source, R.id.tv_font_size);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296442' for field 'mTvFontSize' and method 'showFontDialog' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTvFontSize = (ru.bririzo.client.ui.widget.holo.TextViewHolo) view;
    // The listener holds the final target and ignores the clicked view p0, so any click on the
    // font row opens the font dialog.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showFontDialog();
        }
      }
    );
    view = finder.findOptionalView(source, R.id.ctv_location_auto);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296440' for field 'mCtvLocationAuto' and method 'autoLocationClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCtvLocationAuto = (ru.bririzo.client.ui.widget.holo.CheckedTextViewHolo) view;
    // Clicking the auto-location row calls autoLocationClick, which flips the checkbox itself. The
    // listener does no toggling of its own.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.autoLocationClick();
        }
      }
    );
    view = finder.findOptionalView(source, R.id.ctv_candle_light);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296450' for field 'mCtvCandleLight' and method 'candleLightClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCtvCandleLight = (ru.bririzo.client.ui.widget.holo.CheckedTextViewHolo) view;
    // The candle-lighting, holidays and summer-time rows all use the same pattern: the click calls
    // the fragment method, and that method flips and saves the value.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.candleLightClick();
        }
      }
    );
    view = finder.findOptionalView(source, R.id.ctv_holidays);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296451' for field 'mCtvHolidays' and method 'holidaysClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCtvHolidays = (ru.bririzo.client.ui.widget.holo.CheckedTextViewHolo) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.holidaysClick();
        }
      }
    );
    // The wrapper rows are stored as plain View because the fragment only changes their visibility
    // or background.
    view = finder.findOptionalView(source, R.id.reminder_wrapper);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296449' for field 'mReminderWrapper' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mReminderWrapper = view;
    view = finder.findOptionalView(source, R.id.font_wrapper);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296441' for field 'mFontWrapper' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mFontWrapper = view;
    view = finder.findOptionalView(source, R.id.date_wrapper);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296443' for field 'mDateWrapper' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDateWrapper = view;
    view = finder.findOptionalView(source, R.id.summper_time_wrapper);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296447' for field 'mSummerTimeWrapper' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSummerTimeWrapper = view;
    view = finder.findOptionalView(source, R.id.choose_date_wrapper);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296444' for field 'mChooseDateWrapper' and method 'openChangeDateActivity' was not found. If this view is optional add '@Optional' annotation.");
    }
    // choose_date_wrapper is both stored in a field and given a click target, so its row can be
    // restyled and tapped.
    target.mChooseDateWrapper = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openChangeDateActivity();
        }
      }
    );
    view = finder.findOptionalView(source, R.id.tv_gregorian_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296445' for field 'mGregorianDate' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The two date views are plain TextView, unlike the holo widgets above, so only a TextView
    // cast is needed.
    target.mGregorianDate = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.tv_jewish_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296446' for field 'mJewishDate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mJewishDate = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.ctv_summer_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296448' for field 'mCtvSummerTime' and method 'summerTimeClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCtvSummerTime = (ru.bririzo.client.ui.widget.holo.CheckedTextViewHolo) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.summerTimeClick();
        }
      }
    );
    // tv_location_manual gets a listener but no field. reset therefore has nothing to clear for
    // it.
    view = finder.findOptionalView(source, R.id.tv_location_manual);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296439' for method 'openLocationManualActivity' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openLocationManualActivity();
        }
      }
    );
  }

  /**
   * Nulls the same 13 fields that inject assigns, so the fragment holds no views after its view is
   * destroyed. The click listeners stay attached to those views and still refer to target.
   */
  public static void reset(SettingsFragment target) {
    target.mTvCurrentLocation = null;
    target.mTvFontSize = null;
    target.mCtvLocationAuto = null;
    target.mCtvCandleLight = null;
    target.mCtvHolidays = null;
    target.mReminderWrapper = null;
    target.mFontWrapper = null;
    target.mDateWrapper = null;
    target.mSummerTimeWrapper = null;
    target.mChooseDateWrapper = null;
    target.mGregorianDate = null;
    target.mJewishDate = null;
    target.mCtvSummerTime = null;
  }
}

/*
 * Binds CompassFragment's compass view and location text. inject looks each up by id through the
 * finder, throws IllegalStateException if either is missing and casts it to the field's type.
 * reset nulls both, so the fragment keeps no view references after its view is destroyed.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import ru.bririzo.client.R;
import ru.bririzo.client.ui.widget.CompassView;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;

public class CompassFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ru.bririzo.client.ui.fragment.CompassFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.compass);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296420' for field 'mCompassView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCompassView = (CompassView) view;
    // Runs only after the compass lookup succeeded, so a missing compass is reported first.
    view = finder.findOptionalView(source, R.id.tv_current_location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296419' for field 'mCurrentLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCurrentLocation = (TextViewHolo) view;
  }

  public static void reset(ru.bririzo.client.ui.fragment.CompassFragment target) {
    target.mCompassView = null;
    target.mCurrentLocation = null;
  }
}

/*
 * Binds the two TextViewHolo fields of MyFavoritePlacesAdapter.ViewHolder to the views with ids
 * title and description inside source, throwing IllegalStateException when either is missing.
 * reset sets both fields back to null.
 */
package ru.bririzo.client.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import ru.bririzo.client.R;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;

public class MyFavoritePlacesAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyFavoritePlacesAdapter.ViewHolder target, Object source) {
    View view;
    // The finder hides how source is searched. A null result means the id was not found, and the
    // message that follows reports this.
    view = finder.findOptionalView(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296319" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view found is not a TextViewHolo.
    target.title = (TextViewHolo) view;
    view = finder.findOptionalView(source, R.id.description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296466" + "' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.description = (TextViewHolo) view;
  }

  /**
   * Clears both references so the holder no longer holds the views.
   */
  public static void reset(MyFavoritePlacesAdapter.ViewHolder target) {
    target.title = null;
    target.description = null;
  }
}

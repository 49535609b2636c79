/*
 * Connects a SearchMapPanel to its layout: inject finds the search field, the four check boxes and
 * the search button in the given source, stores the first five in the panel's fields and routes
 * button clicks to the panel's onSearchClick, while reset clears those five fields again. Every id
 * is required, so inject stops with an IllegalStateException at the first view the Finder cannot
 * find.
 */
package ru.bririzo.client.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import ru.bririzo.client.R;
import ru.bririzo.client.ui.widget.holo.CheckBoxHolo;
import ru.bririzo.client.ui.widget.holo.EditTextHolo;

public class SearchMapPanel$$ViewInjector {
  /**
   * Lookups run in field order, so when a later view is missing the exception leaves the earlier
   * fields already assigned. A view whose type differs from its field's fails at the cast with a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final ru.bririzo.client.ui.widget.SearchMapPanel target, Object source) {
    View view;
    // findOptionalView answers null instead of throwing; the null check below is what makes each
    // lookup required.
    view = finder.findOptionalView(source, R.id.edt_search);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131296473" + "' for field 'mEdtSearch' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEdtSearch = (EditTextHolo) view;
    
    view = finder.findOptionalView(source, R.id.cb_synagogue);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131296475" + "' for field 'mCbSynagogue' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCbSynagogue = (CheckBoxHolo) view;
    
    view = finder.findOptionalView(source, R.id.cb_community_center);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131296476" + "' for field 'mCbCommunityCenter' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCbCommunityCenter = (CheckBoxHolo) view;
    
    view = finder.findOptionalView(source, R.id.cb_restaurant);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131296477" + "' for field 'mCbRestaurant' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCbRestaurant = (CheckBoxHolo) view;
    
    view = finder.findOptionalView(source, R.id.cb_museums);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131296478" + "' for field 'mCbMuseum' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCbMuseum = (CheckBoxHolo) view;
    
    view = finder.findOptionalView(source, R.id.btn_search);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131296479" + "' for method 'onSearchClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The button is kept in no field; its listener holds the final target and ignores the clicked
    // view.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSearchClick();
        }
      });
  }

  /**
   * Only the five fields are nulled; the listener stays on the button and still calls the panel.
   */
  public static void reset(ru.bririzo.client.ui.widget.SearchMapPanel target) {
    target.mEdtSearch = null;
    target.mCbSynagogue = null;
    target.mCbCommunityCenter = null;
    target.mCbRestaurant = null;
    target.mCbMuseum = null;
  }
}

/*
 * Binds the view with id interview_list from the given source into the fragment's mInterviewList
 * and throws IllegalStateException if it is missing. reset nulls the field so the fragment stops
 * holding the destroyed view.
 */
package ru.bririzo.client.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import ru.bririzo.client.R;

public class InterviewFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final InterviewFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.interview_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296427' for field 'mInterviewList' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares interview_list as a LinearLayout; any other type fails
    // here with ClassCastException.
    target.mInterviewList = (LinearLayout) view;
  }

  public static void reset(InterviewFragment target) {
    target.mInterviewList = null;
  }
}

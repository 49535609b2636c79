/*
 * Shows a two-tab date view, Gregorian or Hebrew, starting from the millisecond time given to
 * newInstance. onViewCreated builds mCalendar from that argument, highlights the tab at
 * mCurrentPosition and puts the matching calendar fragment in the content container; menuClick
 * switches tabs. calendarChangedEvent, an Otto subscriber, replaces mCalendar with the event's
 * calendar, so the next tab switch opens on the last reported date.
 */
package ru.bririzo.client.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.Calendar;

import ru.bririzo.client.R;
import ru.bririzo.client.events.CalendarChangedEvent;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.widget.MainMenuView;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class ChangeDateFragment extends JewishBaseFragment {

    /**
     * Bundle key written by newInstance and read by getTimeInMillis, so instances must come from
     * newInstance for the argument to exist.
     */
    private static final String ARGS_TIME_IN_MILLIS = "args_time_in_millis";

    private Typeface mRobotoFont;

    @InjectView(R.id.menu)
    LinearLayout mMenuLayout;
    /**
     * Current selected position in menu
     */
    private int mCurrentPosition;
    private int mDefaultLineColor;
    private int mSelectedLineColor;
    private Calendar mCalendar;

    public static Fragment newInstance(long timeInMillis) {
        ChangeDateFragment f = new ChangeDateFragment();
        Bundle args = new Bundle();
        args.putLong(ARGS_TIME_IN_MILLIS, timeInMillis);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_change_date, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
        // init view
        mRobotoFont = Typeface.createFromAsset(getResources().getAssets(), Constants.ROBOTO_FONT);
        mDefaultLineColor = getResources().getColor(R.color.calendar_default_menu_line);
        mSelectedLineColor = getResources().getColor(R.color.calendar_selected_menu_line);
        // Rebuilt from the argument each time the view is created, so a date received through an
        // event is not kept once the view is destroyed.
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(getTimeInMillis());
        // highlight the selected tab and show its calendar
        updateCheckView(mCurrentPosition);
        // Position 0 shows the Gregorian fragment, and any other value shows the Hebrew one, both
        // built from the current mCalendar.
        showFragment(mCurrentPosition == 0 ? GregorianCalendarFragment.newInstance(mCalendar)
                : HebrewCalendarFragment.newInstance(mCalendar));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        mRobotoFont = null;
        mCalendar = null;
    }

    @Subscribe public void calendarChangedEvent(CalendarChangedEvent event) {
        // An event with a null calendar is ignored and the previous date is kept.
        if (event.getCalendar() != null) {
            mCalendar = event.getCalendar();
        }
    }

    @OnClick({ R.id.gregorian, R.id.jewish })
    void menuClick(View view) {
        // The highlight changes only when the index differs, but the child fragment is replaced on
        // every click. Tapping the current tab therefore reloads it from the current mCalendar.
        int position = mMenuLayout.indexOfChild(view);
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            updateCheckView(mCurrentPosition);
        }
        switch (view.getId()) {
            case R.id.gregorian:
                showFragment(GregorianCalendarFragment.newInstance(mCalendar));
                break;
            case R.id.jewish:
                showFragment(HebrewCalendarFragment.newInstance(mCalendar));
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.content, fragment);
        // commitAllowingStateLoss lets the swap run even after the state has been saved. Such a
        // change may then be missing after a restore.
        t.commitAllowingStateLoss();
    }

    private void updateCheckView(int position) {
        int size = mMenuLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            MainMenuView textView = (MainMenuView) mMenuLayout.getChildAt(i);
            if (position == i) {
                textView.setTypeface(mRobotoFont, Typeface.BOLD);
                textView.setLineColor(mSelectedLineColor);
            } else {
                textView.setTypeface(mRobotoFont, Typeface.NORMAL);
                textView.setLineColor(mDefaultLineColor);
            }
        }
    }

    private long getTimeInMillis() {
        // Reads the time stored by newInstance. A missing key yields 0.
        return getArguments().getLong(ARGS_TIME_IN_MILLIS);
    }
}

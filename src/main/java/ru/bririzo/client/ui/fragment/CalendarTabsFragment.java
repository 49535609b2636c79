/*
 * Hosts a strip of four calendar tabs above a content container. A static item list drives both
 * the tab views built by fillMenu and the child fragment class shown for each tab. onViewCreated
 * binds the layout, loads the font and line colors, builds the tabs, highlights mCurrentPosition
 * and shows that tab's fragment; onClick moves the selection and swaps the child fragment.
 * onResume shows a dialog pointing to settings when no city or country is set, and onPause
 * dismisses it.
 */
package ru.bririzo.client.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import ru.bririzo.client.R;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.models.JewishMenuItem;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.fragment.preferences.SettingsFragment;
import ru.bririzo.client.ui.widget.MainMenuView;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.IntentUtils;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class CalendarTabsFragment extends JewishBaseFragment implements View.OnClickListener {

    /**
     * The order of this list fixes the tab order. An item's index here equals its view's child
     * index in mMenuLayout, which onClick and updateCheckView rely on.
     */
    private static final ArrayList<JewishMenuItem> sMenuItems;

    static {
        sMenuItems = new ArrayList<>();
        sMenuItems.add(new JewishMenuItem(R.string.fragment_title_calendar, CalendarFragment.class));
        sMenuItems.add(new JewishMenuItem(R.string.fragment_title_holiday, HolidayFragment.class));
        sMenuItems.add(new JewishMenuItem(R.string.fragment_title_date_converter,
                DateConvertFragment.class));
        sMenuItems.add(new JewishMenuItem(R.string.fragment_title_zmanim, ZmanimFragment.class));
    }


    /**
     * Loaded in onViewCreated before updateCheckView runs, since updateCheckView applies it to
     * every tab.
     */
    private Typeface robotoFont;
    @InjectView(R.id.menu)
    LinearLayout mMenuLayout;
    /**
     * Current selected position in menu
     */
    private int mCurrentPosition;
    /**
     * Unselected tabs use this line color and the selected tab uses mSelectedLineColor. fillMenu
     * starts every tab with the default color.
     */
    private int mDefaultLineColor;
    private int mSelectedLineColor;
    /** The no-location dialog, shown on resume and dismissed on pause. */
    private AlertDialog mLocationDialog;

    public static Fragment newInstance() {
        return new CalendarTabsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // for correct display custom title
        getActivity().setTitle(R.string.menu_calendar);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_calendar_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run first, because fillMenu and updateCheckView below both read mMenuLayout.
        ButterKnife.inject(this, view);
        Resources r = getResources();
        // The font and both colors must be set before fillMenu and updateCheckView use them.
        robotoFont = Typeface.createFromAsset(r.getAssets(), Constants.ROBOTO_FONT);
        mDefaultLineColor = r.getColor(R.color.calendar_default_menu_line);
        mSelectedLineColor = r.getColor(R.color.calendar_selected_menu_line);
        fillMenu(mMenuLayout);
        // mCurrentPosition is 0 on a new instance, so the first tab (calendar) is shown. The field
        // survives view recreation on the same instance, so the last chosen tab comes back.
        updateCheckView(mCurrentPosition);
        showFragment(sMenuItems.get(mCurrentPosition).getContentFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the dialog reappears each time the screen returns while
        // either the city or the country is unset.
        City currentCity = getSettingsManager().getCurrentCity();
        Country currentCountry = getSettingsManager().getCurrentCountry();
        if (currentCity == null || currentCountry == null) {
            mLocationDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.simple_dialog_title_attention)
                    .setMessage(R.string.ask_location_not_defined_goto_settings)
                    .setPositiveButton(R.string.button_name_settings,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens settings with the MENU origin and the current time in
                                    // milliseconds, then closes the dialog.
                                    IntentUtils.openSettings(getActivity(), SettingsFragment.OpenFrom.MENU,
                                            System.currentTimeMillis());
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when the location was set on resume, because the dialog is only built in that case.
        if (mLocationDialog != null) {
            mLocationDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mMenuLayout so the fragment drops its view reference once the view is gone.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        // The tag was set in fillMenu. The child index gives the list position; for example,
        // tapping the third tab yields 2 and shows DateConvertFragment. Tapping the already
        // selected tab does nothing.
        JewishMenuItem category = (JewishMenuItem) v.getTag();
        int position = mMenuLayout.indexOfChild(v);
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            updateCheckView(mCurrentPosition);
            showFragment(category.getContentFragment());
        }
    }

    private void showFragment(Class<? extends Fragment> fragment) {
        // replace removes whatever child is in R.id.content. The new child is built from its class
        // name, so it gets no arguments and starts fresh on every tab switch.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.content, Fragment.instantiate(getActivity(), fragment.getName()));
        // Sets no transition style for the swap.
        transaction.setTransition(FragmentTransaction.TRANSIT_UNSET);
        transaction.commit();
    }

    private void fillMenu(ViewGroup parent) {
        // Each item gets one view with white 18sp text, the default line color, this fragment as
        // click listener and the item as tag. Views are appended in list order, which keeps
        // indices aligned.
        int whiteColor = getResources().getColor(R.color.white);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (JewishMenuItem category : sMenuItems) {
            MainMenuView textView = (MainMenuView) inflater
                    .inflate(R.layout.main_menu_item_view, parent, false);
            textView.setLineColor(mDefaultLineColor);
            textView.setText(category.getTitleRes());
            textView.setTextColor(whiteColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setOnClickListener(this);
            textView.setTag(category);
            parent.addView(textView);
        }
    }

    private void updateCheckView(int position) {
        // Bolds the tab at position with the selected line color and resets all others. A position
        // outside 0..size-1 leaves every tab normal.
        int size = mMenuLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            MainMenuView textView = (MainMenuView) mMenuLayout.getChildAt(i);
            if (position == i) {
                textView.setTypeface(robotoFont, Typeface.BOLD);
                textView.setLineColor(mSelectedLineColor);
            } else {
                textView.setTypeface(robotoFont, Typeface.NORMAL);
                textView.setLineColor(mDefaultLineColor);
            }
        }
    }
}

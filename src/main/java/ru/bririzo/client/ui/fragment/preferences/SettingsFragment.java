/*
 * Shows a settings screen whose rows toggle saved preferences, pick a font size, show a chosen
 * date and can detect the current city. newInstance stores where the screen was opened from and a
 * time. onViewCreated binds the views, loads each toggle from SettingsManager, builds the progress
 * dialog and, by that origin, hides rows and fills in the dates. Each toggle handler flips its
 * checkbox and commits the new value at once. Turning auto-location on takes the last known
 * location and sends a city search through the spice manager; SearchCitiesListener saves the
 * nearest city and country and refreshes the location label.
 */
package ru.bririzo.client.ui.fragment.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Calendar;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.http.request.SearchCityByLocationRequest;
import ru.bririzo.client.http.response.SearchCitiesResponse;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.activity.ChangeDateActivity;
import ru.bririzo.client.ui.activity.preferences.LocationManualActivity;
import ru.bririzo.client.ui.fragment.JewishBaseFragment;
import ru.bririzo.client.ui.widget.holo.CheckedTextViewHolo;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.DateUtils;
import ru.bririzo.client.utils.LocationManager;
import ru.bririzo.client.utils.SettingsManager;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class SettingsFragment extends JewishBaseFragment {

    /**
     * Constants are stored by name() in the arguments and read back with valueOf. Renaming a
     * constant makes valueOf throw for arguments that were saved under the old name.
     */
    public enum OpenFrom {
        MENU, CALENDAR, ZMANIM, HOLIDAY,
    }

    private static final String ARGS_OPEN_FROM = "args_open_from";
    private static final String ARGS_CALENDAR = "args_calendar";

    /**
     * These view fields are set by ButterKnife.inject in onViewCreated and set to null by
     * ButterKnife.reset in onDestroyView. They can only be used between those two calls.
     */
    @InjectView(R.id.tv_current_location)
    TextViewHolo mTvCurrentLocation;

    @InjectView(R.id.tv_font_size)
    TextViewHolo mTvFontSize;

    @InjectView(R.id.ctv_location_auto)
    CheckedTextViewHolo mCtvLocationAuto;

    @InjectView(R.id.ctv_candle_light)
    CheckedTextViewHolo mCtvCandleLight;

    @InjectView(R.id.ctv_holidays)
    CheckedTextViewHolo mCtvHolidays;

    @InjectView(R.id.reminder_wrapper)
    View mReminderWrapper;

    @InjectView(R.id.font_wrapper)
    View mFontWrapper;

    @InjectView(R.id.date_wrapper)
    View mDateWrapper;
    @InjectView(R.id.summper_time_wrapper)
    View mSummerTimeWrapper;
    @InjectView(R.id.choose_date_wrapper)
    View mChooseDateWrapper;
    @InjectView(R.id.tv_gregorian_date)
    TextView mGregorianDate;
    @InjectView(R.id.tv_jewish_date)
    TextView mJewishDate;
    @InjectView(R.id.ctv_summer_time)
    CheckedTextViewHolo mCtvSummerTime;
    /**
     * Starts from the ARGS_CALENDAR time in onViewCreated and moves to each date returned by
     * ChangeDateActivity. openChangeDateActivity sends it out as the starting date.
     */
    private Calendar mCalendar;

    /**
     * Stays null until onViewCreated, which is why hideProgressDialog checks it for null before
     * dismissing.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Created for each view and cancelled and nulled in onDestroyView, so autoLocationClick only
     * works while the view exists.
     */
    private LocationManager mLocationManager;

    /**
     * Stores the enum name and the time in millis. For example, ZMANIM with t stores "ZMANIM" and
     * t, which getOpenFrom and getCalendar later read back.
     */
    public static Fragment newInstance(OpenFrom from, long time) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_OPEN_FROM, from.name());
        bundle.putLong(ARGS_CALENDAR, time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().setTitle(R.string.menu_settings);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_preferences, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must come first, because every field used below is null until the views are bound.
        ButterKnife.inject(this, view);
        mLocationManager = new LocationManager(getActivity());
        // Checkbox states are read from the saved settings each time the view is built, so they
        // always match what was last committed.
        mCtvLocationAuto.setChecked(getSettingsManager().isAutoDefinitionLocation());
        mCtvCandleLight.setChecked(getSettingsManager().isShowCandleLighting());
        mCtvHolidays.setChecked(getSettingsManager().isShowNotifications());
        mCtvSummerTime.setChecked(getSettingsManager().isZmanimSummerTime());
        // Not cancelable, so it stays up until the city search reports success or failure, or
        // until onPause dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle(null);
        mProgressDialog.setMessage(getString(R.string.settings_auto_detect_location));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnCancelListener(null);
        updateFont();
        OpenFrom openFrom = getOpenFrom();
        mCalendar = getCalendar();
        // MENU hides the date block. CALENDAR hides font and summer time and fills both dates.
        // ZMANIM hides font, the Jewish date and reminders, and fills one date. HOLIDAY hides font
        // and date. Only CALENDAR and ZMANIM call updateDate.
        switch (openFrom) {
            case MENU:
                mDateWrapper.setVisibility(View.GONE);
                break;
            case CALENDAR:
                mFontWrapper.setVisibility(View.GONE);
                mSummerTimeWrapper.setVisibility(View.GONE);
                mChooseDateWrapper.setBackgroundResource(R.drawable.view_white_row);
                updateDate(openFrom);
                break;
            case ZMANIM:
                mFontWrapper.setVisibility(View.GONE);
                mJewishDate.setVisibility(View.GONE);
                mReminderWrapper.setVisibility(View.GONE);
                updateDate(openFrom);
                break;
            case HOLIDAY:
                mFontWrapper.setVisibility(View.GONE);
                mDateWrapper.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Formats mCalendar both ways. CALENDAR puts each string into its own view. ZMANIM writes the
     * Hebrew date into mGregorianDate, because that case hid mJewishDate. Other origins change
     * nothing.
     */
    private void updateDate(OpenFrom from) {
        String gregorianDate = DateUtils.getDateByRuFormat(mCalendar.getTime());
        String jewishDate = DateUtils.getHebrewDate(mCalendar.getTime());
        switch (from) {
            case CALENDAR:
                mGregorianDate.setText(gregorianDate);
                mJewishDate.setText(jewishDate);
                break;
            case ZMANIM:
                mGregorianDate.setText(jewishDate);
                break;
        }
    }

    @OnClick(R.id.choose_date_wrapper)
    void openChangeDateActivity() {
        // The current mCalendar time goes out as the start date. The picked date comes back
        // through onActivityResult under CHANGE_DATE.
        Intent intent = new Intent(getActivity(), ChangeDateActivity.class);
        intent.putExtra(Constants.EXTRA.TIME_IN_MILLIS, mCalendar.getTimeInMillis());
        startActivityForResult(intent, Constants.REQUEST_CODE.CHANGE_DATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so a city saved while another screen was in front shows up on
        // return.
        updateCurrentLocationView();
    }

    @Override
    public void onPause() {
        // Dismisses the dialog when the screen leaves the foreground. A search that finishes later
        // calls hideProgressDialog again, which is harmless.
        hideProgressDialog();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // The view fields are cleared first, then the location manager's work is cancelled and the
        // reference is dropped.
        mLocationManager.cancel();
        mLocationManager = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed CHANGE_DATE result moves the date. A cancelled picker leaves mCalendar
        // as it was. A missing extra falls back to the current time.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE.CHANGE_DATE) {
            long timeInMs = data.getLongExtra(Constants.EXTRA.TIME_IN_MILLIS, System.currentTimeMillis());
            mCalendar.setTimeInMillis(timeInMs);
            updateDate(getOpenFrom());
            // pass the chosen date on to the hosting activity's caller
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        // super runs for every result, so request codes not handled here still reach the base
        // classes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.tv_location_manual)
    void openLocationManualActivity() {
        SettingsManager settingsManager = JewishApplication.getSettingsManager();
        settingsManager.setAutoDefinitionLocation(false);
        settingsManager.commit();
        mCtvLocationAuto.setChecked(false);
        Intent intent = new Intent(getActivity(), LocationManualActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ctv_location_auto)
    void autoLocationClick() {
        // The new value is committed even if no location is found, so the setting can be on while
        // the label still shows the old city.
        boolean checked = !mCtvLocationAuto.isChecked();
        mCtvLocationAuto.setChecked(checked);
        // save setting
        SettingsManager settingsManager = JewishApplication.getSettingsManager();
        settingsManager.setAutoDefinitionLocation(checked);
        settingsManager.commit();
        if (checked) {
            // A null result ends the method with no dialog and no request, so nothing visible
            // happens beyond the checkbox change.
            Location location = mLocationManager.getLastBestLocation(LocationManager.MIN_DISTANCE, LocationManager.getMinTime());
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // detect nearest city to location for get city and country
                // search city
                showProgressDialog();
                SearchCityByLocationRequest request = new SearchCityByLocationRequest(latitude, longitude, Constants.HTTP.Config.CITIES_DISTANCE);
                // The listener keeps the coordinates so the nearest city can be chosen from the
                // response later.
                getSpiceManager().execute(request, new SearchCitiesListener(latitude, longitude));
            }

        }
    }

    @OnClick(R.id.ctv_candle_light)
    void candleLightClick() {
        // Follows the same pattern as the other toggles: flip from the widget's current state,
        // show it, then commit the setting.
        boolean checked = !mCtvCandleLight.isChecked();
        mCtvCandleLight.setChecked(checked);
        // save setting
        SettingsManager settingsManager = JewishApplication.getSettingsManager();
        settingsManager.setShowCandleLighting(checked);
        settingsManager.commit();
    }

    @OnClick(R.id.ctv_holidays)
    void holidaysClick() {
        boolean checked = !mCtvHolidays.isChecked();
        mCtvHolidays.setChecked(checked);
        // save setting
        SettingsManager settingsManager = getSettingsManager();
        settingsManager.setShowNotifications(checked);
        settingsManager.commit();
    }

    @OnClick(R.id.ctv_summer_time)
    void summerTimeClick() {
        boolean checked = !mCtvSummerTime.isChecked();
        mCtvSummerTime.setChecked(checked);
        // save setting
        SettingsManager settingsManager = getSettingsManager();
        settingsManager.setZmanimSummerTime(checked);
        settingsManager.commit();
    }

    private void updateFont() {
        // Called when the view is built and again after each font choice, so the label always
        // shows the saved font name.
        mTvFontSize.setText(getSettingsManager().getFontName());
    }

    private void updateCurrentLocationView() {
        SettingsManager settingsManager = getSettingsManager();
        City city = settingsManager.getCurrentCity();
        Country country = settingsManager.getCurrentCountry();
        String currentCity;
        // Both city and country must be saved to show the summary. If either is missing, the
        // not-defined text is shown instead.
        if (city != null && country != null) {
            currentCity = getString(R.string.settings_location_summary_format, city.name, country.name);
        } else {
            currentCity = getString(R.string.location_not_defined);
        }
        mTvCurrentLocation.setText(currentCity);
    }

    private void showProgressDialog() {
        // This guard lets repeated auto-location toggles call this method without showing the
        // dialog twice.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Dismissing a dialog that is not showing does nothing, so only the null case needs a
        // guard.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @OnClick(R.id.tv_font_size)
    void showFontDialog() {
        // let the user pick a font size and save the choice
        final String[] fontSizeNames = getResources().getStringArray(R.array.font_size_names);
        // Names and values are read at the same index `which`, so the two arrays must be the same
        // length and in the same order. Picking the second entry saves names[1] with values[1].
        final String[] fontSizeValues = getResources().getStringArray(R.array.font_size_values);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_item_font_size)
                .setItems(fontSizeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsManager settingsManager = JewishApplication.getSettingsManager();
                        settingsManager.setFont(fontSizeNames[which], fontSizeValues[which]);
                        settingsManager.commit();
                        updateFont();
                    }
                })
                .show();
    }

    private OpenFrom getOpenFrom() {
        // A missing key makes valueOf(null) throw NullPointerException, and an unknown name throws
        // IllegalArgumentException. The fragment therefore relies on being built through
        // newInstance.
        String name = getArguments().getString(ARGS_OPEN_FROM);
        return OpenFrom.valueOf(name);
    }

    private Calendar getCalendar() {
        // Uses the current time if no time was passed. Because it builds a new Calendar each call,
        // calling it in onViewCreated resets mCalendar to the argument time.
        long timeInMillis = getArguments().getLong(ARGS_CALENDAR, System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }


    /**
     * Being an inner class, it reaches the fragment's dialog, settings and location label
     * directly.
     */
    private class SearchCitiesListener implements RequestListener<SearchCitiesResponse> {

        private double mLatitude;
        private double mLongitude;

        public SearchCitiesListener(double latitude, double longitude) {
            mLatitude = latitude;
            mLongitude = longitude;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            // The dialog is always hidden. Only network, no-network and cancellation errors show
            // their message as a toast; other failures end silently.
            hideProgressDialog();
            if (e instanceof NetworkException) {
                showToast(e.getMessage());
            } else if (e instanceof NoNetworkException) {
                showToast(e.getMessage());
            } else if (e instanceof RequestCancelledException) {
                showToast(e.getMessage());
            }
        }

        @Override
        public void onRequestSuccess(SearchCitiesResponse result) {
            hideProgressDialog();
            SearchCitiesResponse.Response[] responses = result.result.response;
            Pair<Country, City> pair = LocationManager.getNearestCity(mLatitude, mLongitude, responses);
            // write to settings
            if (pair != null) {
                SettingsManager settingsManager = JewishApplication.getSettingsManager();
                settingsManager.setCurrentCity(pair.second);
                settingsManager.setCurrentCountry(pair.first);
                settingsManager.commit();
                // Runs after the commit, so the city is added to the saved cities list only once
                // it is the current city in the settings.
                JewishApplication.getDbHelper().insertCityToMyCities(pair.first, pair.second);
            }
            updateCurrentLocationView();
        }
    }
}

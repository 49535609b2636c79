/*
 * Shows the day's zmanim for the city and country stored in the settings. onViewCreated binds the
 * views, sets mCurrentDate to now, and fills the header and the list. Toggling the summer-time
 * checkbox, or receiving a date back from the settings screen in onActivityResult, goes through
 * update, which rebuilds the header text and replaces the list adapter. generateZmanimList
 * computes the times at GMT+0, and the adapter is given the display time zone that DateUtils picks
 * from the summer-time flag. mCurrentDate is the state all these paths share, and the settings
 * menu item passes it on.
 */
package ru.bririzo.client.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import net.sourceforge.zmanim.ComplexZmanimCalendar;
import net.sourceforge.zmanim.util.GeoLocation;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.models.ZmanimHolder;
import ru.bririzo.client.models.ZmanimWrapper;
import ru.bririzo.client.ui.adapters.ZmanimAdapter;
import ru.bririzo.client.ui.fragment.preferences.SettingsFragment;
import ru.bririzo.client.ui.widget.holo.CheckBoxHolo;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.DateUtils;
import ru.bririzo.client.utils.IntentUtils;
import ru.bririzo.client.utils.SettingsManager;

public class ZmanimFragment extends JewishBaseFragment {

    /**
     * Asset URL prefix, so the description page is loaded from the app's bundled assets by the
     * local browser.
     */
    private static final String FILE_ANDROID_ASSET = "file:///android_asset/";
    private static final String ZMANIM_DESCRIPTION_FILE = FILE_ANDROID_ASSET + "zmanimDescription.html";

    @InjectView(R.id.tv_location_date)
    TextViewHolo mTvDateInfo;
    @InjectView(R.id.lv_zmanim)
    ListView mListView;
    @InjectView(R.id.chb_summer_time)
    CheckBoxHolo mChbSummerTime;

    /**
     * Date whose zmanim are shown. Every new view resets it to now, and a RESULT_OK reply from
     * settings replaces it. generateZmanimList and the settings menu item read it, so they rely on
     * onViewCreated having run first.
     */
    private Calendar mCurrentDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_zmanim, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run before any use of mListView, mTvDateInfo or mChbSummerTime, which stay null
        // until it does.
        ButterKnife.inject(this, view);
        mCurrentDate = Calendar.getInstance();
        // The stored value is set before the listener is attached, so showing it does not write to
        // the settings or trigger an update.
        mChbSummerTime.setChecked(getSettingsManager().isZmanimSummerTime());
        mChbSummerTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved and committed before update, because updateListView reads it
                // back from the settings to choose the display time zone.
                getSettingsManager().setZmanimSummerTime(isChecked);
                getSettingsManager().commit();
                update();
            }
        });

        // This view is only looked up here, not bound as a field, because it is needed just once
        // to attach the click handler.
        TextViewHolo tvZmanimInfo = ButterKnife.findById(view, R.id.tv_zmanim_what_is_this);
        updateWhatIsZmanim(tvZmanimInfo);
        updateDate();
        updateListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag may have been changed on another screen while this one was paused. Calling
        // setChecked fires the listener, which saves the same value and calls update, so the list
        // is refreshed. The comparison skips that work when the checkbox already matches.
        boolean isSummerTime = getSettingsManager().isZmanimSummerTime();
        if (mChbSummerTime.isChecked() != isSummerTime) {
            mChbSummerTime.setChecked(isSummerTime);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; anything that calls update after this point would hit null
        // views.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the SETTINGS request changes the date; every other result is
        // passed straight to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_CODE.SETTINGS: {
                    // If the reply carries no time extra, the shown date falls back to the current
                    // moment.
                    long millis = data.getLongExtra(Constants.EXTRA.TIME_IN_MILLIS, System.currentTimeMillis());
                    mCurrentDate.setTimeInMillis(millis);
                    update();
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.calendar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true; only items this fragment does not handle are asked of super.
        boolean isProcessed = true;
        switch (item.getItemId()) {
            case R.id.action_settings:
                // Passes the shown date's milliseconds so the settings screen works with the same
                // day; a changed date returns through onActivityResult.
                IntentUtils.openSettings(this, SettingsFragment.OpenFrom.ZMANIM,
                        mCurrentDate.getTimeInMillis());
                break;
            default:
                isProcessed = super.onOptionsItemSelected(item);
                break;
        }
        return isProcessed;
    }

    private void update() {
        // The header and the list are both derived from mCurrentDate and the settings, so both are
        // rebuilt together.
        updateDate();
        updateListView();
    }

    private void updateDate() {
        SettingsManager settingsManager = JewishApplication.getSettingsManager();
        Country currentCountry = settingsManager.getCurrentCountry();
        City currentCity = settingsManager.getCurrentCity();
        StringBuilder builder = new StringBuilder();
        // The location prefix appears only when both city and country are set, giving "City,
        // Country | <Hebrew date>"; otherwise the header shows just the Hebrew date.
        if (currentCountry != null && currentCity != null) {
            builder.append(currentCity.name).append(", ").append(currentCountry.name).append(" | ");
        }
        builder.append(DateUtils.getHebrewDate(mCurrentDate.getTime()));
        mTvDateInfo.setText(builder.toString());
    }

    private void updateWhatIsZmanim(TextViewHolo tvZmanimInfo) {
        tvZmanimInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openLocalBrowser(getActivity(), ZMANIM_DESCRIPTION_FILE);
            }
        });
        // OR-ing in the underline flag keeps the paint flags already set on the text and adds the
        // link-style underline.
        tvZmanimInfo.setPaintFlags(tvZmanimInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void updateListView() {
        boolean isSummerTime = getSettingsManager().isZmanimSummerTime();
        // A new adapter is created on each call, so the list always reflects the current date,
        // location and time zone.
        TimeZone timeZone = DateUtils.getCurrentTimeZone(isSummerTime);
        mListView.setAdapter(new ZmanimAdapter(getActivity(), generateZmanimList(),
                timeZone));
    }

    private ArrayList<ZmanimHolder> generateZmanimList() {
        // Stays empty when no city or country is set, which leaves the list blank.
        ArrayList<ZmanimHolder> list = new ArrayList<ZmanimHolder>();
        SettingsManager settingsManager = JewishApplication.getSettingsManager();
        Country currentCountry = settingsManager.getCurrentCountry();
        City currentCity = settingsManager.getCurrentCity();
        if (currentCity != null && currentCountry != null) {
            // Both the GeoLocation and the wrapper use GMT+0, so the computed times are
            // zone-neutral; the adapter later applies the display zone that follows the
            // summer-time flag.
            TimeZone timeZone = TimeZone.getTimeZone("GMT+0");
            GeoLocation geoLocation = new GeoLocation(currentCity.name, currentCity.latitude, currentCity.longitude, timeZone);
            ComplexZmanimCalendar complexZmanimCalendar = new ComplexZmanimCalendar(geoLocation);
            complexZmanimCalendar.setCalendar(mCurrentDate);
            ZmanimWrapper zmanimWrapper = new ZmanimWrapper(complexZmanimCalendar, timeZone);
            // Entries are appended in the order the list displays them. Holders built with two
            // arguments carry no explanatory comment string.
            ZmanimHolder zmanimHolder = new ZmanimHolder(getString(R.string.alot_ha_shahar), zmanimWrapper.getAlosHaShahar());
            list.add(zmanimHolder);

            zmanimHolder = new ZmanimHolder(getString(R.string.tales_and_tfilin), getString(R.string.tales_and_tfilin_comment),
                    zmanimWrapper.getTalesAndTfilin());
            list.add(zmanimHolder);

            zmanimHolder = new ZmanimHolder(getString(R.string.netz_ha_hama), getString(R.string.netz_ha_hama_comment),
                    zmanimWrapper.getNetzHaHama());
            list.add(zmanimHolder);

            zmanimHolder = new ZmanimHolder(getString(R.string.shma), getString(R.string.shma_comment), zmanimWrapper.getShma());
            list.add(zmanimHolder);

            zmanimHolder = new ZmanimHolder(getString(R.string.tfila), getString(R.string.tfila_comment), zmanimWrapper.getTfila());
            list.add(zmanimHolder);

            zmanimHolder = new ZmanimHolder(getString(R.string.hatzot), getString(R.string.hatzot_comment_noon),
                    zmanimWrapper.getHatzotNoon());
            list.add(zmanimHolder);

            zmanimHolder = new ZmanimHolder(getString(R.string.minha_gdola), zmanimWrapper.getMinhaGdola());
            list.add(zmanimHolder);

            zmanimHolder = new ZmanimHolder(getString(R.string.minha_ktana), zmanimWrapper.getMinhaKtana());
            list.add(zmanimHolder);

            zmanimHolder = new ZmanimHolder(getString(R.string.plag_ha_minha), zmanimWrapper.getPlagHaMinha());
            list.add(zmanimHolder);

            // Candle lighting is added only when the shown date is a Friday, and it is placed
            // before sunset.
            if (DateUtils.isFriday(zmanimWrapper.getCurrentCalendar())) {
                zmanimHolder = new ZmanimHolder(getString(R.string.candle_light),
                        zmanimWrapper.getCandleLighting());
                list.add(zmanimHolder);
            }

            zmanimHolder = new ZmanimHolder(getString(R.string.shkia), getString(R.string.shkia_comment),
                    zmanimWrapper.getShkia());
            list.add(zmanimHolder);

            zmanimHolder = new ZmanimHolder(getString(R.string.tzeit_ha_kohavim),
                    getString(R.string.tzeit_ha_kohavim_comment),
                    zmanimWrapper.getTzeitHaKohavim());
            list.add(zmanimHolder);

            // The end-of-Shabbat time is added only on Saturday, right after nightfall.
            if (DateUtils.isSaturday(zmanimWrapper.getCurrentCalendar())) {
                zmanimHolder = new ZmanimHolder(getString(R.string.motzey_shabbat_hag),
                        zmanimWrapper.getTzais());
                list.add(zmanimHolder);
            }

            // The hatzot title is used a second time, and the midnight comment tells this entry
            // apart from the noon one above.
            zmanimHolder = new ZmanimHolder(getString(R.string.hatzot), getString(R.string.hatzot_comment_midnight),
                    zmanimWrapper.getHatzotMidnight());
            list.add(zmanimHolder);

            zmanimHolder = new ZmanimHolder(getString(R.string.shaa_zmanit),
                    getString(R.string.shaa_zmanit_comment), zmanimWrapper.getShaaZmanit());
            list.add(zmanimHolder);
        }
        return list;
    }
}

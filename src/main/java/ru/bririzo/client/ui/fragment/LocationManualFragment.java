/*
 * Lists the user's saved cities, each a country and city pair read from the database, and marks
 * the current one as checked. Tapping a row stores that pair as the current location in the
 * settings manager and sets the activity's result to OK. A long press offers removal, which also
 * clears the current location when the removed pair is the current one. The search view opens
 * SearchCityActivity for a result, and an OK result reloads the list so newly added cities appear.
 */
package ru.bririzo.client.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import java.util.ArrayList;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.activity.preferences.SearchCityActivity;
import ru.bririzo.client.ui.adapters.MyCitiesAdapter;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.SettingsManager;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

/**
 * Отображение списка Моих городов
 */
@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class LocationManualFragment extends JewishBaseFragment {

    @InjectView(R.id.list)
    ListView mLvMyCities;

    private MyCitiesAdapter mAdapter;
    /**
     * The same list instance backs mAdapter, so a removal from it shows up after
     * notifyDataSetChanged.
     */
    private ArrayList<Pair<Country, City>> mMyCities;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location_manual, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
        fillMyCitiesList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks are needed: other request codes and a search that does not return OK leave
        // the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE.SEARCH_CITY) {
            fillMyCitiesList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnItemClick(R.id.list)
    void onItemClick(int position) {
        final Pair<Country, City> countryAndCity = mAdapter.getItem(position);

        SettingsManager settingsManager = JewishApplication.getSettingsManager();
        settingsManager.setCurrentCountry(countryAndCity.first);
        settingsManager.setCurrentCity(countryAndCity.second);
        settingsManager.commit();

        // Only sets the result; the activity is not finished here.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @OnItemLongClick(R.id.list)
    boolean onItemLongClick(final int position) {
        // The dialog offers a single option, so its listener ignores the index it is given.
        CharSequence[] items = new CharSequence[]{"Удалить из Моих городов"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Pair<Country, City> countryAndCity = mAdapter.getItem(position);
                SettingsManager settingsManager = JewishApplication.getSettingsManager();
                Country selectedCountry = settingsManager.getCurrentCountry();
                City selectedCity = settingsManager.getCurrentCity();

                // Pair.equals compares both members with their own equals, so the current location
                // is cleared only when its Country and City equal the removed pair's.
                if (selectedCountry != null && selectedCity != null) {
                    Pair<Country, City> selectedMyCity = new Pair<>(selectedCountry, selectedCity);
                    if (countryAndCity.equals(selectedMyCity)) {
                        settingsManager.setCurrentCountry(null);
                        settingsManager.setCurrentCity(null);
                        settingsManager.commit();
                    }
                }

                // Both halves of the pair are deleted from the database before the in-memory list
                // is updated.
                getDbHelper().deleteCountry(countryAndCity.first);
                getDbHelper().deleteCity(countryAndCity.second);
                // remove(Object) drops the first pair that is equal to this one, not the row at
                // the given position.
                mMyCities.remove(countryAndCity);
                mAdapter.notifyDataSetChanged();
            }
        });
        builder.show();
        return true;
    }

    @OnClick(R.id.tv_search_city)
    void openSearchCityActivity() {
        Intent intent = new Intent(getActivity(), SearchCityActivity.class);
        startActivityForResult(intent, Constants.REQUEST_CODE.SEARCH_CITY);
    }

    private void fillMyCitiesList() {
        // Rereads the database on every call and builds a new adapter, so the list reflects the
        // rows stored after a search.
        mMyCities = JewishApplication.getDbHelper().getMyCities();
        mAdapter = new MyCitiesAdapter(getActivity(), mMyCities);
        mLvMyCities.setAdapter(mAdapter);

        Country country = JewishApplication.getSettingsManager().getCurrentCountry();
        City city = JewishApplication.getSettingsManager().getCurrentCity();

        if (country != null && city != null) {
            Pair<Country, City> myCity = new Pair<>(country, city);
            // indexOf matches by Pair.equals to find the row for the current location, and it
            // returns -1 when the pair is not in the list.
            int checkedPosition = mMyCities.indexOf(myCity);
            mLvMyCities.setItemChecked(checkedPosition, true);
        }
    }
}

/*
 * Lets the user find a city by typing its name and add it to their saved cities. Each text change
 * cancels the request that is in flight and, when the text is not empty, sends a new
 * SearchCityRequest and shows the progress bar. The response is flattened into one list row per
 * city, each paired with its country. Choosing a row stores that country and city through the
 * database helper, then finishes the activity with RESULT_OK. Views are bound by ButterKnife in
 * onViewCreated and released in onDestroyView.
 */
package ru.bririzo.client.ui.fragment.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

import ru.bririzo.client.R;
import ru.bririzo.client.http.request.SearchCityRequest;
import ru.bririzo.client.http.response.SearchCitiesResponse;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.fragment.JewishBaseFragment;
import ru.bririzo.client.ui.widget.holo.EditTextHolo;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class SearchCityFragment extends JewishBaseFragment implements TextWatcher {

    @InjectView(R.id.search_city_name)
    EditTextHolo mEdtSearchCityName;
    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.progress)
    ProgressBar mProgressBar;

    /**
     * The only request that may be in flight; null once it is cancelled.
     */
    private SearchCityRequest mSearchCityRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_city, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
        mEdtSearchCityName.addTextChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        cancelRequest();
        // Clearing the text also fires afterTextChanged with empty text, which cancels again and
        // sends no new request.
        mEdtSearchCityName.setText(null);
        // Removing the adapter makes a later item click do nothing, because onItemClick checks for
        // a null adapter.
        mListView.setAdapter(null);
    }

    @OnItemClick(R.id.list)
    void onItemClick(int position) {
        ListAdapter adapter = mListView.getAdapter();
        if (adapter != null) {
            SearchCityHolder item = ((SearchCityHolder) adapter.getItem(position));
            getDbHelper().insertCityToMyCities(item.country, item.city);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }


    }

    /**
     * ArrayAdapter shows the result of toString for each row, so the formatted city, region and
     * country text is what the user sees.
     */
    private class SearchCityHolder {
        Country country;
        City city;

        @Override
        public String toString() {
            return getString(R.string.settings_search_cities_item_format, city.name, city.regionName, country.name);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String searchName = editable.toString();
        // A request is cancelled on every edit, so only the newest text can fill the list.
        cancelRequest();
        if (!TextUtils.isEmpty(searchName)) {
            // Fewer than three characters asks for an exact match and longer text asks for a
            // partial match; for example "Ri" uses EQUAL and "Riga" uses LIKE.
            String operation = searchName.length() < 3 ? Constants.HTTP.PARAMS.MODE_VALUE.EQUAL : Constants.HTTP.PARAMS.MODE_VALUE.LIKE;
            requestCity(searchName, operation);
        }
    }

    private void requestCity(String searchName, String operation) {
        mProgressBar.setVisibility(View.VISIBLE);
        mSearchCityRequest = new SearchCityRequest(searchName, operation);
        getSpiceManager().execute(mSearchCityRequest, new SearchCitiesListener());
    }

    private void cancelRequest() {
        if (mSearchCityRequest != null) {
            // The progress bar is hidden only when there was a request to cancel.
            mProgressBar.setVisibility(View.GONE);
            getSpiceManager().cancel(mSearchCityRequest);
            mSearchCityRequest = null;
        }
    }

    private class SearchCitiesListener implements RequestListener<SearchCitiesResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // The spinner is hidden on any failure, but only network-related failures show a
            // message.
            mProgressBar.setVisibility(View.GONE);
            if (spiceException instanceof NetworkException) {
                showToast(spiceException.getMessage());
            } else if (spiceException instanceof NoNetworkException) {
                showToast(spiceException.getMessage());
            }
        }

        @Override
        public void onRequestSuccess(SearchCitiesResponse searchCitiesResponse) {
            mProgressBar.setVisibility(View.GONE);
            // A null response empties the list instead of leaving results from earlier text on
            // screen.
            if (searchCitiesResponse == null) {
                mListView.setAdapter(null);
            } else {
                ArrayList<SearchCityHolder> citiesHolderList = createCitiesHolderList(searchCitiesResponse.result.response);
                ArrayAdapter<SearchCityHolder> adapter = new ArrayAdapter<SearchCityHolder>(getActivity(), android.R.layout.simple_list_item_1, citiesHolderList);
                mListView.setAdapter(adapter);
            }
        }

        /**
         * Each response entry is one country with its cities; for example, entries with 2 and 1
         * cities give 3 rows, in response order.
         */
        private ArrayList<SearchCityHolder> createCitiesHolderList(SearchCitiesResponse.Response[] response) {
            ArrayList<SearchCityHolder> citiesHolder = new ArrayList<SearchCityHolder>();
            for (SearchCitiesResponse.Response country : response) {
                City[] cities = country.cities;
                for (City city : cities) {
                    SearchCityHolder holder = new SearchCityHolder();
                    holder.city = city;
                    holder.country = country.country;
                    citiesHolder.add(holder);
                }
            }
            return citiesHolder;
        }

    }

}

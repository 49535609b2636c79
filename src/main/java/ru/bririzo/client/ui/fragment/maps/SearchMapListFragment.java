/*
 * Runs a place search over a map and a result list, both fed from one adapter. A search from the
 * panel cancels any earlier request, empties the adapter and sends a new request through the spice
 * manager. A response with places is appended to the adapter, and refreshMap then rebuilds every
 * marker in adapter order, so a marker's index in mMarkers matches its adapter position; the
 * info-window and activity-result handlers rely on that match. mIsInMapsStatePanelHide is shared
 * by the map click, showMapsLook and onResume, and decides whether the search panel is shown and
 * whether map scrolling is enabled.
 */
package ru.bririzo.client.ui.fragment.maps;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Collections;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.http.request.SearchJewishMapLocationsRequest;
import ru.bririzo.client.http.response.SearchJewishMapLocationResponse;
import ru.bririzo.client.models.JewishMapObjectType;
import ru.bririzo.client.models.Place;
import ru.bririzo.client.ui.activity.PlaceInformationActivity;
import ru.bririzo.client.ui.adapters.SearchMapResultAdapter;
import ru.bririzo.client.ui.widget.SearchMapPanel;
import ru.bririzo.client.utils.Constants;

public class SearchMapListFragment extends MapsBaseFragment {

    /**
     * Holds the search results; its item list is appended to by each response and is the only
     * source that refreshMap draws markers from.
     */
    private SearchMapResultAdapter mAdapter;
    private SearchMapPanel         mSearchMapPanel;
    /**
     * Markers in the same order as the adapter items, so a marker's index is the position of its
     * Place.
     */
    private ArrayList<Marker>      mMarkers                     = new ArrayList<Marker>();
    /**
     * Set to true once the user taps the map; while true, showMapsLook and onResume keep the
     * search panel hidden.
     */
    private boolean                mIsInMapsStatePanelHide      = false;
	/**
	 * The request currently in flight; the response listener reads it again to widen the radius
	 * and resend it.
	 */
	private SearchJewishMapLocationsRequest mRequest;
	private SearchJewishMapLocationResponse.Page mCurrentPage;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jewish_search_map_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSearchMapPanel = (SearchMapPanel) view.findViewById(R.id.search_map_panel);
        mSearchMapPanel.setOnSearchListener(mOnSearchListener);
        mSearchMapPanel.setOnNearbySearchListener(mOnNearbySearchListener);
        ListView lvSearchResults = (ListView) view.findViewById(R.id.lv_search_result);
        mAdapter = new SearchMapResultAdapter(getActivity(), mItemsOnClickListener, mAddToFavoriteClickListener);
        lvSearchResults.setAdapter(mAdapter);
        view.findViewById(R.id.my_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateToMyLocation();
            }
        });
        // Tapping a row switches to the map look and centers the camera on that place; null items
        // are skipped.
        lvSearchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Place place = (Place) adapterView.getItemAtPosition(position);
                if (place != null) {
                    showMapsLook();
                    animateToLocation(place.latitude, place.longitude);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsInMapsStatePanelHide) {
            showSearchPanel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned extra gives the adapter position of the place that was opened from a
        // marker; -1 means the extra was absent and nothing changes.
        if (requestCode == Constants.REQUEST_CODE.PLACE_INFORMATION && resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra(Constants.EXTRA.EXTRA_PLACE_POSITION, -1);
            if (position != -1) {
                Place place = mAdapter.getItem(position);
                // Only the in-memory flag is set here, then markers are redrawn so that this
                // place's pin turns green.
                place.isFavorite = true;
                mAdapter.notifyDataSetChanged();
                refreshMap();
            }
        }
    }

    private SearchMapPanel.OnSearchListener mOnSearchListener = new SearchMapPanel.OnSearchListener() {
        @Override
        public void onSearchClick(String searchText, ArrayList<JewishMapObjectType> jewishMapObjectTypes) {
            // Results are cleared before every new search because updateSearchResult appends
            // instead of replacing.
            clearData();
            mRequest = createDefaultRequest(searchText, jewishMapObjectTypes);
            getSpiceManager().execute(mRequest, new SearchMapResponseListener());
        }
    };

    private SearchMapPanel.OnSearchListener mOnNearbySearchListener = new SearchMapPanel.OnSearchListener() {
        @Override
        public void onSearchClick(String searchText, ArrayList<JewishMapObjectType> jewishMapObjectType) {
            clearData();
            mRequest = createDefaultRequest(searchText, jewishMapObjectType);
            // When the map has no location fix, the request keeps the camera-center coordinates
            // that createDefaultRequest put into it.
            Location myLocation = mMap.getMyLocation();
            if (myLocation != null) {
                mRequest.searchByUserLocation(myLocation.getLatitude(), myLocation.getLongitude());
            }
            getSpiceManager().execute(mRequest, new SearchMapResponseListener());
        }
    };

    /**
     * The adapter calls this for a row's own view, whose tag holds the Place; it does the same as
     * tapping the list row.
     */
    private View.OnClickListener mItemsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Place place = (Place) v.getTag();
            if (place != null) {
                showMapsLook();
                animateToLocation(place.latitude, place.longitude);
            }
        }
    };

    private View.OnClickListener mAddToFavoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Place place = (Place) v.getTag();
            // The flag check means a place is inserted into the database only once, even after
            // repeated taps.
            if (place != null && !place.isFavorite) {
                JewishApplication.getDbHelper().insertFavoritePlace(place);
                place.isFavorite = true;
                mAdapter.notifyDataSetChanged();
                refreshMap();
                // Show toast message about that object is added to favorites
                Toast.makeText(getActivity(), "Объект добавлен в Мои места", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void setUpMap() {
        super.setUpMap();
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The index is found by searching mMarkers, so it is valid as an adapter position
                // only while both lists come from the same refreshMap pass.
                int indexUnderClick = mMarkers.indexOf(marker);
                if (indexUnderClick != -1) {
                    Place place = mAdapter.getItem(indexUnderClick);
                    Intent intent = new Intent(getActivity(), PlaceInformationActivity.class);
                    intent.putExtra(Constants.EXTRA.EXTRA_PLACE, place);
                    intent.putExtra(Constants.EXTRA.EXTRA_PLACE_POSITION, indexUnderClick);
                    // The position is sent with the place so that onActivityResult can find the
                    // same adapter item when the activity returns RESULT_OK.
                    startActivityForResult(intent, Constants.REQUEST_CODE.PLACE_INFORMATION);
                }
            }
        });
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Remembering the hidden state keeps the panel hidden across later showMapsLook
                // and onResume calls.
                mIsInMapsStatePanelHide = true;
                hideSearchPanel();
            }
        });
    }

    @Override
    protected void showMapsLook() {
        super.showMapsLook();
        // In the map look the panel gets a translucent background; showListLook clears it to no
        // background.
        mSearchMapPanel.setBackgroundResource(R.drawable.transparent40);
        // A hidden panel lets the user scroll the map, while a visible panel disables map
        // scrolling, so that drags go to the panel.
        if (mIsInMapsStatePanelHide) {
            mSearchMapPanel.setVisibility(View.INVISIBLE);
            mMap.getUiSettings().setScrollGesturesEnabled(true);
        } else {
            mSearchMapPanel.setVisibility(View.VISIBLE);
            mMap.getUiSettings().setScrollGesturesEnabled(false);
        }
    }

    @Override
    protected void showListLook() {
        super.showListLook();
        mSearchMapPanel.setBackgroundResource(0);
        showSearchPanel();
    }

    /**
     * Visibility and map scrolling always change together: shown panel means scrolling is off, and
     * hideSearchPanel reverses both.
     */
    public void showSearchPanel() {
        mSearchMapPanel.setVisibility(View.VISIBLE);
        mMap.getUiSettings().setScrollGesturesEnabled(false);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            // Forces a relayout on older platform versions
            getView().requestLayout();
        }
    }

    public void hideSearchPanel() {
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        mSearchMapPanel.setVisibility(View.INVISIBLE);
    }

    public void setIsInMapsStatePanelHide(boolean isHide) {
        mIsInMapsStatePanelHide = isHide;
    }

    private SearchJewishMapLocationsRequest createDefaultRequest(String searchText, ArrayList<JewishMapObjectType> jewishMapObjectType) {
    	// Cancelling first stops a response from an earlier search being appended after clearData
    	// has emptied the list.
    	if (mRequest != null) {
    		getSpiceManager().cancel(mRequest);
    	}
    	// Text shorter than three characters asks for an exact match; for example "ab" sets
    	// isEqual, while "abc" does not.
    	boolean isEqual = searchText.length() < 3;
    	// The search is centered on the camera's current target, not on the device location.
    	LatLng latLng = mMap.getCameraPosition().target;
		return new SearchJewishMapLocationsRequest(searchText, isEqual, latLng.latitude, latLng.longitude, jewishMapObjectType);
	}

	private void updateSearchResult(SearchJewishMapLocationResponse data) {
        ArrayList<Place> currentData = mAdapter.getItems();
		// New locations are added after any existing items, so marker and list positions of
		// earlier results stay the same.
		Collections.addAll(currentData, data.result.locations);
		mAdapter.notifyDataSetChanged();
		refreshMap();
    }

	private void refreshMap() {
        // Every marker is removed and rebuilt, which keeps mMarkers exactly parallel to the
        // adapter items.
        mMap.clear();
        mMarkers.clear();
        ArrayList<Place> places = mAdapter.getItems();
        if (!places.isEmpty()) {
            LatLngBounds.Builder latLngBoundsBuilder = LatLngBounds.builder();
            for (Place place : places) {
                LatLng latLng = new LatLng(place.latitude, place.longitude);
                latLngBoundsBuilder.include(latLng);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.title(place.name);
                markerOptions.snippet(place.note);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(place.isFavorite ? R.drawable.pin_green : R.drawable.pin_red));
                mMarkers.add(mMap.addMarker(markerOptions));
            }
            // The camera fits all result positions with 100 pixels of padding around the bounds.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), 100));
        } else {
            // With no results the camera returns to the user's location.
            animateToMyLocation();
        }
    }

    private void clearData() {
        mAdapter.getItems().clear();
        mAdapter.notifyDataSetChanged();
        refreshMap();
    }

    private class SearchMapResponseListener implements RequestListener<SearchJewishMapLocationResponse> {

        @Override
        public void onRequestFailure(SpiceException e) {
            // Only network-related failures are shown to the user; any other SpiceException is
            // ignored without a message.
            if (e instanceof NetworkException) {
                showToast(e.getMessage());
            } else if (e instanceof NoNetworkException) {
                showToast(e.getMessage());
            }
        }

        @Override
        public void onRequestSuccess(SearchJewishMapLocationResponse data) {
            // Responses that are null or lack a location array are ignored, leaving the list as it
            // is.
            if (data != null && data.result != null && data.result.locations != null) {
            	if (data.result.locations.length == 0) {
            		// An empty page widens the radius and resends the same request. This repeats
            		// while responses come back empty, up to MAX_RADIUS, where the search ends with
            		// nothing found.
            		if (mRequest.getRadius() < SearchJewishMapLocationsRequest.MAX_RADIUS) {
            			mRequest.increaseRadius();
            			showToast("Search radius: " + mRequest.getRadius());
            			getSpiceManager().execute(mRequest, new SearchMapResponseListener());
            		}
            	} else {
            		updateSearchResult(data);
            	}
            }
        }
    }


}

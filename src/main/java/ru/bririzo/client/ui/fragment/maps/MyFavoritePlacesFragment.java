/*
 * Shows the user's favourite places from the database both as a list and as green markers on the
 * map, and opens in the list look. The places are loaded once into mPlaces, which the adapter and
 * updateMap share; mMarkers is rebuilt in the same order, so a marker's index works as an adapter
 * position. Tapping a place switches to the map and animates to it, and a long press offers
 * deletion, which updates the database, the list and the markers. Choosing the map action fits the
 * camera to all places, waiting for the first camera change if the map is not yet initialized.
 */
package ru.bririzo.client.ui.fragment.maps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import ru.bririzo.client.R;
import ru.bririzo.client.models.Place;
import ru.bririzo.client.ui.activity.PlaceInformationActivity;
import ru.bririzo.client.ui.adapters.MyFavoritePlacesAdapter;

public class MyFavoritePlacesFragment extends MapsBaseFragment {
    private MyFavoritePlacesAdapter mAdapter;
    private ArrayList<Place> mPlaces;
    /**
     * Entry i is the marker for mPlaces entry i; only updateMap fills it, and onInfoWindowClick
     * relies on that order.
     */
    private ArrayList<Marker> mMarkers = new ArrayList<Marker>();

    private View.OnClickListener mItemsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Used by the adapter's row views; a view whose tag is null is ignored.
            Place place = (Place) v.getTag();
            if (place != null) {
                showMapsLook();
                animateToLocation(place.latitude, place.longitude);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_favorite_places, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must come before super.onViewCreated, which reads the flag to choose the visible
        // container, so this screen starts in the list look.
        mIsMapsLook = false;
        super.onViewCreated(view, savedInstanceState);

        // The same list instance goes to the adapter, so removing from mPlaces changes both the
        // list and the next updateMap.
        mPlaces = getDbHelper().getFavoritePlaces();
        mAdapter = new MyFavoritePlacesAdapter(getActivity(), mPlaces, mItemsOnClickListener);

        ListView lvMyFavoritePlaces = (ListView) view.findViewById(R.id.lv_favorite_places);
        lvMyFavoritePlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Place place = (Place) parent.getItemAtPosition(position);
                if (place != null) {
                    showMapsLook();
                    animateToLocation(place.latitude, place.longitude);
                }
            }
        });
        // Returning true consumes the long press, so the normal item click does not also fire.
        lvMyFavoritePlaces.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Place place = (Place) parent.getItemAtPosition(position);
                if (place != null) {
                    // The dialog has a single entry, so any choice in it deletes the place.
                    new AlertDialog.Builder(getActivity()).setItems(
                            new CharSequence[]{"Удалить из Моих мест"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Order matters: the database row goes first, then the
                                    // in-memory entry and the adapter refresh, then the markers
                                    // are rebuilt so indices match the shortened list again.
                                    getDbHelper().deleteFavoritePlaceByID(place);
                                    mPlaces.remove(place);
                                    mAdapter.notifyDataSetChanged();
                                    updateMap();
                                }
                            }).show();
                }
                return true;
            }
        });
        lvMyFavoritePlaces.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the base onStart has fetched mMap, which updateMap uses without a null check;
        // the markers are redrawn on every start.
        updateMap();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemSelected = true;
        // Only the map action is overridden; the list action falls through to the base class.
        switch (item.getItemId()) {
            case R.id.action_show_maps_look:
                showMapsLook();
                if (!isInitialized) {
                    // Indeterminate progress with an empty title and message, shown until the
                    // first camera change.
                    mMapsProgress = ProgressDialog.show(getActivity(), "", "", true);
                    mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {
                            // An empty list is skipped because building bounds with no points
                            // throws; otherwise the camera fits every place with 100 px padding,
                            // and a single place gives zero-size bounds centred on it.
                            if (!mPlaces.isEmpty()) {
                                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                                for (Place place : mPlaces) {
                                    LatLng latLng = new LatLng(place.latitude, place.longitude);
                                    boundsBuilder.include(latLng);
                                }
                                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));
                            }

                            if (mMapsProgress != null) {
                                // Marks the map initialized so later map actions move the camera
                                // at once through the else branch.
                                isInitialized = true;
                                mMapsProgress.dismiss();
                            }

                            // One-shot: the listener removes itself after the first camera change.
                            mMap.setOnCameraChangeListener(null);
                        }
                    });
                } else {
                    // Already initialized: fits the same bounds immediately.
                    if (!mPlaces.isEmpty()) {
                        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                        for (Place place : mPlaces) {
                            LatLng latLng = new LatLng(place.latitude, place.longitude);
                            boundsBuilder.include(latLng);
                        }
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));
                    }
                }
                break;
            default:
                itemSelected = super.onOptionsItemSelected(item);
        }
        return itemSelected;
    }

    @Override
    protected void setUpMap() {
        // Replaces the base setUpMap without calling super, so the base listener that sets
        // isInitialized is never installed; here only the map action sets it.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Turns the marker back into a list position; -1 means the marker is not in the
                // current set, and nothing opens.
                int position = mMarkers.indexOf(marker);
                if (position != -1) {
                    Place place = mAdapter.getItem(position);
                    PlaceInformationActivity.openPlaceInformation(getActivity(), place);
                }
            }
        });
    }

    private void updateMap() {
        // Both the map and mMarkers are cleared so the rebuilt indices start again at 0 and follow
        // mPlaces order.
        mMap.clear();
        mMarkers.clear();
        for (Place place : mPlaces) {
            LatLng latLng = new LatLng(place.latitude, place.longitude);
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            // Name and note appear as the info window's title and snippet.
            options.title(place.name);
            options.snippet(place.note);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_green));
            Marker marker = mMap.addMarker(options);
            mMarkers.add(marker);
        }
    }
}

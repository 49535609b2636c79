/*
 * Hosts a Google map next to a list and lets the user switch between the two looks from options
 * menu items. onViewCreated finds both containers, adds or recovers a child SupportMapFragment,
 * and shows whichever look mIsMapsLook selects. onStart then fetches the GoogleMap and configures
 * it once, centring on the last known device location if there is one. Subclasses set mIsMapsLook
 * before calling super.onViewCreated to pick the starting look, override setUpMap to add their own
 * listeners, and move the camera with the animateToLocation helpers.
 */
package ru.bririzo.client.ui.fragment.maps;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import ru.bririzo.client.R;
import ru.bririzo.client.ui.fragment.JewishBaseFragment;

public class MapsBaseFragment extends JewishBaseFragment {

    /**
     * Re-read from the map fragment on every onStart and can be null while the map is unavailable;
     * the animate helpers and subclasses use it without a check.
     */
    protected GoogleMap mMap;
    /**
     * Set true by the first camera change seen by the default setUpMap; subclasses read it to tell
     * whether the map has settled.
     */
    protected boolean isInitialized = false;

    private static final int ANIMATE_ZOOM_LEVEL = 15;
    private View mListLook;
    private MenuItem mListLookMenuItem;
    private MenuItem mMapsLookMenuItem;
    private ViewGroup mMapsLook;
    private SupportMapFragment mMapView;

    /**
     * Not created here; subclasses show and dismiss it.
     */
    protected ProgressDialog mMapsProgress;

    /**
     * True means the map container is visible and the list is hidden; onViewCreated reads it, so a
     * subclass must set it before calling super.
     */
    protected boolean mIsMapsLook = true;

    /**
     * Keeps the map settings, the initial centring and setUpMap to one run per fragment instance,
     * even though onStart runs on every start.
     */
    private boolean mIsMapSetuped = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both containers must be in the subclass layout; a missing one fails at once with
        // IllegalStateException.
        mMapsLook = (ViewGroup) view.findViewById(R.id.maps_look);
        if (mMapsLook == null) {
            throw new IllegalStateException("Layout need contains R.id.maps_look");
        }

        mListLook = view.findViewById(R.id.list_look);
        if (mListLook == null) {
            throw new IllegalStateException("Layout need contains R.id.list_lool");
        }

        // On first creation a new map fragment is put into R.id.map; after a state restore the
        // child manager has already recreated it, so it is looked up instead of adding a second
        // one.
        if (savedInstanceState == null) {
            mMapView = new SupportMapFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.map, mMapView);
            transaction.commit();
            // Runs the commit now rather than later, so the map fragment is attached by the time
            // onStart calls getMap on it.
            getChildFragmentManager().executePendingTransactions();
        } else {
            mMapView = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        }

        if (mMapView == null) {
            throw new IllegalStateException("Layout need contains holder for maps with id map");
        }

        if (mIsMapsLook) {
            mMapsLook.setVisibility(View.VISIBLE);
            mListLook.setVisibility(View.GONE);
        } else {
            mMapsLook.setVisibility(View.GONE);
            mListLook.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setUpMapIfNeeded();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu items are cached for onPrepareOptionsMenu, showMapsLook and showListLook, all of
        // which need this to have run first.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.jewish_maps, menu);
        mMapsLookMenuItem = menu.findItem(R.id.action_show_maps_look);
        mListLookMenuItem = menu.findItem(R.id.action_show_list_look);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each look shows only the item that switches to the other look.
        if (mIsMapsLook) {
            mListLookMenuItem.setVisible(true);
            mMapsLookMenuItem.setVisible(false);
        } else {
            mListLookMenuItem.setVisible(false);
            mMapsLookMenuItem.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the two look actions are handled here; any other item goes to the superclass and
        // its result is returned.
        boolean itemSelected = true;
        switch (item.getItemId()) {
            case R.id.action_show_maps_look:
                showMapsLook();
                break;
            case R.id.action_show_list_look:
                showListLook();
                break;
            default:
                itemSelected = super.onOptionsItemSelected(item);
        }
        return itemSelected;
    }

    /**
     * Updates the flag, both menu items and both containers together, so they never disagree.
     */
    protected void showMapsLook() {
        mIsMapsLook = true;
        mListLookMenuItem.setVisible(true);
        mMapsLookMenuItem.setVisible(false);
        mMapsLook.setVisibility(View.VISIBLE);
        mListLook.setVisibility(View.GONE);
    }

    protected void showListLook() {
        mIsMapsLook = false;
        mListLookMenuItem.setVisible(false);
        mMapsLookMenuItem.setVisible(true);
        mMapsLook.setVisibility(View.GONE);
        mListLook.setVisibility(View.VISIBLE);
    }

    private void setUpMapIfNeeded() {
        // If getMap returns null, setup is skipped and tried again on the next onStart.
        mMap = mMapView.getMap();
        if (!mIsMapSetuped && mMap != null) {
            UiSettings settings = mMap.getUiSettings();
            // The built-in my-location button, zoom controls and rotation are off, while the
            // my-location layer itself stays on.
            settings.setMyLocationButtonEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setRotateGesturesEnabled(false);
            mMap.setMyLocationEnabled(true);

            ru.bririzo.client.utils.LocationManager locationManager = new ru.bririzo.client.utils.LocationManager(getActivity());
            // Centres on the app LocationManager's best recent fix within its MIN_DISTANCE and
            // getMinTime limits; with no fix, the camera keeps its default position.
            Location location = locationManager.getLastBestLocation(ru.bririzo.client.utils.LocationManager.MIN_DISTANCE, ru.bririzo.client.utils.LocationManager.getMinTime());
            if (location != null) {
                animateToLocation(location.getLatitude(), location.getLongitude());
            }

            // The subclass hook runs after the initial centring, and only then is setup marked
            // done.
            setUpMap();
            mIsMapSetuped = true;
        }
    }

    protected void setUpMap() {
        if (!isInitialized) {
            // One-shot listener: the first camera change marks the map initialized and then
            // removes the listener.
            mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    isInitialized = true;
                    mMap.setOnCameraChangeListener(null);
                }
            });
        }
    }

    /**
     * Uses the fix from the map's own my-location layer; does nothing if the map or the fix is
     * missing.
     */
    protected void animateToMyLocation() {
        if (mMap != null) {
            Location location = mMap.getMyLocation();
            if (location != null) {
                animateToLocation(location.getLatitude(), location.getLongitude());
            }
        }
    }

    protected void animateToLocation(double latitude, double longitude) {
        // Fixed zoom of 15; mMap must already be set.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), ANIMATE_ZOOM_LEVEL);
        mMap.animateCamera(update);
    }

    protected void animateToLocation(double latitude, double longitude, int zoomLevel) {
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel);
        mMap.animateCamera(update);
    }

    public boolean isMapsLook() {
        return mIsMapsLook;
    }
}

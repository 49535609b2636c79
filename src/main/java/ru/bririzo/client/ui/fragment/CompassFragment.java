/*
 * Drives a compass screen. The orientation sensor turns the dial through setNorth, location
 * updates give the CompassView its position, and a text view shows the city and country from
 * settings. onViewCreated sets up the sensor, the LocationManager and its listener and seeds the
 * view with the last known location. onStart registers the sensor listener, onResume refreshes the
 * place text, and onStop cancels location work and unregisters the sensor.
 */
package ru.bririzo.client.ui.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ru.bririzo.client.R;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.ui.widget.CompassView;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;
import ru.bririzo.client.utils.LocationManager;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class CompassFragment extends JewishBaseFragment implements SensorEventListener {

    @InjectView(R.id.compass)
    CompassView mCompassView;
    @InjectView(R.id.tv_current_location)
    TextViewHolo mCurrentLocation;
    private SensorManager mSensorManager;
    private Sensor mOrientation;
    private LocationManager mLocationManager;
    /**
     * Each new location is stored in the compass view and triggers an immediate redraw. Status and
     * provider callbacks are ignored.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mCompassView.setCurrentLocation(location);
            mCompassView.invalidate();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {}

        @Override
        public void onProviderEnabled(String s) {}

        @Override
        public void onProviderDisabled(String s) {}
    };

    public static Fragment newInstance() {
        return new CompassFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // for correct display custom title
        getActivity().setTitle(R.string.menu_compass);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_compass, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // For this sensor type, values[0] is the azimuth in degrees, which onSensorChanged uses.
        mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mLocationManager = new LocationManager(getActivity());
        mLocationManager.setChangedLocationListener(mLocationListener);
        // first request last location
        Location lastBestLocation = mLocationManager.getLastBestLocation(
                LocationManager.MIN_DISTANCE, LocationManager.getMinTime());
        // With no usable last location, the compass has none until the listener delivers one.
        if (lastBestLocation != null) {
            mCompassView.setCurrentLocation(lastBestLocation);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mOrientation is set in onViewCreated, which runs before onStart. Pairing registration
        // with unregistration in onStop limits readings to the time the fragment is started.
        mSensorManager.registerListener(this, mOrientation, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onResume(){
        super.onResume();
        updateCurrentLocation();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocationManager.cancel();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // The azimuth is negated so the dial turns against the device. For example, facing
            // east (90) sets north to -90.
            mCompassView.setNorth(-event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void updateCurrentLocation() {
        Country currentCountry = getSettingsManager().getCurrentCountry();
        City currentCity = getSettingsManager().getCurrentCity();
        // The text is shown only when both the country and the city are set, as city then country
        // in the summary format; otherwise it is cleared.
        if (currentCountry != null && currentCity != null) {
            mCurrentLocation.setText(getString(R.string.settings_location_summary_format,
                    currentCity.name, currentCountry.name));
        } else {
            mCurrentLocation.setText(null);
        }
    }
}

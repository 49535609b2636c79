/*
 * Sets up process-wide services when the application starts and exposes them through static
 * getters, so the rest of the app reaches them without a context. Everything is built in `init()`,
 * which `onCreate` calls. Until then every getter returns null. When automatic location is on and
 * a recent fix exists, it starts one background city search. `SearchCitiesListener` then picks the
 * nearest city, stores it as the current city and country in the settings, and saves it to the
 * database. It stops the request manager once the request finishes, whether it succeeded or
 * failed.
 */
package ru.bririzo.client;

import android.app.Application;
import android.location.Location;
import android.util.Pair;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import net.danlew.android.joda.ResourceZoneInfoProvider;

import ru.bririzo.client.db.DbHelper;
import ru.bririzo.client.http.request.SearchCityByLocationRequest;
import ru.bririzo.client.http.response.SearchCitiesResponse;
import ru.bririzo.client.http.service.JewishHTTPService;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.LocationManager;
import ru.bririzo.client.utils.SettingsManager;
import ru.bririzo.client.utils.TypefaceKeeper;

public class JewishApplication extends Application {
    /**
     * Static fields are assigned only in `init()` and live for the whole process.
     */
    private static SettingsManager sSettingsManager;
    private static String sFlurryAppKey;
    private static String sBugSenseKey;
    private static DbHelper sDbHelper;
    private static TypefaceKeeper sTypefaceKeeper;

    public static SettingsManager getSettingsManager() {
        return sSettingsManager;
    }

    public static String getFlurryAppKey() {
        return sFlurryAppKey;
    }

    public static DbHelper getDbHelper() {
        return sDbHelper;
    }

    public static String getBugSenseKey() {
        return sBugSenseKey;
    }

    public static TypefaceKeeper getTypefaceKeeper() {
        return sTypefaceKeeper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        // Registers the Joda time zone provider, which reads zone data from app resources, before
        // anything else in `init()`.
        ResourceZoneInfoProvider.init(this);
        sTypefaceKeeper = new TypefaceKeeper(this);

        // Default image options: clear the target view before loading, and cache each image in
        // memory and on disk. `ImageLoader` must be initialised with these before any display
        // call.
        final DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        final ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration
                .Builder(this)
                .defaultDisplayImageOptions(displayImageOptions)
                .build();
        ImageLoader.getInstance().init(imageLoaderConfig);
        sBugSenseKey = getString(R.string.bugsense);
        sFlurryAppKey = getString(R.string.flurry_key);
        // Uses the application context because these objects sit in static fields for the life of
        // the process.
        sSettingsManager = new SettingsManager(getApplicationContext());
        sDbHelper = new DbHelper(getApplicationContext());
        // The location lookup runs only when the user setting enables it. Otherwise the stored
        // current city is left untouched.
        if (sSettingsManager.isAutoDefinitionLocation()) {
            final LocationManager locationManager = new LocationManager(this);
            // The second argument is the cut-off time, 15 minutes before now.
            final Location last = locationManager.getLastBestLocation(LocationManager.MIN_DISTANCE, LocationManager.getMinTime());
            // If there is no fix newer than the cut-off, no request is made and the current city
            // stays unchanged on this launch.
            if (last != null) {
                final double latitude = last.getLatitude();
                final double longitude = last.getLongitude();
                final SearchCityByLocationRequest searchCityByLocationRequest = new SearchCityByLocationRequest(latitude, longitude, Constants.HTTP.Config.CITIES_DISTANCE);
                // A dedicated manager just for this one request. The listener stops it and drops
                // its reference after success or failure, so it is not left running.
                final SpiceManager spiceManager = new SpiceManager(JewishHTTPService.class);
                spiceManager.start(this);
                spiceManager.execute(searchCityByLocationRequest, new SearchCitiesListener(latitude, longitude, spiceManager));
            }
        }
    }

    /**
     * Keeps the device coordinates, so that `getNearestCity` measures from the fix rather than
     * from anything in the response.
     */
    private class SearchCitiesListener implements RequestListener<SearchCitiesResponse> {
        private double mLatitude;
        private double mLongitude;
        private SpiceManager mSpiceManager;

        public SearchCitiesListener(double latitude, double longitude, SpiceManager spiceManager) {
            mLatitude = latitude;
            mLongitude = longitude;
            mSpiceManager = spiceManager;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // On failure the settings and database stay as they were; only the manager is shut
            // down.
            mSpiceManager.shouldStop();
            mSpiceManager = null;
        }

        @Override
        public void onRequestSuccess(SearchCitiesResponse searchCitiesResponse) {
            final SearchCitiesResponse.Response[] responses = searchCitiesResponse.result.response;
            final Pair<Country, City> nearestCity = LocationManager.getNearestCity(mLatitude, mLongitude, responses);
            // When `getNearestCity` returns null, nothing is written.
            if (nearestCity != null) {
                final SettingsManager settingsManager = JewishApplication.getSettingsManager();
                // City and country are set together and committed in one go.
                // `insertCityToMyCities` then adds them to the saved list, reusing existing rows.
                settingsManager.setCurrentCity(nearestCity.second);
                settingsManager.setCurrentCountry(nearestCity.first);
                settingsManager.commit();
                JewishApplication.getDbHelper().insertCityToMyCities(nearestCity.first, nearestCity.second);
            }
            mSpiceManager.shouldStop();
            mSpiceManager = null;
        }
    }
}

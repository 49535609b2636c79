package ru.bririzo.client.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;

import java.util.List;

import ru.bririzo.client.R;
import ru.bririzo.client.http.response.SearchCitiesResponse;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;

/**
 * Wraps the system location service to fetch one-shot fixes. Its static helpers compare
 * coordinates as plain degrees.
 */
public class LocationManager {

    private static final String TAG = LocationManager.class.getSimpleName();

    /**
     * Минимальное расстояние, при котором новая локация считается существенно отличающийся от старой
     */
    public static final int MIN_DISTANCE = 100;
    /**
     * Минимальный интвервал времени для принятия решения об использовании сохраненной локации
     */
    public static final long MIN_INTERVAL = 1000 * 60 * 15;
    /**
     * Разница между двумя точками, при которой можно считать эти точки одинаковыми.
     * <p/>
     * Единица измерения не играет особой роли.
     */
    private static final double DISTANCE_EPSILON = 0.005;

    private final Context mContext;
    private final android.location.LocationManager mLocationManager;
    /**
     * Определение LocationListener, на который будут происходить обратные вызовы, когда местоположение изменится.
     */
    private LocationListener mLocationListener;
    private final Criteria mCriteria;

    public LocationManager(Context context) {
        mContext = context;
        mLocationManager = (android.location.LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        mCriteria = new Criteria();
        // Coarse accuracy lets getBestProvider choose a network provider, not only GPS, when a
        // one-shot update is requested.
        mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
    }

    /**
     * Возвращает страну и город, который находится ближе всех к локации
     *
     * @param latitude
     * @param longitude
     * @param response
     * @return пара (страна, город) или {@code null}, если не удалось найти город
     */
    public static Pair<Country, City> getNearestCity(double latitude, double longitude,
                                                     SearchCitiesResponse.Response[] response) {
        Country nearestCountry = null;
        City nearestCity = null;
        // The starting value is never compared, because the first city is taken while nearestCity is
        // null. With the strict < below, the first of several equally near cities wins. An empty
        // array, or countries with no cities, give null. A null array throws.
        double distance = 0;
        // перебираем все страны
        for (SearchCitiesResponse.Response responseCountry : response) {
            // перебираем все города каждой страны
            for (City city : responseCountry.cities) {
                double delta = getCartesianDistance(city.latitude, city.longitude, latitude, longitude);
                // если город ближе найденного ранее
                if (nearestCity == null || delta < distance) {
                    distance = delta;
                    nearestCountry = responseCountry.country;
                    nearestCity = city;
                }
            }
        }

        return nearestCity == null ? null : new Pair<>(nearestCountry, nearestCity);
    }

    /**
     * Определяет расстояние между двумя точками на карте.
     *
     * @param fromLatitude
     * @param fromLongitude
     * @param toLatitude
     * @param toLongitude
     * @return
     */
    public static double getCartesianDistance(double fromLatitude, double fromLongitude,
                                              double toLatitude, double toLongitude) {
        // This is a Euclidean distance in degrees, not metres. Longitude is subtracted as is, with
        // no wrapping at 180. Example: (0, 0) to (3, 4) gives 5.
        double latitude = (toLatitude - fromLatitude) * (toLatitude - fromLatitude);
        double longitude = (toLongitude - fromLongitude) * (toLongitude - fromLongitude);
        return Math.sqrt(latitude + longitude);
    }

    /**
     * Два объекта {@link Location} считаются одинаковыми, если расстояние между ними находится в
     * пределах {@link LocationManager#DISTANCE_EPSILON}
     *
     * @param a
     * @param b
     * @return
     */
    public static boolean isSameLocation(Location a, Location b) {
        // The bound is strict and in degrees. Differences of 0.003 and 0.004 give exactly 0.005,
        // which does not count as the same location.
        double distance = getCartesianDistance(a.getLatitude(), a.getLongitude()
                , b.getLatitude(), b.getLongitude());
        return distance < DISTANCE_EPSILON;
    }

    public static boolean isJerusalem(Context ctx, Location location) {
        // The resource strings are parsed on every call. A value that is not a number throws
        // NumberFormatException.
        return isSameLocation(getJerusalemLocation(ctx), location);
    }

    public static boolean isIsrael(Country country) {
        // A null country throws, and a null code gives false.
        return "IL".equals(country.code);
    }

    /**
     * Возвращает местоположение Иерусалима
     *
     * @param ctx
     * @return
     */
    public static Location getJerusalemLocation(Context ctx) {
        String latitudeAsString = ctx.getString(R.string.jerusalem_location_latitude);
        String longitudeAsString = ctx.getString(R.string.jerusalem_location_longitude);

        double latitude = Double.valueOf(latitudeAsString),
                longitude = Double.valueOf(longitudeAsString);

        // Only latitude and longitude are set. Accuracy and time keep their defaults.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public static long getMinTime() {
        // The cut-off is 15 minutes (900 000 ms) before now, meant as the time argument of
        // getLastBestLocation.
        return System.currentTimeMillis() - MIN_INTERVAL;
    }

    /**
     * LocationListener для получения одиночного уведомления о новом местоположении от настоящего момента.
     */
    protected final LocationListener mSingleUpdateListener =
            new LocationListener() {
                // Forwards the first fix to whatever listener is set at that moment, then
                // unregisters itself, so each request yields at most one callback.
                public void onLocationChanged(Location location) {
                    Log.d(TAG, "Single Location Update Received: " +
                            location.getLatitude() + "," + location.getLongitude());
                    if (mLocationListener != null) {
                        mLocationListener.onLocationChanged(location);
                    }
                    mLocationManager.removeUpdates(mSingleUpdateListener);
                }

                public void onProviderDisabled(String provider) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };

    /**
     * Устанавливает LocationListener на использование при обновлении местоположения.
     *
     * @param listener
     */
    public void setChangedLocationListener(LocationListener listener) {
        mLocationListener = listener;
    }


    /**
     * Отключает получение обновлений местоположения для обоих слушателей.
     */
    public void cancel() {
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        mLocationManager.removeUpdates(mSingleUpdateListener);
    }

    /**
     * @param accuracy
     * @param time
     * @return
     */
    @SuppressWarnings("ResourceType")
    public Location getLastBestLocation(int accuracy, long time) {
        // Fixes taken after the cut-off time compete on accuracy. Older fixes count only while no
        // newer one has been chosen, and then the newest of them wins. A fix whose time equals
        // time exactly is skipped.
        Location bestResult = null;
        float bestAccuracy = Float.MAX_VALUE;
        // Stays at Long.MIN_VALUE when nothing was chosen, so the check below then always asks for
        // a fresh fix.
        long bestTime = Long.MIN_VALUE;
        List<String> matchingProviders = mLocationManager.getAllProviders();

        for (String provider : matchingProviders) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null) {
                float locationAccuracy = location.getAccuracy();
                long locationTime = location.getTime();

                if (locationTime > time && locationAccuracy < bestAccuracy) {
                    bestResult = location;
                    bestAccuracy = locationAccuracy;
                    bestTime = locationTime;

                } else if (locationTime < time && bestAccuracy == Float.MAX_VALUE && locationTime > bestTime) {
                    bestResult = location;
                    bestTime = locationTime;
                }
            }
        }

        // Если сохраненное местоположение является старым или имеет плохую точность,
        // запросим одиночное обновление у лучшего доступного провайдера.
        if (mLocationListener != null && (bestTime < time || bestAccuracy > accuracy)) {
            String provider = mLocationManager.getBestProvider(mCriteria, true);
            if (provider != null) {
                // Zero interval and zero distance mean no throttling. The one-shot behaviour
                // relies on the listener removing itself.
                mLocationManager.requestLocationUpdates(provider, 0, 0.0f,
                        mSingleUpdateListener, mContext.getMainLooper());
            } else { // empty provider
                // With no enabled provider, the system location settings screen is opened, which
                // is a visible side effect of this getter.
                enableLocationSettings();
            }
        }

        return bestResult;
    }

    private void enableLocationSettings() {
        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     *
     * @return {@code true}, если включен GPS и/или сетевой провайдер
     */
    public boolean isProviderEnabled() {
        // Only GPS and network are checked, and other providers are ignored.
        boolean gpsProviderEnabled = mLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean networkProviderEnabled = mLocationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

        return gpsProviderEnabled || networkProviderEnabled;
    }
}

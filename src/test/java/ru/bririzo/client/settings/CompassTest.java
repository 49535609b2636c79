/*
 * Robolectric tests of the drawer's Compass section. They feed shadow location fixes and
 * orientation sensor events, then draw the CompassView onto a Canvas that records each rotate call
 * and compare the recorded angles. setUp registers the orientation sensor that turnDevice later
 * sends through. showCompass must run first, because it sets the activity field that turnDevice
 * and the Jerusalem lookups read. The first recorded rotation turns the dial opposite to the
 * azimuth. A second rotation appears only once a location is known, and it is the bearing from
 * that location to Jerusalem.
 */
package ru.bririzo.client.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.ui.activity.MainActivity;
import ru.bririzo.client.ui.widget.CompassView;
import ru.bririzo.client.utils.LocationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final android.location.LocationManager lm =
            (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Shadow of the system LocationManager. Tests set last-known fixes on it before the section
     * opens, so the compass finds them when it starts.
     */
    private final ShadowLocationManager locations = shadowOf(lm);
    private MainActivity activity;

    @Before
    public void setUp() {
        AppHost.start();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // turnDevice looks this sensor up with getDefaultSensor by type, so the event it builds
        // names a sensor the shadow SensorManager holds.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
    }

    @Test
    public void dialTurnsWithAzimuthAndNeedlePointsAtJerusalem() {
        // A fresh network fix, 50 m accurate and stamped now, set through location().
        Location moscow = location(55.75, 37.62);
        locations.setLastKnownLocation("network", moscow);
        // A more accurate but hour-old fix loses to the fresh one.
        Location stale = location(40.71, -74.0);
        stale.setAccuracy(5);
        // 3600 * 1000 ms is one hour; the product, 3,600,000, fits an int.
        stale.setTime(System.currentTimeMillis() - 3600 * 1000);
        locations.setLastKnownLocation("gps", stale);
        City city = new City();
        city.name = "Москва";
        Country country = new Country();
        country.name = "Россия";
        JewishApplication.getSettingsManager().setCurrentCity(city);
        JewishApplication.getSettingsManager().setCurrentCountry(country);
        // Committed before the section opens, so the label it fills at start reads "Москва,
        // Россия", the city and country names joined by a comma.
        JewishApplication.getSettingsManager().commit();

        Fragment fragment = showCompass();
        // Sent after the section is open, so the listener it registered receives azimuth 90.
        turnDevice(fragment, 90f);

        assertEquals("Москва, Россия", ((TextView) fragment.getView().findViewById(R.id.tv_current_location)).getText().toString());
        // The bearing is taken from the Moscow fix, not the stale New York one, so this assertion
        // also checks which fix the compass chose.
        float bearing = moscow.bearingTo(LocationManager.getJerusalemLocation(activity));
        // Azimuth 90 gives a dial rotation of -90, followed by the needle at the bearing.
        assertRotations(fragment, -90f, bearing);
    }

    @Test
    public void withoutLastKnownLocationTheNeedleWaitsForAFix() {
        Fragment fragment = showCompass();
        turnDevice(fragment, 0f);
        // With no fix, the label stays empty and only the dial's rotation is drawn: 0 for azimuth
        // 0, with no needle.
        assertEquals("", ((TextView) fragment.getView().findViewById(R.id.tv_current_location)).getText().toString());
        assertRotations(fragment, 0f);

        Location haifa = location(32.79, 34.99);
        // A fix from whichever provider the compass asked.
        for (String provider : lm.getAllProviders()) {
            locations.simulateLocation(provider, haifa);
        }
        // Runs the queued location callbacks on the main looper, so the view holds the fix before
        // it is drawn again.
        shadowOf(Looper.getMainLooper()).idle();
        assertRotations(fragment, 0f, haifa.bearingTo(LocationManager.getJerusalemLocation(activity)));
    }

    /** The drawer's Compass section. */
    private Fragment showCompass() {
        // Sets the activity field that turnDevice and the Jerusalem lookups use.
        activity = Sections.open(R.id.menu_compass);
        return Sections.section(activity);
    }

    private void turnDevice(Fragment fragment, float azimuth) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // values[0] is the azimuth; the other two values are zero.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION))
                .setValues(new float[]{azimuth, 0f, 0f})
                .build());
    }

    /**
     * A network fix, 50 m accurate and stamped now. Callers may override the accuracy and time
     * afterwards, as the stale fix does.
     */
    private static Location location(double latitude, double longitude) {
        Location location = new Location("network");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(50);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The dial is turned by the first rotation, the needle by the one after it. */
    private static void assertRotations(Fragment fragment, float... expected) {
        final List<Float> rotations = new ArrayList<>();
        CompassView compass = (CompassView) fragment.getView().findViewById(R.id.compass);
        // Gives the view a 400 by 400 size before it is drawn.
        compass.layout(0, 0, 400, 400);
        // Only rotate(float) is overridden, so the list holds those calls in drawing order; every
        // other drawing call keeps Canvas's behaviour.
        compass.draw(new Canvas() {
            @Override
            public void rotate(float degrees) {
                rotations.add(degrees);
            }
        });
        // The count is checked first, so a missing or extra needle rotation fails even when the
        // leading angles match; each angle then has a tolerance of 0.01 degrees.
        assertEquals(expected.length, rotations.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], rotations.get(i), 0.01f);
        }
    }
}

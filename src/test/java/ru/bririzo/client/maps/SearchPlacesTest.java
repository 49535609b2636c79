/*
 * Robolectric tests of the place search on the maps screen. Each test builds a fresh MapsScreen,
 * which must open on the search list fragment, then moves the map centre, runs a query and checks
 * the result rows, the markers and their pin icons. The helpers title and assertPins read rows and
 * markers by index, so every assertion depends on the order in which results and markers come
 * back. The first test keeps one GoogleMap reference across all its steps, so the pin change after
 * saving a favourite is read from the same marker list.
 */
package ru.bririzo.client.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.ui.fragment.maps.SearchMapListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchPlacesTest {
    /**
     * Built in openSearch before each test and closed in tearDown, so no test sees another test's
     * screen.
     */
    private MapsScreen screen;

    @Before
    public void openSearch() {
        screen = new MapsScreen();
        // Every test fails here, before its own steps, if the screen opens on anything but the
        // search list.
        assertTrue(screen.content() instanceof SearchMapListFragment);
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /**
     * Reads the title of the row-th child view; getChildAt counts only laid-out children, so row
     * is a visible position, and a missing row throws NullPointerException rather than failing an
     * assertion.
     */
    static String title(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Checks the marker count first and then each icon in marker order; for example,
     * assertPins(map, pin_red, pin_green) needs exactly two markers, with the second one green.
     */
    static void assertPins(GoogleMap map, int... icons) {
        assertEquals(icons.length, map.getMarkers().size());
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], map.getMarkers().get(i).getIcon().getResourceId());
        }
    }

    @Test
    public void searchShowsListAndMarkersAndTheRowButtonSavesAFavorite() {
        screen.centreAt(31.7767, 35.2200);
        screen.search("синагога");
        ListView list = screen.results(2);
        assertEquals("Большая синагога Иерусалима", title(list, 0));
        assertEquals("Синагога Хурва", title(list, 1));
        GoogleMap map = screen.map();
        assertPins(map, R.drawable.pin_red, R.drawable.pin_red);
        assertEquals("Синагога Хурва", map.getMarkers().get(1).getTitle());

        // Switching to the list look only hides the map view; the same GoogleMap keeps its
        // markers, which the pin check after the save relies on.
        screen.menu(R.id.action_show_list_look);
        assertEquals(View.VISIBLE, screen.view(R.id.list_look).getVisibility());
        assertEquals(View.GONE, screen.view(R.id.maps_look).getVisibility());

        // Saving the second row, Хурва, stores it as a favourite; its add button then turns
        // disabled and its marker, the second one, turns green while the first stays red.
        list.getChildAt(1).findViewById(R.id.btn_add).performClick();
        assertEquals("jlm-2", JewishApplication.getDbHelper().getFavoritePlaces().get(0).id);
        // The list is fetched again by its id instead of reusing list, so the check reads the view
        // that the screen shows after the save.
        assertFalse(screen.list(R.id.lv_search_result).getChildAt(1).findViewById(R.id.btn_add).isEnabled());
        assertPins(map, R.drawable.pin_red, R.drawable.pin_green);

        // Nearby looks around the user, in Moscow, though the map still shows Jerusalem.
        Location moscow = new Location(LocationManager.GPS_PROVIDER);
        moscow.setLatitude(55.7558);
        moscow.setLongitude(37.6173);
        moscow.setTime(System.currentTimeMillis());
        // The shadow LocationManager returns this fix only with the provider enabled and the last
        // known location set, so both calls below are needed.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, moscow);
        // btn_search reruns the query still in the field; the two expected rows are the Moscow
        // ones, near the GPS fix, not near the Jerusalem map centre.
        screen.view(R.id.btn_search).performClick();
        list = screen.results(2);
        assertEquals("Московская хоральная синагога", title(list, 0));
        assertEquals("Синагога в Марьиной Роще", title(list, 1));

        // A search from the keyboard looks where the map was panned to, not around the user.
        screen.centreAt(31.7767, 35.2200);
        screen.search("синагога");
        assertEquals("Большая синагога Иерусалима", title(screen.results(2), 0));
    }

    @Test
    public void nearbyWithoutALocationSearchesAroundTheMapCentre() {
        // No GPS fix is set in this test, so the Moscow map centre is the only source of the
        // Moscow result expected below.
        screen.centreAt(55.7558, 37.6173);
        ((TextView) screen.view(R.id.edt_search)).setText("Бейт Хабад");
        screen.view(R.id.btn_search).performClick();
        ListView list = screen.results(1);
        assertEquals("Бейт Хабад на Бронной", title(list, 0));
    }

    @Test
    public void anEmptyAnswerWidensTheRadiusAndAsksAgain() {
        // Hurva is about 7 km east-west of this centre: outside 5 km, inside 10 km.
        screen.centreAt(31.7751, 35.3050);
        // The first answer is empty, so the search is repeated with a wider radius; the toast then
        // reports the radius of the request that found Hurva: 10000 m.
        screen.search("Хурва");
        ListView list = screen.results(1);
        assertEquals("Синагога Хурва", title(list, 0));
        assertEquals("Search radius: 10000", ShadowToast.getTextOfLatestToast());
        // Every marker is checked, so a marker left over from any other place fails the test.
        for (Marker marker : screen.map().getMarkers()) {
            assertEquals("Синагога Хурва", marker.getTitle());
        }

        // A name found nowhere widens the radius up to 100 km, then stops.
        screen.search("Нигде");
        // Toasts for the smaller radii may come first; only the one for 100000 ends this wait.
        AppHost.waitUntil(() -> "Search radius: 100000".equals(ShadowToast.getTextOfLatestToast()));
        // Its answer, empty too, asks no more: a second later the last toast is still the same.
        final long settled = System.currentTimeMillis() + 1000;
        AppHost.waitUntil(() -> System.currentTimeMillis() > settled);
        // The text is unchanged, so no request with a radius beyond 100000 showed a toast.
        assertEquals("Search radius: 100000", ShadowToast.getTextOfLatestToast());
    }
}

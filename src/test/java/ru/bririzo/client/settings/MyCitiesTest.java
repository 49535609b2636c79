/*
 * Robolectric tests of the My Cities screen reached from Settings. A searched city joins the
 * stored My Cities list, and a tap there makes it the current city and country. Deleting the
 * current city through the long-press dialog clears the current location. Screens are reached
 * through Sections, which follows each started Intent into a built activity. The second test seeds
 * the database and settings directly before the screen opens, using small factories that fill only
 * the model fields the tests need.
 */
package ru.bririzo.client.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.ui.activity.MainActivity;
import ru.bririzo.client.ui.activity.preferences.LocationManualActivity;
import ru.bririzo.client.ui.activity.preferences.SearchCityActivity;
import ru.bririzo.client.utils.SettingsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCitiesTest {

    /**
     * The shared settings that the assertions read the current city and country from.
     */
    private final SettingsManager settings = JewishApplication.getSettingsManager();

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void foundCityJoinsMyCitiesAndATapMakesItCurrent() {
        LocationManualActivity manual = openMyCities();
        manual.findViewById(R.id.tv_search_city).performClick();
        // follow checks that the tap started SearchCityActivity and builds it from that intent.
        SearchCityActivity search = Sections.follow(manual, SearchCityActivity.class);
        ((EditText) search.findViewById(R.id.search_city_name)).setText("хайф");
        final ListView found = (ListView) search.findViewById(R.id.list);
        // The adapter is set only once the search for the partial "хайф" query has answered.
        AppHost.waitUntil(() -> found.getAdapter() != null);
        assertEquals("Хайфа, Хайфский округ, Израиль", rowText(found, 0));
        found.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The city is already stored in My Cities when the search screen finishes, before the
        // manual screen hears back.
        assertEquals("Хайфа", JewishApplication.getDbHelper().getMyCities().get(0).second.name);

        // The result is handed back by hand, because the two activities were built separately;
        // after it, the manual screen's list shows the new city.
        shadowOf(manual).receiveResult(search.getIntent(), Activity.RESULT_OK, null);
        ListView myCities = (ListView) manual.findViewById(R.id.list);
        assertEquals("Хайфа, Хайфский округ, Израиль", rowText(myCities, 0));
        // Tapping the row sets both the current city and its country.
        myCities.performItemClick(null, 0, 0);
        assertEquals("Хайфа", settings.getCurrentCity().name);
        assertEquals("Израиль", settings.getCurrentCountry().name);
    }

    @Test
    public void deletingTheCurrentCityClearsTheCurrentLocation() {
        Country israel = country("Израиль", "IL");
        City haifa = city("Хайфа", 32.79);
        JewishApplication.getDbHelper().insertCityToMyCities(israel, haifa);
        JewishApplication.getDbHelper().insertCityToMyCities(israel, city("Тель-Авив", 32.08));
        settings.setCurrentCountry(israel);
        settings.setCurrentCity(haifa);
        // Committed before the screen opens, so it can mark Haifa, row 0, as current.
        settings.commit();

        LocationManualActivity manual = openMyCities();
        ListView myCities = (ListView) manual.findViewById(R.id.list);
        assertEquals(0, myCities.getCheckedItemPosition());
        // Calling the listener directly opens the row's dialog; item 0 is the entry that deletes
        // the row.
        myCities.getOnItemLongClickListener().onItemLongClick(myCities, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);

        assertEquals(1, myCities.getCount());
        assertEquals("Тель-Авив", JewishApplication.getDbHelper().getMyCities().get(0).second.name);
        // Removing the current city also leaves the current city and country null.
        assertNull(settings.getCurrentCity());
        assertNull(settings.getCurrentCountry());
    }

    /** Settings in the drawer, then its manual-location row. */
    private static LocationManualActivity openMyCities() {
        // Opens the Settings section; its manual-location row starts LocationManualActivity, which
        // follow then builds.
        MainActivity main = Sections.open(R.id.menu_settings);
        main.findViewById(R.id.tv_location_manual).performClick();
        return Sections.follow(main, LocationManualActivity.class);
    }

    private static String rowText(ListView list, int position) {
        // The adapter's row view is itself the TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    private static Country country(String name, String code) {
        Country country = new Country();
        country.name = name;
        country.code = code;
        return country;
    }

    /**
     * regionName repeats the name and longitude is fixed at 35, so only the name and latitude
     * differ between seeded cities.
     */
    private static City city(String name, double latitude) {
        City city = new City();
        city.name = name;
        city.regionName = name;
        city.latitude = latitude;
        city.longitude = 35;
        return city;
    }
}

/*
 * Follows a search result into PlaceInformationActivity and back. A synagogue search around
 * Jerusalem's centre gives two rows and two markers. Tapping marker 1's info window starts the
 * information screen for a result, which is built as its own activity and saved from its menu. In
 * the first test the activity's result is handed back to MainActivity, and the search row and pin
 * must then show the place as a favorite. The second test inserts the same place beforehand, so
 * the row is already marked and saving adds nothing and reports RESULT_CANCELED.
 */
package ru.bririzo.client.maps;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.ui.activity.PlaceInformationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceInformationTest {
    private MapsScreen screen;

    @After
    public void tearDown() {
        screen.close();
    }

    /** Searches synagogues around Jerusalem's centre and taps the info window of marker index. */
    private ShadowActivity.IntentForResult openInformation(int index) {
        screen = new MapsScreen();
        screen.centreAt(31.7767, 35.2200);
        screen.search("синагога");
        screen.results(2);
        GoogleMap map = screen.map();
        map.performInfoWindowClick(map.getMarkers().get(index));
        return shadowOf(screen.activity).getNextStartedActivityForResult();
    }

    @Test
    public void infoWindowOpensTheInformationWhoseSaveMarksTheSearchRowOnReturn() {
        ShadowActivity.IntentForResult started = openInformation(1);
        assertEquals(PlaceInformationActivity.class.getName(), started.intent.getComponent().getClassName());

        Activity info = Robolectric.buildActivity(PlaceInformationActivity.class, started.intent).setup().get();
        assertEquals("Синагога Хурва", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Экскурсии по записи", ((TextView) info.findViewById(R.id.tv_note)).getText().toString());
        shadowOf(info).clickMenuItem(R.id.action_save);
        // The saved favorite keeps the search result's id, jlm-2.
        assertEquals("jlm-2", JewishApplication.getDbHelper().getFavoritePlaces().get(0).id);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        // The information activity was built on its own, so its code and data are handed to
        // MainActivity with receiveResult, then the looper is idled.
        shadowOf(screen.activity).receiveResult(started.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        MapsScreen.idle();
        ListView list = screen.list(R.id.lv_search_result);
        assertTrue(list.getChildAt(0).findViewById(R.id.btn_add).isEnabled());
        // Row 1 is the saved place, so its Add button is now disabled while row 0 stays enabled.
        // Its pin turns green and the other stays red.
        assertFalse(list.getChildAt(1).findViewById(R.id.btn_add).isEnabled());
        SearchPlacesTest.assertPins(screen.map(), R.drawable.pin_red, R.drawable.pin_green);
    }

    @Test
    public void aPlaceAlreadyAFavoriteShowsGreenAndIsNotSavedTwice() {
        // Same id as search result 1, so the search must recognise it as a favorite before
        // anything is saved.
        MyPlacesTest.favorite("jlm-2", "Синагога Хурва", 31.7751, 35.2313);
        ShadowActivity.IntentForResult started = openInformation(1);
        SearchPlacesTest.assertPins(screen.map(), R.drawable.pin_red, R.drawable.pin_green);
        assertFalse(screen.list(R.id.lv_search_result).getChildAt(1).findViewById(R.id.btn_add).isEnabled());

        Activity info = Robolectric.buildActivity(PlaceInformationActivity.class, started.intent).setup().get();
        shadowOf(info).clickMenuItem(R.id.action_save);
        assertEquals(1, JewishApplication.getDbHelper().getFavoritePlaces().size());
        // Saving a place that is already a favorite leaves a single entry and returns
        // RESULT_CANCELED, so nothing needs refreshing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());
    }
}

/*
 * Checks the "my places" tab of the map section against favorites already in the database. Each
 * test inserts its places before building MapsScreen, so the tab reads them when it first opens.
 * The test then follows the list, the green markers, the camera fit from the menu, a long-press
 * delete and an info-window click. tearDown closes the screen the test built.
 */
package ru.bririzo.client.maps;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.models.JewishMapObjectType;
import ru.bririzo.client.models.Place;
import ru.bririzo.client.ui.activity.PlaceInformationActivity;
import ru.bririzo.client.ui.fragment.maps.MyFavoritePlacesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPlacesTest {
    private MapsScreen screen;

    @After
    public void tearDown() {
        screen.close();
    }

    /**
     * Inserts one favorite with a fixed address, an empty note and the single type Synagogue, and
     * returns the same object.
     */
    static Place favorite(String id, String name, double latitude, double longitude) {
        Place place = new Place();
        place.id = id;
        place.name = name;
        place.address = "Иерусалим";
        place.note = "";
        place.latitude = latitude;
        place.longitude = longitude;
        place.types = new ArrayList<>();
        place.types.add(JewishMapObjectType.Synagogue);
        JewishApplication.getDbHelper().insertFavoritePlace(place);
        return place;
    }

    @Test
    public void myPlacesListsFavoritesDeletesOnLongPressAndOpensInformation() {
        // Inserted before the screen exists. Row order follows insertion, so p2 is row 1.
        favorite("p1", "Хурва", 31.775, 35.230);
        favorite("p2", "Большая синагога", 31.781, 35.218);
        screen = new MapsScreen();

        screen.tab(1);
        assertTrue(screen.content() instanceof MyFavoritePlacesFragment);
        ListView list = screen.list(R.id.lv_favorite_places);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Большая синагога", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        GoogleMap map = screen.map();
        assertEquals(2, map.getMarkers().size());
        for (Marker marker : map.getMarkers()) {
            assertEquals(R.drawable.pin_green, marker.getIcon().getResourceId());
        }

        // The map look fits the camera to the places once the map has been laid out.
        screen.menu(R.id.action_show_maps_look);
        assertEquals(31.778, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(35.224, map.getCameraPosition().target.longitude, 1e-9);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The long press is consumed, so it does not also click the row through to the map.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's first item deletes the pressed row, p1, so only p2 stays in the database,
        // the list and the map.
        shadowOf(dialog).clickOnItem(0);
        MapsScreen.idle();

        List<Place> left = JewishApplication.getDbHelper().getFavoritePlaces();
        assertEquals(1, left.size());
        assertEquals("p2", left.get(0).id);
        assertEquals(1, screen.list(R.id.lv_favorite_places).getAdapter().getCount());
        assertEquals(1, map.getMarkers().size());
        assertEquals("Большая синагога", map.getMarkers().get(0).getTitle());

        // Tapping the remaining marker's info window starts PlaceInformationActivity, with the
        // Place carried as the EXTRA_PLACE parcelable.
        map.performInfoWindowClick(map.getMarkers().get(0));
        Intent started = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(PlaceInformationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p2", ((Place) started.getParcelableExtra("EXTRA_PLACE")).id);
    }
}

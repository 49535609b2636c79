/*
 * Drives the add-place tab of the Jewish map section through MapsScreen, with GeocoderAnswers
 * standing in for every Geocoder the app creates. Every test starts on tab 2. Tests set the
 * geocoder's static answers, fill the form, press Add or Send, then check dialogs, toasts, the
 * favorites database and which tab fragment is shown. tearDown destroys the activity and clears
 * the static answers so no test sees another's geocoder setup.
 */
package ru.bririzo.client.maps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.models.JewishMapObjectType;
import ru.bririzo.client.models.Place;
import ru.bririzo.client.ui.fragment.maps.AddPlaceFragment;
import ru.bririzo.client.ui.fragment.maps.MyFavoritePlacesFragment;
import ru.bririzo.client.ui.fragment.maps.SearchMapListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderAnswers.class)
public class AddPlaceTest {
    /**
     * The four parts given to GeocoderAnswers.address below, joined with ", " in country, city,
     * street, house order, as the dialog and address field show them.
     */
    private static final String ADDRESS = "Израиль, Иерусалим, Яффо, 1";
    private MapsScreen screen;

    @Before
    public void openAddPlace() {
        // A new screen per test, opened on the add-place tab.
        screen = new MapsScreen();
        screen.tab(2);
        assertTrue(screen.content() instanceof AddPlaceFragment);
    }

    @After
    public void tearDown() {
        screen.close();
        // GeocoderAnswers keeps its answers in static fields, so they would otherwise carry over
        // to the next test.
        GeocoderAnswers.reset();
    }

    private EditText field(int id) {
        return screen.view(id);
    }

    /** Fills name and address and picks the type by its title, as the user sees the list. */
    private void fill(String name, String address, String typeTitle) {
        field(R.id.edt_name).setText(name);
        field(R.id.edt_address).setText(address);
        Spinner types = screen.view(R.id.sp_type);
        // Each spinner item is compared to the title. An unmatched title leaves the selection
        // unchanged; on duplicate titles the last one wins.
        for (int i = 0; i < types.getCount(); i++) {
            if (typeTitle.equals(types.getItemAtPosition(i))) {
                types.setSelection(i);
            }
        }
    }

    private static AlertDialog waitForDialog(final String messagePart) {
        AppHost.waitUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a missing message into "null", so a dialog with no message just
            // keeps the wait going.
            return dialog != null && dialog.isShowing()
                    && String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage()).contains(messagePart);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void tapYes(AlertDialog dialog) {
        // The main looper is idled after the click so work the button posts has run before the
        // test checks results.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MapsScreen.idle();
    }

    @Test
    public void longPressOffersTheAddressAndAddSavesThePlaceAndOpensMyPlaces() {
        // Reverse lookup answers 31.7830, 35.2190, while the lookup by name answers 31.7831,
        // 35.2191. The asserts below can then tell which lookup each value came from.
        GeocoderAnswers.atAnyPoint = GeocoderAnswers.address(31.7830, 35.2190, "Израиль", "Иерусалим", "Яффо", "1");
        GeocoderAnswers.byName.put(ADDRESS, GeocoderAnswers.address(31.7831, 35.2191, "Израиль", "Иерусалим", "Яффо", "1"));
        GoogleMap map = screen.map();

        map.performMapLongClick(new LatLng(31.7829, 35.2188));
        tapYes(waitForDialog("Адрес определен как: " + ADDRESS));
        assertEquals(ADDRESS, field(R.id.edt_address).getText().toString());
        // The marker sits at the reverse-geocoded point, not at the pressed point 31.7829,
        // 35.2188.
        assertEquals(new LatLng(31.7830, 35.2190), map.getMarkers().get(0).getPosition());
        assertEquals(View.VISIBLE, screen.view(R.id.list_look).getVisibility());

        fill("Музей Катастрофы", ADDRESS, "Еврейский музей");
        screen.view(R.id.btn_add).performClick();
        AppHost.waitUntil(() -> screen.content() instanceof MyFavoritePlacesFragment);

        List<Place> saved = JewishApplication.getDbHelper().getFavoritePlaces();
        assertEquals(1, saved.size());
        assertEquals("Музей Катастрофы", saved.get(0).name);
        assertEquals(ADDRESS, saved.get(0).address);
        assertEquals(JewishMapObjectType.JewishMuseum, saved.get(0).types.get(0));
        // 31.7831 is the by-name answer, so Add looks the typed address up again rather than
        // reusing the long-press point.
        assertEquals(31.7831, saved.get(0).latitude, 1e-9);
        assertEquals(1, screen.list(R.id.lv_favorite_places).getAdapter().getCount());
    }

    @Test
    public void sendAsksThenSavesAndPublishesThePlace() throws Exception {
        GeocoderAnswers.byName.put(ADDRESS, GeocoderAnswers.address(31.7831, 35.2191, "Израиль", "Иерусалим", "Яффо", "1"));
        fill("Бейт Хабад на Яффо", ADDRESS, "Бейт Хабад");

        screen.view(R.id.btn_send).performClick();
        tapYes(waitForDialog("Вы уверены, что хотите опубликовать этот объект?"));
        AppHost.waitUntil(() -> screen.content() instanceof MyFavoritePlacesFragment);

        assertEquals("Бейт Хабад на Яффо", JewishApplication.getDbHelper().getFavoritePlaces().get(0).name);
        // The portal now finds the published place near its coordinates.
        String search = "http://www.portal.example/aadminx/webservices/search_jewish_map_location.php"
                + "?mapCenterLatitude=31.7831&mapCenterLongitude=35.2191&regionalSearchMaxDistance=100&text="
                + URLEncoder.encode("Бейт Хабад на Яффо", "UTF-8");
        try (InputStream in = new URL(search).openStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"BeitKHabad\""));
        }
    }

    @Test
    public void emptyRequiredFieldTakesTheFocusAndAnUnknownAddressIsRefused() {
        // With every field empty, Add moves focus to the name field.
        screen.view(R.id.btn_add).performClick();
        assertTrue(field(R.id.edt_name).isFocused());

        field(R.id.edt_name).setText("Синагога");
        screen.view(R.id.btn_send).performClick();
        // With a name but no address, Send moves focus to the address field and opens no
        // confirmation dialog.
        assertTrue(field(R.id.edt_address).isFocused());
        assertNull(ShadowAlertDialog.getLatestDialog());

        // This address is not in byName, so lookup by name returns an empty list and Add shows a
        // toast instead of saving.
        fill("Синагога", "Нигде, 0", "Синагога");
        screen.view(R.id.btn_add).performClick();
        AppHost.waitUntil(() -> "Введен некорректный адрес".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(JewishApplication.getDbHelper().getFavoritePlaces().isEmpty());
        assertTrue(screen.content() instanceof AddPlaceFragment);

        // A geocoder with no service answers null: a long press offers nothing, Add refuses.
        GeocoderAnswers.unavailable = true;
        screen.map().performMapLongClick(new LatLng(31.7829, 35.2188));
        final TextView message = screen.view(R.id.message);
        AppHost.waitUntil(() -> "Укажите объект на карте".equals(message.getText().toString()));
        screen.view(R.id.btn_add).performClick();
        // The second toast comes from Add with the null geocoder.
        AppHost.waitUntil(() -> ShadowToast.shownToastCount() == 2);

        // Leaving the tab while the address is checked ends the check and its dialog.
        screen.view(R.id.btn_add).performClick();
        // Captured right after Add, while the address check's dialog is up.
        final Dialog check = ShadowDialog.getLatestDialog();
        ((ViewGroup) screen.maps.getView().findViewById(R.id.menu)).getChildAt(0).performClick();
        assertTrue(screen.content() instanceof SearchMapListFragment);
        AppHost.waitUntil(() -> !check.isShowing());
        // Still two: leaving for tab 0 ends the pending check, so it never adds a third toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}

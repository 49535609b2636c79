package ru.bririzo.client.maps;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.R;
import ru.bririzo.client.ui.activity.MainActivity;
import ru.bririzo.client.ui.fragment.JewishMapsFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Jewish map section as a user sees it: MainActivity started on the drawer's Jewish map, its
 * tabs, the visible tab fragment and its map, with the portal stand-in serving its requests.
 */
class MapsScreen {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final JewishMapsFragment maps;

    MapsScreen() {
        AppHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("EXTRA_OPEN_MENU_ID", R.id.menu_jewish_map);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        maps = (JewishMapsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the tab at position (0 search, 1 my places, 2 add place). */
    void tab(int position) {
        View menu = maps.getView().findViewById(R.id.menu);
        ((android.view.ViewGroup) menu).getChildAt(position).performClick();
        idle();
    }

    /** The fragment the current tab shows. */
    Fragment content() {
        FragmentManager children = maps.getChildFragmentManager();
        children.executePendingTransactions();
        return children.findFragmentById(R.id.content);
    }

    GoogleMap map() {
        return ((SupportMapFragment) content().getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    <T extends View> T view(int id) {
        return (T) content().getView().findViewById(id);
    }

    ListView list(int id) {
        ListView list = view(id);
        // Lays the rows out, as the screen would.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Pans the map so that its centre is at latitude, longitude. */
    void centreAt(double latitude, double longitude) {
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 13));
        idle();
    }

    /** Types text into the search panel and presses the keyboard's search key. */
    void search(String text) {
        EditText field = view(R.id.edt_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits for the search list to show count rows and returns it laid out. */
    ListView results(final int count) {
        AppHost.waitUntil(() -> ((ListView) view(R.id.lv_search_result)).getAdapter().getCount() == count);
        return list(R.id.lv_search_result);
    }

    /** The options menu item, as the action bar shows it. */
    void menu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    void close() {
        controller.pause().stop().destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package ru.bririzo.client;

import android.support.v4.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.bririzo.client.ui.activity.MainActivity;
import ru.bririzo.client.ui.fragment.AboutUsFragment;
import ru.bririzo.client.ui.fragment.ArticlesByCategoryFragment;
import ru.bririzo.client.ui.fragment.CalendarTabsFragment;
import ru.bririzo.client.ui.fragment.CompassFragment;
import ru.bririzo.client.ui.fragment.FavoritesFragment;
import ru.bririzo.client.ui.fragment.InterviewFragment;
import ru.bririzo.client.ui.fragment.JewishMapsFragment;
import ru.bririzo.client.ui.fragment.LibraryFragment;
import ru.bririzo.client.ui.fragment.SearchFragment;
import ru.bririzo.client.ui.fragment.preferences.SettingsFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Each test's application needs the HTTP service bound, while the portal itself is started
        // only once per JVM.
        AppHost.start();
    }

    @Test
    public void drawerOpensEachSection() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // News articles are the section shown at start.
        assertEquals(ArticlesByCategoryFragment.class, section(activity).getClass());

        // items and sections are parallel arrays: items[i] must open sections[i]. Ending on
        // menu_news shows that the start section can be reached again.
        int[] items = {R.id.menu_calendar, R.id.menu_jewish_map, R.id.menu_library, R.id.menu_compass,
                R.id.menu_interview, R.id.menu_favorite, R.id.menu_search, R.id.menu_settings,
                R.id.menu_about_us, R.id.menu_news};
        Class<?>[] sections = {CalendarTabsFragment.class, JewishMapsFragment.class, LibraryFragment.class,
                CompassFragment.class, InterviewFragment.class, FavoritesFragment.class, SearchFragment.class,
                SettingsFragment.class, AboutUsFragment.class, ArticlesByCategoryFragment.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            // Fragment transactions run on the main looper, so idling it lets the switch finish
            // before the check.
            shadowOf(getMainLooper()).idle();
            assertEquals(sections[i], section(activity).getClass());
        }
    }

    @Test
    public void recreationKeepsTheSectionShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.menu_library).performClick();
        shadowOf(getMainLooper()).idle();

        // Destroys the activity and builds it again from its saved state, as a rotation does. The
        // restored section must still be LibraryFragment rather than the start section.
        controller.recreate();
        shadowOf(getMainLooper()).idle();

        assertEquals(LibraryFragment.class, section(controller.get()).getClass());
    }

    @Test
    public void mapWithoutPlayServicesKeepsTheSectionAndOpensOnceTheyAreThere() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Makes Play Services report as missing when the map is tapped.
        GooglePlayServicesUtil.sStatus = ConnectionResult.SERVICE_MISSING;
        try {
            activity.findViewById(R.id.menu_jewish_map).performClick();
            shadowOf(getMainLooper()).idle();
            // With the services missing, the tap is refused and the start section stays.
            assertEquals(ArticlesByCategoryFragment.class, section(activity).getClass());
        } finally {
            // Restored in finally because the status is static: a failed assertion would otherwise
            // leave the services missing for the taps below and for later tests.
            GooglePlayServicesUtil.sStatus = ConnectionResult.SUCCESS;
        }

        // The user installs the services and taps the map again.
        activity.findViewById(R.id.menu_jewish_map).performClick();
        shadowOf(getMainLooper()).idle();
        // The earlier refusal must not block this tap once the services report success.
        assertEquals(JewishMapsFragment.class, section(activity).getClass());
    }

    private static Fragment section(MainActivity activity) {
        // The section is whatever fragment occupies content_frame, the container the drawer
        // switches.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}

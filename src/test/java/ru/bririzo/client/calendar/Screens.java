package ru.bririzo.client.calendar;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import kankan.wheel.widget.WheelView;
import ru.bririzo.client.AppHost;
import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.ui.activity.JewishBaseActivity;
import ru.bririzo.client.ui.activity.MainActivity;
import ru.bririzo.client.utils.SettingsManager;

/** Hosts a calendar section's fragment and works the date wheels as a user does. */
final class Screens {

    private Screens() {
    }

    static JewishBaseActivity host(Fragment fragment) {
        AppHost.start();
        JewishBaseActivity activity = Robolectric.buildActivity(JewishBaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens the app on the drawer's calendar section, whose first tab is the month. */
    static MainActivity openCalendar() {
        AppHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("EXTRA_OPEN_MENU_ID", R.id.menu_calendar);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the calendar section's tab: 0 month, 1 holidays, 2 converter, 3 zmanim. */
    static void tab(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.menu)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    static City city(String name, String region, double latitude, double longitude, int gmtOffset,
                     int gmtOffsetDST) {
        City city = new City();
        city.name = name;
        city.regionCode = region;
        city.zipCode = "";
        city.latitude = latitude;
        city.longitude = longitude;
        city.gmtOffset = gmtOffset;
        city.gmtOffsetDST = gmtOffsetDST;
        return city;
    }

    static Country country(String name, String code) {
        Country country = new Country();
        country.name = name;
        country.code = code;
        return country;
    }

    /**
     * Makes Jerusalem (as the portal knows it) the user's city, its winter time gmtOffset hours
     * from GMT and summer time an hour more.
     */
    static void liveInJerusalem(int gmtOffset) {
        SettingsManager settings = JewishApplication.getSettingsManager();
        settings.setCurrentCity(city("Иерусалим", "JM", 31.7683, 35.2137, gmtOffset, gmtOffset + 1));
        settings.setCurrentCountry(country("Израиль", "IL"));
        settings.commit();
    }

    /** Taps the wheel's "next" button. */
    static void next(WheelView wheel) {
        ((ViewGroup) wheel).getChildAt(2).performClick();
    }
}

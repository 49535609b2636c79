package ru.bririzo.client.calendar;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import kankan.wheel.widget.WheelView;
import ru.bririzo.client.AppHost;
import ru.bririzo.client.ui.activity.JewishBaseActivity;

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

    /** Taps the wheel's "next" button. */
    static void next(WheelView wheel) {
        ((ViewGroup) wheel).getChildAt(2).performClick();
    }
}

/*
 * Hosts a SettingsFragment in the container layout, passing it two values from the launching
 * intent: where the screen was opened from and a time in milliseconds.
 */
package ru.bririzo.client.ui.activity.preferences;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ru.bririzo.client.R;
import ru.bririzo.client.ui.activity.JewishBaseActivity;
import ru.bririzo.client.ui.fragment.preferences.SettingsFragment;
import ru.bririzo.client.utils.Constants;

public class SettingsActivity extends JewishBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_container);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and replacing it again would rebuild it from the intent.
        if (savedInstanceState == null) {
            String openFrom = getIntent().getStringExtra(Constants.EXTRA.EXTRA_OPEN_FROM);
            // Falls back to the current time when the intent carries no time extra.
            long timeInMillis = getIntent().getLongExtra(Constants.EXTRA.EXTRA_TIME_IN_MILLIS, System.currentTimeMillis());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // valueOf throws NullPointerException when the open-from extra is missing and
            // IllegalArgumentException when it names no OpenFrom constant, so callers must always
            // supply a valid name.
            ft.replace(R.id.fragment_container, SettingsFragment.newInstance(SettingsFragment.OpenFrom.valueOf(openFrom), timeInMillis));
            // This commit does not throw if the activity's state has already been saved.
            ft.commitAllowingStateLoss();

        }
    }
}

/*
 * Hosts a date-change fragment and hands the chosen date back to the caller as an activity result.
 * onCreate reads a start time in milliseconds from the launching intent and shows the fragment
 * once. The activity then waits for a DateChangedEvent on the bus, and the handler returns the new
 * time under the same extra key with RESULT_OK and finishes.
 */
package ru.bririzo.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.squareup.otto.Subscribe;

import ru.bririzo.client.R;
import ru.bririzo.client.events.DateChangedEvent;
import ru.bririzo.client.ui.fragment.ChangeDateFragment;
import ru.bririzo.client.utils.Constants;

public class ChangeDateActivity extends JewishBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        if (savedInstanceState == null) {
            // Falls back to the current time when the caller passes no start time.
            long timeInMillis = getIntent().getLongExtra(Constants.EXTRA.TIME_IN_MILLIS, System.currentTimeMillis());

            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.fragment_container, ChangeDateFragment.newInstance(timeInMillis));
            t.commitAllowingStateLoss();
        }

    }

    /**
     * Delivered only while resumed, since the base class registers with the bus in onResume and
     * unregisters in onPause.
     */
    @Subscribe
    public void dateChanged(DateChangedEvent event) {
        Intent data = new Intent();
        data.putExtra(Constants.EXTRA.TIME_IN_MILLIS, event.getTimeInMillis());
        setResult(RESULT_OK, data);
        finish();
    }

}

/*
 * Shows a single place in its own screen. The static helpers pack the place, and a position when
 * one is given, into the launching intent. onCreate unpacks them and installs the place fragment
 * once, leaving it to the fragment manager after recreation.
 */
package ru.bririzo.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import ru.bririzo.client.R;
import ru.bririzo.client.models.Place;
import ru.bririzo.client.ui.fragment.PlaceInformationFragment;
import ru.bririzo.client.utils.Constants;

public class PlaceInformationActivity extends JewishBaseActivity {

    public static void openPlaceInformation(Context ctx, Place place) {
        // -1 means no position, so the extra is left out of the intent.
        openPlaceInformation(ctx, place, -1);
    }

    public static void openPlaceInformation(Context ctx, Place place, int position) {
        Intent intent = new Intent(ctx, PlaceInformationActivity.class);
        intent.putExtra(Constants.EXTRA.EXTRA_PLACE, place);
        if (position != -1) {
            intent.putExtra(Constants.EXTRA.EXTRA_PLACE_POSITION, position);
        }

        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        if (savedInstanceState == null) {
            Place place = getIntent().getParcelableExtra(Constants.EXTRA.EXTRA_PLACE);
            // A missing position reads back as -1, the same value the helper skips, so the
            // fragment gets -1 whenever no position was given.
            int position = getIntent().getIntExtra(Constants.EXTRA.EXTRA_PLACE_POSITION, -1);

            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.fragment_container, PlaceInformationFragment.newInstance(place, position));
            t.commitAllowingStateLoss();
        }
    }

}

/*
 * Shows the details of one place passed in the arguments and lets the user save it as a favorite
 * from the options menu. newInstance stores the place and its list position. onViewCreated reads
 * the place into mPlace and fills five text fields, and the menu methods then use mPlace to
 * disable or perform the save. A save writes the place through the database helper and sets the
 * activity result to RESULT_OK with the stored position.
 */
package ru.bririzo.client.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.bririzo.client.R;
import ru.bririzo.client.models.Place;
import ru.bririzo.client.ui.ActionBarCustomView;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.annotation.ShowActionBarCustomView;

@ShowActionBarCustomView(customActionView = ActionBarCustomView.SHOW_CUSTOM_TITLE)
public class PlaceInformationFragment extends JewishBaseFragment {
    public static final String ARGS_PLACE = "args_place";
    public static final String ARGS_POSITION = "args_position";

    /**
     * Set in onViewCreated. The menu callbacks read it, so they rely on the view having been
     * created first.
     */
    private Place mPlace;

    public static Fragment newInstance(Place place, int position) {
        PlaceInformationFragment f = new PlaceInformationFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARGS_PLACE, place);
        args.putInt(ARGS_POSITION, position);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_place_information, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mPlace = getPlace();
        // If the place argument is missing, the text fields keep their inflated contents.
        if (mPlace != null) {
            ((TextView) ButterKnife.findById(view, R.id.tv_name)).setText(mPlace.name);
            ((TextView) ButterKnife.findById(view, R.id.tv_address)).setText(mPlace.address);
            ((TextView) ButterKnife.findById(view, R.id.tv_phone)).setText(mPlace.phoneNumber);
            ((TextView) ButterKnife.findById(view, R.id.tv_email)).setText(mPlace.email);
            ((TextView) ButterKnife.findById(view, R.id.tv_note)).setText(mPlace.note);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.place_information, menu);
        // A place that is already a favorite starts with its save item disabled.
        if (mPlace.isFavorite) {
            final MenuItem save = menu.findItem(R.id.action_save);
            save.setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;

        switch (item.getItemId()) {
            case R.id.action_save:
                // The flag prevents a second insert for the same place, and the item is also
                // disabled after the first save.
                if (!mPlace.isFavorite) {
                    getDbHelper().insertFavoritePlace(mPlace);
                    // Also updated in memory, so a later onCreateOptionsMenu keeps the item
                    // disabled.
                    mPlace.isFavorite = true;
                    item.setEnabled(false);

                    Intent intent = new Intent();
                    // The position given to newInstance is returned to the activity's caller under
                    // EXTRA_PLACE_POSITION.
                    intent.putExtra(Constants.EXTRA.EXTRA_PLACE_POSITION, getPlacePosition());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private Place getPlace() {
        return getArguments().getParcelable(ARGS_PLACE);
    }

    private int getPlacePosition() {
        // Bundle.getInt gives 0 when the key is absent.
        return getArguments().getInt(ARGS_POSITION);
    }
}

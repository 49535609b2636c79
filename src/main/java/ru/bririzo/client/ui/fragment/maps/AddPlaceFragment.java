/*
 * Screen for proposing a place on the map. A long press on the map runs GeocoderTask, which turns
 * the pressed point into an address and offers to put it in the address field and mark it. The add
 * and send buttons check the form, then run ReversGeocoderTask to turn the typed address into
 * coordinates and build a Place. Add stores the Place in the local database and posts
 * OpenMyFavoritePlacesEvent. Send stores it after a confirmation, then submits an AddPlaceRequest
 * through the spice manager and posts the same event once that succeeds. The two task fields let
 * onDestroyView cancel whatever is still running.
 */
package ru.bririzo.client.ui.fragment.maps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.bririzo.client.R;
import ru.bririzo.client.events.OpenMyFavoritePlacesEvent;
import ru.bririzo.client.helpers.BusProvider;
import ru.bririzo.client.http.request.AddPlaceRequest;
import ru.bririzo.client.http.response.AddPlaceResponse;
import ru.bririzo.client.models.JewishMapObjectType;
import ru.bririzo.client.models.Place;
import ru.bririzo.client.ui.widget.holo.EditTextHolo;
import ru.bririzo.client.ui.widget.holo.TextViewHolo;
import ru.bririzo.client.utils.LogHelper;
import ru.bririzo.client.utils.Utils;

public class AddPlaceFragment extends MapsBaseFragment implements View.OnClickListener {
    private TextViewHolo mTvMessage;
    /**
     * Non-null while a long-press lookup is running. Further long presses are ignored until
     * showGeocoderResult clears it or onDestroyView cancels it.
     */
    private GeocoderTask mGeocoderTask;
    /**
     * Set by each add or send click. Cleared only in onDestroyView.
     */
    private ReversGeocoderTask mReversGeocoderTask;
    private EditTextHolo mEdtName;
    private EditTextHolo mEdtAddress;
    private EditTextHolo mEdtTelephone;
    private EditTextHolo mEdtEmail;
    private Spinner mSpType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_place, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The my-location button only moves the map camera and has no effect on the form.
        view.findViewById(R.id.my_location).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        animateToMyLocation();
                    }
                });

        // The add and send buttons share onClick, which tells them apart by view id.
        view.findViewById(R.id.btn_add).setOnClickListener(this);
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        mTvMessage = (TextViewHolo) view.findViewById(R.id.message);
        mEdtName = (EditTextHolo) view.findViewById(R.id.edt_name);
        mEdtAddress = (EditTextHolo) view.findViewById(R.id.edt_address);
        mEdtTelephone = (EditTextHolo) view.findViewById(R.id.edt_telephone);
        mEdtEmail = (EditTextHolo) view.findViewById(R.id.edt_email);
        mSpType = (Spinner) view.findViewById(R.id.sp_type);
        // Items are added in enum declaration order, so a spinner position maps back to its type
        // through values()[position] when the Place is built.
        ArrayList<String> typesName = new ArrayList<String>();
        for (JewishMapObjectType type : JewishMapObjectType.values()) {
            typesName.add(getString(type.getTitleResId()));
        }
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, typesName);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpType.setAdapter(typeAdapter);
    }

    @Override
    public void onDestroyView() {
        if (mGeocoderTask != null) {
            mGeocoderTask.cancel(true);
            mGeocoderTask = null;
        }
        // The address check stops too, and its dialog goes with the view.
        if (mReversGeocoderTask != null) {
            mReversGeocoderTask.cancel(true);
            mReversGeocoderTask.mProgressDialog.dismiss();
            mReversGeocoderTask = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void setUpMap() {
        super.setUpMap();

        // mMap comes from the base class and is set up by the time super.setUpMap returns.
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // Starts a lookup only when none is running, and passes the pressed point as the
                // task's only parameter.
                if (mGeocoderTask == null) {
                    mGeocoderTask = new GeocoderTask(AddPlaceFragment.this);
                    mGeocoderTask.execute(latLng);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Send marks the lookup for remote publishing, while add stores the place locally
            // only. Both do nothing until isFieldCorrect passes.
            case R.id.btn_send:
                if (isFieldCorrect()) {
                    mReversGeocoderTask = new ReversGeocoderTask(true);
                    mReversGeocoderTask.execute(mEdtAddress.getText().toString());
                }
                break;
            case R.id.btn_add:
                if (isFieldCorrect()) {
                    mReversGeocoderTask = new ReversGeocoderTask(false);
                    mReversGeocoderTask.execute(mEdtAddress.getText().toString());
                }
                break;
        }
    }

    private void showGeocoderResult(final Address address) {
        // Clearing the field here re-enables long presses, whether or not an address was found.
        mGeocoderTask = null;
        mTvMessage.setText("Укажите объект на карте");
        if (address != null) {
            final StringBuilder message = new StringBuilder();
            // Parts the geocoder does not know, often the street or the house, are left out.
            for (String part : new String[]{address.getCountryName(), address.getLocality(),
                    address.getThoroughfare(), address.getSubThoroughfare()}) {
                if (part != null) {
                    // The separator goes only between parts that exist, so a country and city with
                    // no street or house give "Country, City".
                    message.append(message.length() > 0 ? ", " : "").append(part);
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Адрес определен как: " + message.toString() + "\nСохранить его как адрес объекта?");
            builder.setPositiveButton("Да",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes earlier markers so only the chosen address is shown. The
                            // marker goes at the geocoder's coordinates for the address, which may
                            // differ from the pressed point.
                            mMap.clear();

                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(new LatLng(address.getLatitude(), address.getLongitude()));
                            markerOptions.title(message.toString());
                            markerOptions.snippet(address.getCountryName());
                            mMap.addMarker(markerOptions);
                            mEdtAddress.setText(message.toString());

                            showListLook();
                        }
                    });
            builder.setNegativeButton("Нет",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining clears both the address field and the map, so no address
                            // is left in the form.
                            mEdtAddress.setText("");
                            mMap.clear();
                        }
                    });
            builder.show();
        }
    }

    /**
     * Name and address are required, checked in that order, and focus goes to the first empty one.
     * Phone and email may be left empty.
     */
    private boolean isFieldCorrect() {
        boolean result = false;
        if (TextUtils.isEmpty(mEdtName.getText())) {
            mEdtName.requestFocus();
        } else if (TextUtils.isEmpty(mEdtAddress.getText())) {
            mEdtAddress.requestFocus();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Holds the fragment only through a WeakReference, so a running lookup does not keep the
     * fragment in memory. Each callback fetches it again and stops if it is gone.
     */
    private static class GeocoderTask extends AsyncTask<LatLng, Void, Address> {
        private WeakReference<AddPlaceFragment> fragment;

        public GeocoderTask(AddPlaceFragment fragment) {
            this.fragment = new WeakReference<AddPlaceFragment>(fragment);
        }

        @Override
        protected void onPreExecute() {
            AddPlaceFragment f = fragment.get();
            if (f != null) {
                f.mTvMessage.setText("Пожалуйста подождите - идет поиск...");
            }
        }

        @Override
        protected Address doInBackground(LatLng... params) {
            Address address = null;
            AddPlaceFragment f = fragment.get();
            if (f != null) {
                LatLng latLng = params[0];
                // Uses the activity of the fragment fetched above, so the lookup runs only while
                // that fragment is still reachable.
                Geocoder geocoder = new Geocoder(f.getActivity());
                try {
                    // Up to 10 matches are requested but only the first is used. A null or empty
                    // list or an IOException yields null, and the message is then reset without a
                    // dialog.
                    List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 10);
                    address = addressList == null || addressList.isEmpty() ? null : addressList.get(0);
                } catch (IOException e) {
                    LogHelper.d("GeocoderTask", "", e);
                }
            }
            return address;
        }

        @Override
        protected void onPostExecute(Address address) {
            AddPlaceFragment f = fragment.get();
            // A cancelled task or a collected fragment leaves the screen untouched.
            if (f != null && !isCancelled()) {
                f.showGeocoderResult(address);
            }
        }
    }

    /**
     * Inner class that reads the form fields and fragment helpers directly. mSaveOnRemoteServer
     * chooses between publishing and a local-only save.
     */
    private class ReversGeocoderTask extends AsyncTask<String, Void, Address> {
        private ProgressDialog mProgressDialog;
        private final boolean mSaveOnRemoteServer;

        public ReversGeocoderTask(boolean saveOnRemoteServer) {
            mSaveOnRemoteServer = saveOnRemoteServer;
        }

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user cannot dismiss it. Only onPostExecute
            // closes it, or onDestroyView when it cancels the task.
            mProgressDialog = ProgressDialog.show(getActivity(), "Проверка адреса", "", true, false);
        }

        @Override
        protected Address doInBackground(String... params) {
            final String address = params[0];
            Address foundAddress = null;

            // Looks up the typed address text and keeps only the first of up to 10 matches. No
            // match, a null list or an IOException returns null, which onPostExecute reports as an
            // invalid address.
            Geocoder geocoder = new Geocoder(getActivity());
            try {
                List<Address> addressList = geocoder.getFromLocationName(address, 10);
                foundAddress = addressList == null || addressList.isEmpty() ? null : addressList.get(0);
            } catch (IOException e) {
                LogHelper.d("ReversGeocoderTask", "", e);
            }
            return foundAddress;

        }

        @Override
        protected void onPostExecute(Address address) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (address != null) {
                // Text fields come from the form, but latitude and longitude come from the
                // geocoded address rather than from any marker on the map.
                final Place place = new Place();
                place.address = mEdtAddress.getText().toString();
                place.email = mEdtEmail.getText().toString();
                place.name = mEdtName.getText().toString();
                place.types = new ArrayList<JewishMapObjectType>();
                // Depends on the spinner holding the enum values in declaration order, as built in
                // onViewCreated.
                place.types.add(JewishMapObjectType.values()[mSpType.getSelectedItemPosition()]);
                place.phoneNumber = mEdtTelephone.getText().toString();
                place.latitude = address.getLatitude();
                place.longitude = address.getLongitude();
                place.note = "";
                if (mSaveOnRemoteServer) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Объект после модерации будет доступен на карте для всех пользователей. Вы уверены, что хотите опубликовать этот объект?");
                    builder.setPositiveButton("Да",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The place is written locally before the request is sent, so
                                    // it is stored even if the upload fails. Choosing cancel
                                    // stores nothing.
                                    getDbHelper().insertFavoritePlace(place);
                                    String imeiCode = Utils.getDeviceIMEI(getActivity());
                                    AddPlaceRequest addPlaceRequest =
                                            new AddPlaceRequest(imeiCode, place);
                                    getSpiceManager().execute(addPlaceRequest, new AddPlaceResponseListener());
                                }
                            });
                    builder.setNegativeButton("Отмена", null);
                    builder.show();
                } else {
                    // The local-only path opens the favourites right away without contacting the
                    // server.
                    getDbHelper().insertFavoritePlace(place);
                    BusProvider.getInstance().post(new OpenMyFavoritePlacesEvent());
                }
            } else {
                showToast("Введен некорректный адрес");
            }
        }
    }

    private class AddPlaceResponseListener implements RequestListener<AddPlaceResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Only these three failure types show their message. Any other SpiceException produces
            // no feedback.
            if (spiceException instanceof NetworkException) {
                showToast(spiceException.getMessage());
            } else if (spiceException instanceof NoNetworkException) {
                showToast(spiceException.getMessage());
            } else if (spiceException instanceof RequestCancelledException) {
                showToast(spiceException.getMessage());
            }
        }

        @Override
        public void onRequestSuccess(AddPlaceResponse addPlaceResponse) {
            // A successful upload opens the favourites, just as the local-only path does.
            BusProvider.getInstance().post(new OpenMyFavoritePlacesEvent());
        }
    }
}

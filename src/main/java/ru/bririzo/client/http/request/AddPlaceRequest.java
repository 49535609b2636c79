/*
 * Sends a new Place to the server as GET parameters, on top of the shared ones from BaseRequest.
 * The answer is parsed into AddPlaceResponse by the default Gson path.
 */
package ru.bririzo.client.http.request;

import ru.bririzo.client.http.response.AddPlaceResponse;
import ru.bririzo.client.models.Place;
import ru.bririzo.client.utils.Constants;

public class AddPlaceRequest extends BaseRequest<AddPlaceResponse> {

    public AddPlaceRequest(String deviceId, Place place) {
        super(AddPlaceResponse.class);

        // This overwrites the format version put in by the BaseRequest constructor, because all
        // parameters live in one map keyed by name.
        addGetParam(Constants.HTTP.PARAMS.FORMAT_VERSION, "2.0");
        addGetParam(Constants.HTTP.PARAMS.DEVICE_ID, deviceId);
        addGetParam(Constants.HTTP.PARAMS.NAME, place.name);
        // Only the first type is sent, and an empty types list throws IndexOutOfBoundsException
        // here.
        addGetParam(Constants.HTTP.PARAMS.TYPES, place.types.get(0).name());
        addGetParam(Constants.HTTP.PARAMS.ADDRESS, place.address);
        addGetParam(Constants.HTTP.PARAMS.PHONE_NUMBER, place.phoneNumber);
        addGetParam(Constants.HTTP.PARAMS.EMAIL, place.email);
        addGetParam(Constants.HTTP.PARAMS.NOTE, place.note);
        // String.valueOf turns each double into decimal text, such as 1.5.
        addGetParam(Constants.HTTP.PARAMS.LATITUDE, String.valueOf(place.latitude));
        addGetParam(Constants.HTTP.PARAMS.LONGITUDE, String.valueOf(place.longitude));
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices/add_jewish_map_location.php";
    }
}

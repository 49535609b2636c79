package ru.bririzo.client.http.request;

import ru.bririzo.client.http.response.AddPlaceResponse;
import ru.bririzo.client.models.Place;

public class AddPlaceRequest extends BaseRequest<AddPlaceResponse> {

    public AddPlaceRequest(String deviceId, Place place) {
        super(AddPlaceResponse.class);

        addGetParam("formatVersion", "2.0");
        addGetParam("deviceID", deviceId);
        addGetParam("name", place.name);
        addGetParam("types", place.types.get(0).name());
        addGetParam("address", place.address);
        addGetParam("phoneNumber", place.phoneNumber);
        addGetParam("email", place.email);
        addGetParam("note", place.note);
        addGetParam("latitude", String.valueOf(place.latitude));
        addGetParam("longitude", String.valueOf(place.longitude));
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices/add_jewish_map_location.php";
    }
}

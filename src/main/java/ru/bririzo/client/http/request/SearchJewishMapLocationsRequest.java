package ru.bririzo.client.http.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.http.response.SearchJewishMapLocationResponse;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.models.JewishMapObjectType;
import ru.bririzo.client.models.Place;
import ru.bririzo.client.models.RegionalSearchType;

public class SearchJewishMapLocationsRequest extends BaseRequest<SearchJewishMapLocationResponse> {

    /** The widest radius in metres that a search with no results widens to. */
    public static final int MAX_RADIUS = 100_000;

    private int mRadius = 5_000;


    public SearchJewishMapLocationsRequest(String searchString,
                                           boolean equalSearch,
                                           double mapCenterLatitude,
                                           double mapCenterLongitude,
                                           List<JewishMapObjectType> objectTypes) {
        super(SearchJewishMapLocationResponse.class);

        addGetParam("formatVersion", "2.0");
        addGetParam("regionalSearchMaxDistance", String.valueOf(mRadius));

        addGetParam("text", searchString);
        addGetParam("mode", equalSearch ? "equal" : "like");

        addGetParam("regionalSearchType", RegionalSearchType.SearchTypeNone.name());

        //center of the map in which search will be performed
        addGetParam("mapCenterLatitude", String.valueOf(mapCenterLatitude));
        addGetParam("mapCenterLongitude", String.valueOf(mapCenterLongitude));

        //types of places, sent only when given
        if (objectTypes != null && !objectTypes.isEmpty()) {
            addGetParam("objectTypes", TextUtils.join(",", objectTypes));
        }
    }

    public void searchByCityAndCountry(Country country, City city) {
        if (country != null && city != null) {
            addGetParam("regionalSearchType", RegionalSearchType.SearchTypeByCityAndCountry.name());
            addGetParam("countryCode", country.code);
            addGetParam("regionCode", city.regionCode);
            addGetParam("cityName", city.name);
        }
    }

    public void searchByUserLocation(double lat, double lng) {
        addGetParam("regionalSearchType", RegionalSearchType.SearchTypeByUserLocation.name());
        addGetParam("userLocationLatitude", String.valueOf(lat));
        addGetParam("userLocationLongitude", String.valueOf(lng));
    }

    public void increaseRadius() {
        mRadius += 5_000;
        addGetParam("regionalSearchMaxDistance", String.valueOf(mRadius));
    }

    public int getRadius() {
        return mRadius;
    }

    public void setPage(int page) {
        addGetParam("page", String.valueOf(page));
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices/search_jewish_map_location.php";
    }

    @Override
    protected SearchJewishMapLocationResponse createObjectFromResult(String result) throws ParseException, XmlPullParserException, IOException {
        GsonBuilder gsonBuilder = new GsonBuilder();

        gsonBuilder.registerTypeAdapter(Integer.class, new IntegerDeserializer());
        gsonBuilder.registerTypeAdapter(Double.class, new DoubleDeserializer());

        Gson gson = gsonBuilder.create();
        SearchJewishMapLocationResponse response = gson.fromJson(result, SearchJewishMapLocationResponse.class);

        if (response != null && response.result != null && response.result.locations != null) {
            for (Place place : response.result.locations) {
                place.isFavorite = JewishApplication.getDbHelper().isFavoritePlace(place);
            }
        }

        return response;
    }

    private class IntegerDeserializer implements JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return Integer.parseInt(json.getAsJsonPrimitive().getAsString());
        }
    }

    private class DoubleDeserializer implements JsonDeserializer<Double> {
        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return Double.parseDouble(json.getAsJsonPrimitive().getAsString());
        }
    }

}

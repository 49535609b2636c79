/*
 * Searches map places by text around a map centre, using a radius the caller can widen step by
 * step and an optional regional filter by city and country or by user location. Each method
 * rewrites entries in the shared parameter map, so the calls made before a load decide what that
 * load sends, and the latest call wins when two of them set the same key. The response is parsed
 * with lenient Integer and Double adapters. Each place is then marked as a favourite or not by
 * checking the local database.
 */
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
import ru.bririzo.client.utils.Constants;

public class SearchJewishMapLocationsRequest extends BaseRequest<SearchJewishMapLocationResponse> {

    /** The widest radius in metres that a search with no results widens to. */
    public static final int MAX_RADIUS = 100_000;

    /**
     * Starts at 5,000 and grows by 5,000 per increaseRadius call, so reaching MAX_RADIUS takes 19
     * calls.
     */
    private int mRadius = 5_000;


    public SearchJewishMapLocationsRequest(String searchString,
                                           boolean equalSearch,
                                           double mapCenterLatitude,
                                           double mapCenterLongitude,
                                           List<JewishMapObjectType> objectTypes) {
        super(SearchJewishMapLocationResponse.class);

        // Replaces the BaseRequest default format version with the search-specific one.
        addGetParam(Constants.HTTP.PARAMS.FORMAT_VERSION, Constants.HTTP.Config.FORMAT_VERSION_SEARCH);
        // mRadius already holds 5,000 here, because field initializers run right after super() and
        // before the rest of the constructor body.
        addGetParam(Constants.HTTP.PARAMS.REGIONAL_SEARCH_MAX_DISTANCE, String.valueOf(mRadius));

        addGetParam(Constants.HTTP.PARAMS.TEXT, searchString);
        // A true equalSearch selects exact matching, and false selects the like mode.
        addGetParam(Constants.HTTP.PARAMS.MODE, equalSearch ? Constants.HTTP.PARAMS.MODE_VALUE.EQUAL : Constants.HTTP.PARAMS.MODE_VALUE.LIKE);

        // Defaults to no regional filter. searchByCityAndCountry or searchByUserLocation may
        // replace this value before the load.
        addGetParam(Constants.HTTP.PARAMS.REGIONAL_SEARCH_TYPE, RegionalSearchType.SearchTypeNone.name());

        //center of the map in which search will be performed
        addGetParam(Constants.HTTP.PARAMS.MAP_CENTER_LATITUDE, String.valueOf(mapCenterLatitude));
        addGetParam(Constants.HTTP.PARAMS.MAP_CENTER_LONGITUDE, String.valueOf(mapCenterLongitude));

        //types of places, sent only when given
        if (objectTypes != null && !objectTypes.isEmpty()) {
            // TextUtils.join calls toString on each type and puts commas between the results.
            addGetParam(Constants.HTTP.PARAMS.OBJECT_TYPES, TextUtils.join(",", objectTypes));
        }
    }

    public void searchByCityAndCountry(Country country, City city) {
        // If either argument is null nothing changes, and the search keeps whatever regional type
        // was set before.
        if (country != null && city != null) {
            addGetParam(Constants.HTTP.PARAMS.REGIONAL_SEARCH_TYPE, RegionalSearchType.SearchTypeByCityAndCountry.name());
            addGetParam(Constants.HTTP.PARAMS.COUNTRY_CODE, country.code);
            addGetParam(Constants.HTTP.PARAMS.REGION_CODE, city.regionCode);
            addGetParam(Constants.HTTP.PARAMS.CITY_NAME, city.name);
        }
    }

    public void searchByUserLocation(double lat, double lng) {
        // Only the search type and user coordinates are written here. Country, region and city
        // entries left by an earlier searchByCityAndCountry call stay in the map and are still
        // sent.
        addGetParam(Constants.HTTP.PARAMS.REGIONAL_SEARCH_TYPE, RegionalSearchType.SearchTypeByUserLocation.name());
        addGetParam(Constants.HTTP.PARAMS.USER_LOCATION_LATITUDE, String.valueOf(lat));
        addGetParam(Constants.HTTP.PARAMS.USER_LOCATION_LONGITUDE, String.valueOf(lng));
    }

    public void increaseRadius() {
        // Each call adds 5,000 and rewrites the distance parameter. This method does not compare
        // the radius against MAX_RADIUS.
        mRadius += 5_000;
        addGetParam(Constants.HTTP.PARAMS.REGIONAL_SEARCH_MAX_DISTANCE, String.valueOf(mRadius));
    }

    public int getRadius() {
        return mRadius;
    }

    public void setPage(int page) {
        // Until this is called, the page parameter is absent from the query.
        addGetParam(Constants.HTTP.PARAMS.PAGE, String.valueOf(page));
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

        // Any level of the parsed result may be null, so all three are checked before the loop and
        // an empty answer passes through unchanged.
        if (response != null && response.result != null && response.result.locations != null) {
            for (Place place : response.result.locations) {
                // Overwrites whatever was parsed for isFavorite with the local database answer,
                // making one lookup per place.
                place.isFavorite = JewishApplication.getDbHelper().isFavoritePlace(place);
            }
        }

        return response;
    }

    private class IntegerDeserializer implements JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Parses the primitive's text, so both 3 and "3" give 3. A non-numeric string throws
            // NumberFormatException.
            return Integer.parseInt(json.getAsJsonPrimitive().getAsString());
        }
    }

    private class DoubleDeserializer implements JsonDeserializer<Double> {
        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Double.parseDouble accepts text such as "1.5" as well as plain JSON numbers. A
            // non-numeric string throws NumberFormatException.
            return Double.parseDouble(json.getAsJsonPrimitive().getAsString());
        }
    }

}

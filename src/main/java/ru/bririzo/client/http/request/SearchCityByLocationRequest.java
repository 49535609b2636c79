/*
 * Looks up cities near a coordinate within a given distance. Latitude, longitude and distance are
 * sent as text parameters, and the JSON answer is parsed into SearchCitiesResponse through
 * BaseRequest.
 */
package ru.bririzo.client.http.request;

import ru.bririzo.client.http.response.SearchCitiesResponse;
import ru.bririzo.client.utils.Constants;

public class SearchCityByLocationRequest extends BaseRequest<SearchCitiesResponse> {

    public SearchCityByLocationRequest(double latitude, double longitude, int citiesDistance) {
        super(SearchCitiesResponse.class);

        addGetParam(Constants.HTTP.PARAMS.LATITUDE, String.valueOf(latitude));
        addGetParam(Constants.HTTP.PARAMS.LONGITUDE, String.valueOf(longitude));
        addGetParam(Constants.HTTP.PARAMS.DISTANCE, String.valueOf(citiesDistance));
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices/search_cities_by_location.php";
    }
}

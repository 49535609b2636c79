/*
 * Searches cities by name, passing the match mode through unchanged as a parameter. Loading and
 * Gson parsing into SearchCitiesResponse come from BaseRequest.
 */
package ru.bririzo.client.http.request;

import ru.bririzo.client.http.response.SearchCitiesResponse;
import ru.bririzo.client.utils.Constants;

public class SearchCityRequest extends BaseRequest<SearchCitiesResponse> {

    public SearchCityRequest(String cityName, String mode) {
        super(SearchCitiesResponse.class);

        addGetParam(Constants.HTTP.PARAMS.NAME, cityName);
        addGetParam(Constants.HTTP.PARAMS.MODE, mode);
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices/search_cities.php";
    }

}

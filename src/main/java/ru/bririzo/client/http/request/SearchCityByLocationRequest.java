package ru.bririzo.client.http.request;

import ru.bririzo.client.http.response.SearchCitiesResponse;

public class SearchCityByLocationRequest extends BaseRequest<SearchCitiesResponse> {

    public SearchCityByLocationRequest(double latitude, double longitude, int citiesDistance) {
        super(SearchCitiesResponse.class);

        addGetParam("latitude", String.valueOf(latitude));
        addGetParam("longitude", String.valueOf(longitude));
        addGetParam("distance", String.valueOf(citiesDistance));
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices/search_cities_by_location.php";
    }
}

package ru.bririzo.client.http.request;

import ru.bririzo.client.http.response.SearchCitiesResponse;

public class SearchCityRequest extends BaseRequest<SearchCitiesResponse> {

    public SearchCityRequest(String cityName, String mode) {
        super(SearchCitiesResponse.class);

        addGetParam("name", cityName);
        addGetParam("mode", mode);
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices/search_cities.php";
    }

}

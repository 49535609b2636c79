package ru.bririzo.client.http.request;

import ru.bririzo.client.http.response.LoadBooksCategoriesResponse;

public class LoadBooksCategoryRequest extends BaseRequest<LoadBooksCategoriesResponse> {

    public LoadBooksCategoryRequest() {
        super(LoadBooksCategoriesResponse.class);

        addGetParam("platform", "Android");
        addGetParam("formatVersion", "2.0");
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices-test/get_book_categories.php";
    }
}

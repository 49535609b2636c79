/*
 * Asks for the book categories, overriding the platform and format version with its own values in
 * place of the BaseRequest defaults. The body goes through the default Gson parsing into
 * LoadBooksCategoriesResponse.
 */
package ru.bririzo.client.http.request;

import ru.bririzo.client.http.response.LoadBooksCategoriesResponse;
import ru.bririzo.client.utils.Constants;

public class LoadBooksCategoryRequest extends BaseRequest<LoadBooksCategoriesResponse> {

    public LoadBooksCategoryRequest() {
        super(LoadBooksCategoriesResponse.class);

        addGetParam(Constants.HTTP.PARAMS.PLATFORM, Constants.HTTP.Config.ANDROID_PLATFORM);
        addGetParam(Constants.HTTP.PARAMS.FORMAT_VERSION, "2.0");
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices-test/get_book_categories.php";
    }
}

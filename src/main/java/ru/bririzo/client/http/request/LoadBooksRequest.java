/*
 * Builds a paged book-list query, optionally limited to one category, and lets the caller move
 * between pages. Each page change rewrites the page parameter in the shared map, so the next load
 * of this same object fetches that page.
 */
package ru.bririzo.client.http.request;

import ru.bririzo.client.http.response.LoadBooksResponse;
import ru.bririzo.client.utils.Constants;

public class LoadBooksRequest extends BaseRequest<LoadBooksResponse> {

    private int mPage = 1;

    public LoadBooksRequest(int categoriesId) {
        super(LoadBooksResponse.class);

        addGetParam(Constants.HTTP.PARAMS.PLATFORM, Constants.HTTP.Config.ANDROID_PLATFORM);
        addGetParam(Constants.HTTP.PARAMS.FORMAT_VERSION, "2.0");
        addGetParam(Constants.HTTP.PARAMS.ACCEPT_BOOK_FORMAT_VERSION, Constants.HTTP.Config.ACCEPT_BOOK_FORMAT_VERSION);
        addGetParam(Constants.HTTP.PARAMS.BOOK_PURPOSE, Constants.HTTP.Config.BOOK_PURPOSE);
        addGetParam(Constants.HTTP.PARAMS.BOOK_TYPE, Constants.HTTP.Config.BOOK_TYPE);

        // A value of -1 means no category filter, and in that case the parameter is left out of
        // the query entirely.
        if (categoriesId != -1) {
            addGetParam(Constants.HTTP.PARAMS.BOOK_CATEGORIES_ID, String.valueOf(categoriesId));
        }

        addGetParam(Constants.HTTP.PARAMS.PAGE, String.valueOf(mPage));
    }

    public void increasePage() {
        // The counter and the parameter are updated together, so getPage matches what the next
        // load sends.
        mPage++;
        addGetParam(Constants.HTTP.PARAMS.PAGE, String.valueOf(mPage));
    }

    public void decreasePage() {
        // No lower bound is checked, so calling this on page 1 sets the page parameter to 0.
        mPage--;
        addGetParam(Constants.HTTP.PARAMS.PAGE, String.valueOf(mPage));
    }

    public int getPage() {
        return mPage;
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices-test/get_books.php";
    }
}

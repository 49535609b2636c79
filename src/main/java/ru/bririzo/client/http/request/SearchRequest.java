/*
 * Runs a paged news text search whose body is parsed by NewsAtomFeed.parse. increasePage advances
 * the page counter and rewrites the page parameter together, so reusing the same object fetches
 * the next page of results.
 */
package ru.bririzo.client.http.request;

import java.io.IOException;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

import ru.bririzo.client.models.NewsAtomFeed;
import ru.bririzo.client.utils.Constants;

public class SearchRequest extends BaseRequest<NewsAtomFeed> {

    private int mPage = 1;

    public SearchRequest(String query) {
        super(NewsAtomFeed.class);

        addGetParam(Constants.HTTP.PARAMS.TEXT, query);
        // The first load asks for page 1 explicitly, matching the initial counter.
        addGetParam(Constants.HTTP.PARAMS.PAGE, String.valueOf(mPage));
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices/search_news.php";
    }

    @Override
    protected NewsAtomFeed createObjectFromResult(String result) throws ParseException, XmlPullParserException, IOException {
        return NewsAtomFeed.parse(result);
    }

    public void increasePage() {
        mPage++;
        addGetParam(Constants.HTTP.PARAMS.PAGE, String.valueOf(mPage));
    }

    public int getPage() {
        return mPage;
    }
}

/*
 * Requests the news list for one category and passes the body to NewsAtomFeed.parse instead of
 * Gson, so the answer is read as a feed rather than as JSON. The remaining query parameters come
 * from BaseRequest.
 */
package ru.bririzo.client.http.request;

import java.io.IOException;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

import ru.bririzo.client.models.NewsAtomFeed;
import ru.bririzo.client.utils.Constants;

public class FetchNewsRequest extends BaseRequest<NewsAtomFeed> {

    public FetchNewsRequest(String category) {
        super(NewsAtomFeed.class);

        addGetParam(Constants.HTTP.PARAMS.LIST_NAME, category);
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices/get_news_list.php";
    }

    @Override
    protected NewsAtomFeed createObjectFromResult(String result) throws ParseException, XmlPullParserException, IOException {
        return NewsAtomFeed.parse(result);
    }
}

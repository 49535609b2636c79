/*
 * Shared base for the app's RoboSpice requests. Each subclass supplies a URL and fills a map of
 * query parameters, then loadDataFromNetwork issues one GET with them and turns the body into the
 * result type. The constructor seeds the platform and format version, and a later addGetParam call
 * with the same key replaces them. Subclasses change parsing by overriding createObjectFromResult.
 */
package ru.bririzo.client.http.request;

import android.text.TextUtils;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.LogHelper;

public abstract class BaseRequest<T> extends SpiceRequest<T> {

    protected final String TAG = getClass().getSimpleName();

    private final Map<String, String> mGetParam = new HashMap<String, String>();

    protected abstract String getUrl();

    public BaseRequest(Class<T> clazz) {
        super(clazz);

        mGetParam.put(Constants.HTTP.PARAMS.PLATFORM, Constants.HTTP.Config.PLATFORM);
        mGetParam.put(Constants.HTTP.PARAMS.FORMAT_VERSION, Constants.HTTP.Config.FORMAT_VERSION);
    }

    public void addGetParam(String key, String value) {
        mGetParam.put(key, value);
    }

    public Map<String, String> getGetParam() {
        // Returns the field itself, so changes made through the returned map reach the next
        // request.
        return mGetParam;
    }

    @Override
    public T loadDataFromNetwork() throws Exception {
        T result = null;

        // The true flag tells HttpRequest to URL-encode the map entries into the query string.
        HttpRequest request = HttpRequest.get(getUrl(), getGetParam(), true);

        LogHelper.d(TAG, request.url().toString());

        // A non-200 status or an empty body leaves the result null instead of throwing.
        if (request.ok()) {
            String body = request.body();

            if (!TextUtils.isEmpty(body)) {
                result = createObjectFromResult(body);
            }
        }

        return result;
    }

    protected T createObjectFromResult(String result) throws ParseException, XmlPullParserException, IOException {
        // getResultType is the class handed to the constructor, so Gson maps the JSON body
        // straight onto that type.
        return new Gson().fromJson(result, getResultType());
    }

}

/*
 * Fetches the calendar for a city and month, then keeps going through the following months, saving
 * up to twelve months in total through the SettingsManager. Only the first month is returned to
 * the caller. Location parameters are set once in the constructor, while the month and year
 * parameters are rewritten in the shared map on each pass of the loop. Parsing uses a Gson with an
 * Integer adapter that also reads numbers sent as JSON strings.
 */
package ru.bririzo.client.http.request;

import android.text.TextUtils;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.http.response.CalendarResponse;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.LogHelper;
import ru.bririzo.client.utils.SettingsManager;

public class CalendarRequest extends BaseRequest<CalendarResponse> {

    /**
     * Number of months fetched per load, counting the requested month itself.
     */
    private static final int PRE_CACHED_MONTH = 12;

    private int mMonth;
    private int mYear;

    public CalendarRequest(City city, Country country, int month, int year) {
        super(CalendarResponse.class);

        mMonth = month;
        mYear = year;

        addGetParam(Constants.HTTP.PARAMS.COUNTRY_CODE, country.code);
        addGetParam(Constants.HTTP.PARAMS.CITY_NAME, city.name);
        addGetParam(Constants.HTTP.PARAMS.REGION_CODE, city.regionCode);
        addGetParam(Constants.HTTP.PARAMS.ZIP_CODE, city.zipCode);
    }

    @Override
    protected String getUrl() {
        return "http://www.portal.example/aadminx/webservices/get_calendar.php";
    }

    @Override
    public CalendarResponse loadDataFromNetwork() throws Exception {
        // Stays null unless the first month arrives with a non-empty body.
        CalendarResponse result = null;

        SettingsManager settingsManager = JewishApplication.getSettingsManager();
        // A retry runs this again on the same object, so it starts from the requested month.
        int month = mMonth;
        int year = mYear;

        // Each pass is one HTTP call. Starting at month 11 of year Y, the passes cover months 11
        // and 12 of Y, then months 1 to 10 of Y+1.
        for (int i = 0; i < PRE_CACHED_MONTH; i++) {
            // These puts replace the previous pass's values, since the map holds one value per
            // key.
            addGetParam(Constants.HTTP.PARAMS.MONTH_NUMBER, String.valueOf(month));
            addGetParam(Constants.HTTP.PARAMS.YEAR, String.valueOf(year));

            HttpRequest request = HttpRequest.get(getUrl(), getGetParam(), true);

            LogHelper.d(TAG, request.url().toString());

            if (request.ok()) {
                String body = request.body();

                if (!TextUtils.isEmpty(body)) {
                    CalendarResponse response = createObjectFromResult(body);

                    CalendarResponse.Response calendar = response.calendar.response;
                    // The storage keys come from the parsed response, not from the request fields.
                    // Each month is committed at once, so months already saved remain stored even
                    // if a later pass stops the loop.
                    settingsManager.saveCalendar(calendar.country.name, calendar.city, calendar.gregorianYear, calendar.gregorianMonth, calendar);
                    settingsManager.commit();

                    // вернуть только первый месяц
                    if (i == 0) {
                        // If the first month's body was empty, the result stays null even when
                        // later months are saved.
                        result = response;
                    }
                }
            } else {
                // A non-200 status ends the loop early, so the remaining months are not fetched.
                break;
            }

            // переключить следующий месяц

            if (month < 12) {
                month++;
            } else {
                // After month 12 the year rolls over and the month restarts at 1.
                year++;
                month = 1;
            }
        }

        return result;
    }

    @Override
    protected CalendarResponse createObjectFromResult(String result) throws ParseException, XmlPullParserException, IOException {
        GsonBuilder gsonBuilder = new GsonBuilder();

        // The adapter applies to values of type Integer, so quoted numbers in the calendar JSON
        // still parse.
        gsonBuilder.registerTypeAdapter(Integer.class, new IntegerDeserializer());

        Gson gson = gsonBuilder.create();
        return gson.fromJson(result, CalendarResponse.class);
    }

    private class IntegerDeserializer implements JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Reads the primitive as text and parses it, so both 7 and "7" give 7. A non-numeric
            // string throws NumberFormatException, and a non-primitive element throws
            // IllegalStateException.
            return Integer.parseInt(json.getAsJsonPrimitive().getAsString());
        }
    }
}

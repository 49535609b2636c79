package ru.bririzo.client.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.flurry.org.apache.avro.reflect.Nullable;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.bririzo.client.R;
import ru.bririzo.client.http.response.CalendarResponse;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;

/**
 * Setters only stage changes in one shared editor, and nothing is stored until commit(). Getters
 * read stored values, so a value that has been set is invisible to every getter until commit().
 */
public class SettingsManager {

    private static final String PREF_NAME = "jewish.prefs";

    private static final String TWITTER_TOKEN = "TWITTER_TOKEN";
    private static final String TWITTER_TOKEN_SECRET = "TWITTER_TOKEN_SECRET";
    private static final String FONT_NAME = "FONT_NAME";
    private static final String FONT_VALUE = "FONT_VALUE";
    private static final String REMIND_CANDLE_LIGHTING = "REMIND_CANDLE_LIGHTING";
    private static final String REMIND_HOLIDAYS = "REMIND_HOLIDAYS";
    private static final String ZMANIM_SUMMER_TIME = "ZMANIM_SUMMER_TIME";
    private static final String CURRENT_CITY = "CURRENT_CITY";
    private static final String CURRENT_COUNTRY = "CURRENT_COUNTRY";
    private static final String AUTO_DEFINITION_LOCATION = "AUTO_DEFINITION_LOCATION";
    private static final String REMIND_HOLIDAYS_KEYS = "REMIND_HOLIDAYS_KEYS";

    /**
     * Форматы ключей настроек уведомления о празднике: число дней до праздника и сохраненный
     * в json день с праздником.
     */
    private static final String HOLIDAY_NOTIFY_BEFORE = "HOLIDAY_NOTIFY.%s.before";
    private static final String HOLIDAY_NOTIFY = "HOLIDAY_NOTIFY.%s";
    private static final String SETTINGS_HOLIDAY_NOTIFY_CONTEXT_FORMAT = "HOLIDAY_NOTIFY.%s.context";

    /**
     * country.city.year.month. Городу обязательно указание страны, т.к. города с одним именем
     * имеются в разных странах
     */
    private static final String CACHED_CALENDAR = "CACHED_CALENDAR.%1$s.%2$s.%3$s.%4$s";


    private final SharedPreferences mPrefs;
    private final SharedPreferences.Editor mEditor;
    private final Context mContext;
    /** The reminder list as staged, so that the next change before commit() builds on it. */
    private List<String> mStagedHolidaysKeys;

    private static final String ARRAY_SEPARATOR = ",";

    public SettingsManager(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor serves the object's whole lifetime. Another SettingsManager has its own
        // editor and does not commit these changes.
        mEditor = mPrefs.edit();
    }

    public String getTwitterToken() {
        return mPrefs.getString(TWITTER_TOKEN, "");
    }

    public void setTwitterToken(String token) {
        mEditor.putString(TWITTER_TOKEN, token);
    }

    public String getTwitterTokenSecret() {
        return mPrefs.getString(TWITTER_TOKEN_SECRET, "");
    }

    public void setTwitterTokenSecret(String secretToken) {
        mEditor.putString(TWITTER_TOKEN_SECRET, secretToken);
    }

    public String getFontName() {
        return mPrefs.getString(FONT_NAME, mContext.getString(R.string.font_default_name));
    }

    public String getFontValue() {
        return mPrefs.getString(FONT_VALUE, mContext.getString(R.string.font_default_value));
    }

    public void setFont(String name, String value) {
        mEditor.putString(FONT_NAME, name);
        mEditor.putString(FONT_VALUE, value);
    }

    public boolean isShowCandleLighting() {
        return mPrefs.getBoolean(REMIND_CANDLE_LIGHTING, false);
    }

    public void setShowCandleLighting(boolean remind) {
        mEditor.putBoolean(REMIND_CANDLE_LIGHTING, remind);
    }

    public boolean isShowNotifications() {
        return mPrefs.getBoolean(REMIND_HOLIDAYS, false);
    }

    public void setShowNotifications(boolean remind) {
        mEditor.putBoolean(REMIND_HOLIDAYS, remind);
    }

    public void setZmanimSummerTime(boolean summerTime) {
        mEditor.putBoolean(ZMANIM_SUMMER_TIME, summerTime);
    }

    public boolean isZmanimSummerTime() {
        // Defaults to true, unlike the other flags here.
        return mPrefs.getBoolean(ZMANIM_SUMMER_TIME, true);
    }

    public void commit() {
        // Writes all staged changes synchronously on the calling thread.
        mEditor.commit();
        mStagedHolidaysKeys = null;
    }

    public City getCurrentCity() {
        Gson gson = new Gson();

        String gsonStr = mPrefs.getString(CURRENT_CITY, null);

        // A missing or empty value gives null, and malformed JSON makes Gson throw.
        return !TextUtils.isEmpty(gsonStr) ? gson.fromJson(gsonStr, City.class) : null;
    }

    /**
     *
     * @param city {@link City} или null. Если null, то сохраняется значение
     *                         null.
     */
    public void setCurrentCity(City city) {
        if (city == null) {
            // On Android, putString with null is the same as removing the key, so after commit
            // getCurrentCity returns null.
            mEditor.putString(CURRENT_CITY, null);

        } else {
            Gson gson = new Gson();
            mEditor.putString(CURRENT_CITY, gson.toJson(city));
        }
    }

    public Country getCurrentCountry() {
        Gson gson = new Gson();

        String gsonStr = mPrefs.getString(CURRENT_COUNTRY, null);

        return !TextUtils.isEmpty(gsonStr) ? gson.fromJson(gsonStr, Country.class) : null;
    }

    /**
     *
     * @param country {@link Country} или null. Если null, то сохраняется значение
     *                         null.
     */
    public void setCurrentCountry(Country country) {
        if (country == null) {
            // As with the city, null removes the key on commit.
            mEditor.putString(CURRENT_COUNTRY, null);

        } else {
            Gson gson = new Gson();
            mEditor.putString(CURRENT_COUNTRY, gson.toJson(country));
        }
    }

    public boolean isAutoDefinitionLocation() {
        return mPrefs.getBoolean(AUTO_DEFINITION_LOCATION, false);
    }

    public void setAutoDefinitionLocation(boolean autoDefinitionLocation) {
        mEditor.putBoolean(AUTO_DEFINITION_LOCATION, autoDefinitionLocation);
    }

    /**
     * Получение информации о том надо уведомлять об указанном празднике или нет
     * @param holiday
     * @return {code true} если был вызван {@link #setRemindMeAboutHolidayByName(String, boolean)}
     * с параметром {@code true}
     */
    public boolean isRemindMeAboutHolidayByName(String holiday) {
        // Matching is by exact string. Names are stored comma-joined, so a name containing a comma
        // is split into parts and never matches.
        List<String> list = getStringList(REMIND_HOLIDAYS_KEYS);
        return list.contains(holiday);
    }
    /**
     * Turning off also clears the days-before setting and the saved calendar day. Turning on sets
     * neither.
     */
    public void setRemindMeAboutHolidayByName(String holidayNameKey, boolean isNotify) {
        if (isNotify) {
            addHolidayToList(holidayNameKey);
        } else {
            removeHolidayFromList(holidayNameKey);

            // remind_me = false, сбрасываем время до нотификации
            setNumDaysBeforeHoliday(holidayNameKey, -1);
            // и чистим кэш календарных данных
            removeCalendarDay(holidayNameKey);
        }
    }

    public List<String> getRemindfulHolidaysKeys() {
        return getStringList(REMIND_HOLIDAYS_KEYS);
    }

    private void addHolidayToList(String holiday) {
        List<String> list = mStagedHolidaysKeys != null ? mStagedHolidaysKeys : getStringList(REMIND_HOLIDAYS_KEYS);
        // Duplicates are skipped, so the stored list holds each name once.
        if (!list.contains(holiday)) {
            list.add(holiday);

            saveListAsString(REMIND_HOLIDAYS_KEYS, list);
        }
    }

    private void removeHolidayFromList(String holiday) {
        List<String> list = mStagedHolidaysKeys != null ? mStagedHolidaysKeys : getStringList(REMIND_HOLIDAYS_KEYS);
        // Removes only the first equal entry. The list is written back even if nothing was
        // removed.
        list.remove(holiday);

        saveListAsString(REMIND_HOLIDAYS_KEYS, list);
    }

    /**
     * Устанавливает количество дней для нотификации о наступлении указанного праздника. Если
     * days <= 0, отменяет напоминание о празднике
     * @param holidayName название праздника
     * @param days количество дней до праздника, при которых произойдет оповещение
     */
    public void setNumDaysBeforeHoliday(String holidayName, int days) {
        String key = String.format(HOLIDAY_NOTIFY_BEFORE, holidayName);

        // Zero and negative values both remove the key. The getter then returns -1, which means
        // not set.
        if (days <= 0) {
            mEditor.remove(key);
        } else {
            mEditor.putInt(key, days);
        }
    }

    public int getNumDaysBeforeHoliday(String holidayName) {
        String key = String.format(HOLIDAY_NOTIFY_BEFORE, holidayName);

        return mPrefs.getInt(key, -1);
    }

    /**
     * Сохраняет день, хранящий в себе данные о наступлении праздника.
     * @param holiday название праздника
     * @param calendarDay день с праздником
     */
    public void addCalendarDay(String holiday, CalendarResponse.Day calendarDay) {
        Gson gson = new Gson();

        // Replaces any day saved earlier for the same holiday.
        mEditor.putString(String.format(SETTINGS_HOLIDAY_NOTIFY_CONTEXT_FORMAT, holiday)
                , gson.toJson(calendarDay));
    }

    /**
     * Возвращает сохраненный день с данными о наступлении праздника
     * @param holiday
     * @return день, хранящий данные о наступлении праздника, или {@code null}, если он не сохранен.
     */
    @Nullable
    public CalendarResponse.Day getCalendarDay(String holiday) {
        String gsonStr = mPrefs.getString(String.format(SETTINGS_HOLIDAY_NOTIFY_CONTEXT_FORMAT, holiday), null);

        return !TextUtils.isEmpty(gsonStr) ? new Gson().fromJson(gsonStr, CalendarResponse.Day.class) : null;
    }

    public boolean containsCalendarDay(String holiday) {
        // Checks stored keys only, so a staged add or remove counts only after commit().
        return mPrefs.contains(String.format(SETTINGS_HOLIDAY_NOTIFY_CONTEXT_FORMAT, holiday));
    }
    /**
     * Удаляет сохраненный день с данными о наступлении праздника
     * @param holiday название праздника
     */
    public void removeCalendarDay(String holiday) {
        mEditor.remove(String.format(SETTINGS_HOLIDAY_NOTIFY_CONTEXT_FORMAT, holiday));
    }

    /**
     * Проверка кэша на предмет наличия календаря для конкретного населенного пункта и страны
     * @param country
     * @param city
     * @return {code true}, если календарь есть.
     */
    public boolean containCalendar(String country, String city, int year, int month) {
        // Example: country "IL", city "Haifa", year 10 and month 3 give the key
        // CACHED_CALENDAR.IL.Haifa.10.3. Parts containing dots can make different tuples share one
        // key.
        String key = String.format(CACHED_CALENDAR, country, city, year, month);
        return mPrefs.contains(key);
    }

    public void saveCalendar(String country, String city, int year, int month, CalendarResponse.Response calendar) {
        String key = String.format(CACHED_CALENDAR, country, city, year, month);

        // A null calendar drops the cached entry.
        if (calendar == null) {
            mEditor.remove(key);

        } else {
            Gson gson = new Gson();
            String json = gson.toJson(calendar);
            mEditor.putString(key, json);
        }
    }

    public CalendarResponse.Response getCalendar(String country, String city, int year, int month) {
        String key = String.format(CACHED_CALENDAR, country, city, year, month);

        String json = mPrefs.getString(key, null);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();

            return gson.fromJson(json, CalendarResponse.Response.class);
        }

        return null;
    }

    private ArrayList<String> getStringList(String key) {
        // An absent or empty value gives an empty list, and "a,b" gives [a, b]. The result is a
        // new list, so callers may change it before saving.
        String[] holidaysRemindList = TextUtils.split(mPrefs.getString(key, ""), ARRAY_SEPARATOR);

        ArrayList<String> list = new ArrayList<String>();
        if (holidaysRemindList != null) {
            Collections.addAll(list, holidaysRemindList);
        }

        return list;
    }

    private void saveListAsString(String key, List<String> list) {
        // Example: [a, b] is stored as "a,b".
        mEditor.putString(key, TextUtils.join(ARRAY_SEPARATOR, list));
        mStagedHolidaysKeys = list;
    }
}

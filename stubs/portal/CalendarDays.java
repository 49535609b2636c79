/*
 * Stand-in for the portal's web services, which can't be reached here: the month calendar of
 * get_calendar.php, computed with KosherJava zmanim in the shape CalendarResponse reads.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kosherjava.zmanim.ComplexZmanimCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.util.GeoLocation;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * One Gregorian month for a city: Hebrew day, holidays, candle lighting and the end of Shabbat or
 * yom tov, with times in the city's zone taken from its gmtOffset.
 */
final class CalendarDays {

    /** holidayType and holidayTypeCode of a yom tov, a half holiday and a fast. */
    private static final String TYPE_HOLIDAY = "holiday";
    private static final String TYPE_HALF_HOLIDAY = "halfholiday";
    private static final String TYPE_FAST = "fast";
    private static final int CODE_HALF_HOLIDAY = 0;
    private static final int CODE_HOLIDAY = 1;
    private static final int CODE_FAST = 2;

    /** Russian holiday names by JewishCalendar yom tov index; other indexes are not shown. */
    private static final Map<Integer, String> NAMES = new HashMap<>();

    static {
        NAMES.put(JewishCalendar.PESACH, "Песах");
        NAMES.put(JewishCalendar.CHOL_HAMOED_PESACH, "Холь а-Моэд Песаха");
        NAMES.put(JewishCalendar.PESACH_SHENI, "Песах Шени");
        NAMES.put(JewishCalendar.SHAVUOS, "Шавуот");
        NAMES.put(JewishCalendar.SEVENTEEN_OF_TAMMUZ, "Пост 17 Тамуза");
        NAMES.put(JewishCalendar.TISHA_BEAV, "Тиша бе-Ав");
        NAMES.put(JewishCalendar.TU_BEAV, "Ту бе-Ав");
        NAMES.put(JewishCalendar.ROSH_HASHANA, "Рош а-Шана");
        NAMES.put(JewishCalendar.FAST_OF_GEDALYAH, "Пост Гедальи");
        NAMES.put(JewishCalendar.YOM_KIPPUR, "Йом Кипур");
        NAMES.put(JewishCalendar.SUCCOS, "Суккот");
        NAMES.put(JewishCalendar.CHOL_HAMOED_SUCCOS, "Холь а-Моэд Суккота");
        NAMES.put(JewishCalendar.HOSHANA_RABBA, "Ошана Раба");
        NAMES.put(JewishCalendar.SHEMINI_ATZERES, "Шмини Ацерет");
        NAMES.put(JewishCalendar.SIMCHAS_TORAH, "Симхат Тора");
        NAMES.put(JewishCalendar.CHANUKAH, "Ханука");
        NAMES.put(JewishCalendar.TENTH_OF_TEVES, "Пост 10 Тевета");
        NAMES.put(JewishCalendar.TU_BESHVAT, "Ту би-Шват");
        NAMES.put(JewishCalendar.FAST_OF_ESTHER, "Пост Эстер");
        NAMES.put(JewishCalendar.PURIM, "Пурим");
        NAMES.put(JewishCalendar.SHUSHAN_PURIM, "Шушан Пурим");
        NAMES.put(JewishCalendar.LAG_BAOMER, "Лаг ба-Омер");
    }

    /** Hebrew month names by JewishDate month number (Nisan is 1, Adar II is 13). */
    private static final String[] MONTHS = {"", "Нисан", "Ияр", "Сиван", "Тамуз", "Ав", "Элул",
            "Тишрей", "Хешван", "Кислев", "Тевет", "Шват", "Адар", "Адар II"};

    private CalendarDays() {
    }

    /**
     * The response object for one month: city and country echoed from the data, then one day per
     * date of the month.
     */
    static JsonObject month(PortalData.City city, int year, int month, String formatVersion) {
        TimeZone zone = zoneOf(city.gmtOffset);
        GeoLocation location = new GeoLocation(city.name, city.latitude, city.longitude, zone);
        ComplexZmanimCalendar zmanim = new ComplexZmanimCalendar(location);
        SimpleDateFormat hoursMinutes = new SimpleDateFormat("HH:mm");
        hoursMinutes.setTimeZone(zone);
        boolean inIsrael = "IL".equals(city.country.code);

        JsonArray days = new JsonArray();
        for (LocalDate date = LocalDate.of(year, month, 1); date.getMonthValue() == month;
             date = date.plusDays(1)) {
            JewishCalendar today = jewishCalendar(date, inIsrael);
            JewishCalendar tomorrow = jewishCalendar(date.plusDays(1), inIsrael);
            zmanim.getCalendar().set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());

            JsonObject day = new JsonObject();
            day.addProperty("gregorianDay", date.getDayOfMonth());
            day.add("jewish", jewishDate(today));
            day.addProperty("isDST", false);
            day.add("holidays", holidays(today));

            Date sunset = zmanim.getSunset();
            day.addProperty("noSunSet", sunset == null);
            if (sunset != null) {
                // Lighting on a day that is itself Shabbat or yom tov waits for nightfall.
                if (tomorrow.isAssurBemelacha()) {
                    Date light = today.isAssurBemelacha() ? zmanim.getTzais() : zmanim.getCandleLighting();
                    addTime(day, "candleLight", light, hoursMinutes);
                }
                if (today.isAssurBemelacha()) {
                    addTime(day, "candleEnd", zmanim.getTzais(), hoursMinutes);
                }
            }
            days.add(day);
        }

        JsonObject country = new JsonObject();
        country.addProperty("name", city.country.name);
        country.addProperty("code", city.country.code);

        JsonObject response = new JsonObject();
        response.addProperty("city", city.name);
        response.add("country", country);
        response.addProperty("gregorianYear", year);
        response.addProperty("gregorianMonth", month);
        response.add("days", days);

        JsonObject calendar = new JsonObject();
        calendar.add("response", response);
        JsonObject result = new JsonObject();
        result.addProperty("formatVersion", formatVersion);
        result.add("calendar", calendar);
        return result;
    }

    /**
     * A fixed zone for an offset in hours, e.g. 3 gives GMT+03:00 and 5.5 gives GMT+05:30.
     */
    static TimeZone zoneOf(double gmtOffset) {
        int minutes = (int) Math.round(gmtOffset * 60);
        String id = String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
        return new SimpleTimeZone(minutes * 60_000, id);
    }

    private static JewishCalendar jewishCalendar(LocalDate date, boolean inIsrael) {
        JewishCalendar calendar = new JewishCalendar(date);
        calendar.setInIsrael(inIsrael);
        return calendar;
    }

    private static JsonObject jewishDate(JewishCalendar calendar) {
        String month = MONTHS[calendar.getJewishMonth()];
        if (calendar.getJewishMonth() == JewishCalendar.ADAR && calendar.isJewishLeapYear()) {
            month = "Адар I";
        }
        JsonObject jewish = new JsonObject();
        jewish.addProperty("hebDate", calendar.getJewishDayOfMonth() + " " + month + " "
                + calendar.getJewishYear());
        jewish.addProperty("hebDay", String.valueOf(calendar.getJewishDayOfMonth()));
        jewish.addProperty("hebMonth", month);
        return jewish;
    }

    private static JsonArray holidays(JewishCalendar calendar) {
        JsonArray holidays = new JsonArray();
        String name = NAMES.get(calendar.getYomTovIndex());
        if (name != null) {
            if (calendar.isYomTovAssurBemelacha()) {
                holidays.add(holiday(name, TYPE_HOLIDAY, CODE_HOLIDAY));
            } else if (calendar.isTaanis()) {
                holidays.add(holiday(name, TYPE_FAST, CODE_FAST));
            } else {
                holidays.add(holiday(name, TYPE_HALF_HOLIDAY, CODE_HALF_HOLIDAY));
            }
        }
        if (calendar.isRoshChodesh()) {
            holidays.add(holiday("Рош Ходеш", TYPE_HALF_HOLIDAY, CODE_HALF_HOLIDAY));
        }
        return holidays;
    }

    private static JsonObject holiday(String name, String type, int code) {
        JsonObject holiday = new JsonObject();
        holiday.addProperty("name", name);
        holiday.addProperty("holidayType", type);
        holiday.addProperty("holidayTypeCode", code);
        return holiday;
    }

    private static void addTime(JsonObject day, String name, Date time, SimpleDateFormat format) {
        if (time != null) {
            day.addProperty(name, format.format(time));
        }
    }
}

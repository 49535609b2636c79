/*
 * Formats, parses and compares dates for the app in both the Gregorian and Hebrew calendars, with
 * Russian month names. Shared static SimpleDateFormat instances turn Date values into display and
 * storage strings. hebcal's HebrewDate supplies the Hebrew day, month and year; helper methods put
 * the month into Russian genitive form and combine the parts into single dates, ranges or mixed
 * Hebrew/Gregorian strings. Calendar helpers compare days and months, list week-day and month
 * names, and build calendars and time zones from the city stored in the app's settings manager.
 * The formatters are shared, so state such as a time zone set on one of them persists between
 * calls.
 */
package ru.bririzo.client.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.sf.hebcal.HebrewDate;
import net.sf.hebcal.HebrewDateException;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DateUtils {
    private static final String TAG = DateUtils.class.getCanonicalName();

    /**
     * Russian locale used for the month-name formatters and for the HebrewDate instances built
     * from Date or Calendar values.
     */
    private static final Locale ruLocale = new Locale("ru","ru");

    public static Locale getRuLocale() {
        return ruLocale;
    }

    private static final String YYYY_MM_DATE_FORMAT = "yyyy.MM";
    private static final String MMMM_YYYY_DATE_FORMAT = "%s %d";
    /**
     * Range patterns. Same month prints "3 - 10 month year"; different months print "30 month - 2
     * month year". Both getRangeHebrewDates and getDatesRange fill them.
     */
    private static final String RANGE_DATES_RU_ONE_MONTH_FORMAT = "%d - %d %s %d";
    private static final String RANGE_DATES_RU_DIFF_MONTH_FORMAT = "%d %s - %d %s %d";
    private static final String MIX_FORMAT_HOLIDAY_GREGORIAN_HEBREW = "%s/%s";
    private static final String HEBREW_DATE_FORMAT_MM_DD = "%02d.%02d";

    private static final String DATE_RU_FORMAT = "%d %s %d";
    /**
     * Hebrew day, month and year, then a caller-given separator and the Russian Gregorian date; no
     * spaces are added around the separator.
     */
    private static final String MIX_FORMAT_HEBREW_GREGORIAN = "%d %s %d%s%s";
    private static final String HOUR_FORMAT_MM_SS = "%d:%02d";
    private static final String ANDROID_TIME_FORMAT = "kk:mm";

    /**
     * Pattern MMMM in the Russian locale gives the month's format (genitive) form, so a day of 5
     * prints as "5 января" followed by the year.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", ruLocale);
    private static final SimpleDateFormat monthRuLongParentCaseFormat = new SimpleDateFormat("MMMM", ruLocale);
    /**
     * LLLL gives the standalone (nominative) month name, unlike the MMMM formatter above, which
     * getMonthNameInParentCase uses.
     */
    private static final SimpleDateFormat monthRuLongFormat = new SimpleDateFormat("LLLL", ruLocale);
    /**
     * Formatters built without a locale use the device's default locale and time zone. This also
     * applies to the month names from candleLightFormat and holidayGregorianFormat.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d.MM.yyyy");
    /**
     * Its time zone is replaced by getTime(TimeZone, Date) and stays set for every later use of
     * this formatter.
     */
    private static final SimpleDateFormat timeSimpleDateFormat = new SimpleDateFormat("HH:mm");
    private final static String PUBLICATION_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Prints and parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone; parse throws
     * ParseException on text that does not match.
     */
    private static final SimpleDateFormat publicationDateFormat = new SimpleDateFormat(PUBLICATION_DATE_FORMAT);
    private static final SimpleDateFormat yyyy_MM_DateFormat = new SimpleDateFormat(YYYY_MM_DATE_FORMAT);

    /**
     * Russian symbols, used here only for the short week-day names.
     */
    private final static DateFormatSymbols DATE_FORMAT_SYMBOLS = DateFormatSymbols.getInstance(ruLocale);
    private static final SimpleDateFormat candleLightFormat = new SimpleDateFormat("d MMM - kk:mm");
    private static final SimpleDateFormat holidayGregorianFormat = new SimpleDateFormat("d MMM");

    public static String getCandleLightDate(Date date) {
        return candleLightFormat.format(date);
    }

    public static String getDateInFormat_yyyy_MM(Date date) {
        return yyyy_MM_DateFormat.format(date);
    }

    public static String getDateBySimpleFormat(Date date) {
        return simpleDateFormat.format(date);
    }

    public static Date parseDateBySimpleFormat(String date) throws ParseException {
        return simpleDateFormat.parse(date);
    }

    public static String getDateByRuFormat(Date date) {
        return dateFormat.format(date);
    }

    public static String getDateByPublicationDateFormat(Date date) {
        return publicationDateFormat.format(date);
    }

    public static Date parseDateByPublicationDateFormat(String date) throws ParseException {
        return publicationDateFormat.parse(date);
    }

    public static String getHebrewDateBySimpleFormat(HebrewDate hebrewDate) {
        // Prints month, then day, both zero-padded: month 7, day 5 gives "07.05", the form
        // parseHebrewDateBySimpleFormat reads back.
        return String.format(HEBREW_DATE_FORMAT_MM_DD, hebrewDate.getHebrewMonth(), hebrewDate.getHebrewDate());
    }

    public static HebrewDate parseHebrewDateBySimpleFormat(String hebrewDate) {
        // String.split never returns null, so only the length check matters. "07.05" splits into
        // two parts, while "7" or "1.2.3" fail the check and null is returned.
        String[] dayParts = hebrewDate.split("\\.");
        HebrewDate newDate = null;

        if(dayParts == null || dayParts.length != 2) {
            Log.e(TAG, "Oops...Wrong format of string of hebrew date. Should be MM.dd");
        } else {
            // Non-numeric parts throw NumberFormatException, which is not caught here.
            int month = Integer.valueOf(dayParts[0]);
            int day = Integer.valueOf(dayParts[1]);

            HebrewDate date = createHebrewDate();
            try {
                // Only the month and day come from the text; the year is whatever the new
                // HebrewDate already holds. A month/day pair the library rejects is logged, and
                // null is returned.
                date.setHebrewDate(month, day, date.getHebrewYear());
                newDate = date;
            } catch (HebrewDateException e) {
                Log.e(TAG, String.format("Oops...Can not create hebrew date (yyyy.MM.dd)=(%d.%d.%d). Each one is hebrew item",
                        date.getHebrewYear(), month, day), e);
            }
        }
        return newDate;
    }

    public static Calendar convertHebrewToGregorianDate(HebrewDate hebrewDate) {
        int day = hebrewDate.getGregorianDayOfMonth();
        // Subtracts one to turn the library's Gregorian month number into Calendar's zero-based
        // month, so 3 becomes Calendar.MARCH (2).
        int month = hebrewDate.getGregorianMonth() - 1;
        int year = hebrewDate.getGregorianYear();
        return new GregorianCalendar(year, month, day);
    }

    /**
     * Returns the hebrew date as "day month year" with the month in the genitive case.
     */
    public static String getHebrewDate(Date date) {
        return getHebrewDate(new HebrewDate(date, ruLocale));
    }

    public static String getRangeHebrewDates(HebrewDate hebrewDateStart, HebrewDate hebrewDateEnd) {
        String dateInMixFormat = "";
        try {
            // Chooses one of three shapes. Different months print both days with both months; the
            // same month with different days prints "3 - 10 month year"; an equal day and month
            // print a single date. Each branch prints the start date's year.
            if (hebrewDateStart.getHebrewMonth() != hebrewDateEnd.getHebrewMonth()) {
                dateInMixFormat = String.format(RANGE_DATES_RU_DIFF_MONTH_FORMAT, hebrewDateStart.getHebrewDate(),
                        getHebrewMonthInParentCase(hebrewDateStart), hebrewDateEnd.getHebrewDate(),
                        getHebrewMonthInParentCase(hebrewDateEnd), hebrewDateStart.getHebrewYear());
            } else {
                if (hebrewDateStart.getHebrewDate() != hebrewDateEnd.getHebrewDate()) {
                    dateInMixFormat = String.format(RANGE_DATES_RU_ONE_MONTH_FORMAT, hebrewDateStart.getHebrewDate(),
                            hebrewDateEnd.getHebrewDate(), getHebrewMonthInParentCase(hebrewDateEnd),
                            hebrewDateStart.getHebrewYear());
                } else {
                    dateInMixFormat = String.format(DATE_RU_FORMAT, hebrewDateStart.getHebrewDate(),
                            getHebrewMonthInParentCase(hebrewDateStart), hebrewDateStart.getHebrewYear());
                }
            }
        } catch (Exception e) {
            // Any exception from the library or from formatting is logged, and the empty string is
            // returned.
            Log.e(TAG, e.getMessage(), e);
        }
        return dateInMixFormat;
    }

    /**
     * Returns the hebrew date as "day month year" with the month in the genitive case.
     */
    public static String getHebrewDate(HebrewDate hebrewDate) {
        String dateInMixFormat = "";
        try {
            // Day 5 of month 7 prints as "5", then the genitive month name, then the Hebrew year,
            // separated by spaces; a failure leaves the empty string.
            dateInMixFormat = String.format(DATE_RU_FORMAT, hebrewDate.getHebrewDate(),
                    getHebrewMonthInParentCase(hebrewDate),
                    hebrewDate.getHebrewYear());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return dateInMixFormat;
    }

    public static String getHebrewDateByFormat_MMMM_YYYY(HebrewDate hebrewDate) {
        // Uses the library's month name as it is, not the genitive form, followed by the Hebrew
        // year.
        return String.format(MMMM_YYYY_DATE_FORMAT, hebrewDate.getHebrewMonthAsString(), hebrewDate.getHebrewYear());
    }

    public static String getGregorianDateByFormat_MMMM_YYYY(Calendar calendar) {
        // Standalone Russian month name plus the Gregorian year.
        return String.format(MMMM_YYYY_DATE_FORMAT, getMonthName(calendar), calendar.get(Calendar.YEAR));
    }

    /**
     * Returns the hebrew date, then the separator, then the gregorian date in the russian format.
     */
    public static String getDateInMixFormat(Date date, String separator) {

        String dateInMixFormat = "";
        // The Hebrew date is built from the same instant as the Gregorian part, so both halves
        // describe one day.
        HebrewDate hebrewDate = new HebrewDate(date, ruLocale);
        try {
            // With the separator " / ", the result reads: Hebrew day, genitive month and year,
            // then " / ", then the Russian Gregorian date.
            dateInMixFormat = String.format(MIX_FORMAT_HEBREW_GREGORIAN,
                    hebrewDate.getHebrewDate(),
                    getHebrewMonthInParentCase(hebrewDate),
                    hebrewDate.getHebrewYear(),
                    separator,
                    getDateByRuFormat(date)
            );
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return dateInMixFormat;
    }

    /**
     * Returns "gregorian day and short month/hebrew day and month".
     */
    public static String getHolidayDateInMixFormat(Date date) {
        HebrewDate hebrewDate = new HebrewDate(date, ruLocale);
        String dateInMixFormat = "";
        try {
            // The Gregorian half uses the device-locale "d MMM" formatter. The Hebrew half is the
            // day plus the library's month name, not the genitive form.
            dateInMixFormat = String.format(MIX_FORMAT_HOLIDAY_GREGORIAN_HEBREW, holidayGregorianFormat.format(date),
                hebrewDate.getHebrewDate() + " " + hebrewDate.getHebrewMonthAsString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return dateInMixFormat;
    }

    public static String getMonthNameInParentCase(Calendar calendar) {
        // Genitive month name from the MMMM formatter, used after a day number as in
        // getDatesRange.
        return monthRuLongParentCaseFormat.format(calendar.getTime());
    }

    public static String getMonthName(Calendar calendar) {
        return monthRuLongFormat.format(calendar.getTime());
    }

    public static String[] getMonths() {
        // For the Gregorian calendar, DateFormatSymbols.getMonths returns thirteen entries, the
        // last one empty; clearing it leaves twelve names.
        return clearEmptyItems(monthRuLongFormat.getDateFormatSymbols().getMonths());
    }

    public static String getHebrewMonthInParentCase(HebrewDate hebrewDate) {
        String hebrewMonthAsString = hebrewDate.getHebrewMonthAsString();
        // Month number 7 forms its genitive by replacing "й" with "я". Months 12 and 13 add "а" to
        // the first word of a two-word name, or to the single word. Every other month just appends
        // "а".
        if (hebrewDate.getHebrewMonth() == 7) {
            hebrewMonthAsString = hebrewMonthAsString.replace("й", "я");
        } else if (hebrewDate.getHebrewMonth() == 13 ||
                hebrewDate.getHebrewMonth() == 12) {
            // two-word month names get the ending on the first word
            int index = hebrewMonthAsString.indexOf(" ");
            if (index == -1) {
                hebrewMonthAsString = hebrewMonthAsString + "а";
            } else {
                hebrewMonthAsString = hebrewMonthAsString.substring(0, index) + "а " + hebrewMonthAsString.substring(index + 1, hebrewMonthAsString.length());
            }
        } else {
            hebrewMonthAsString = hebrewMonthAsString + "а";
        }
        return Utils.prefixToLowerCase(hebrewMonthAsString);
    }

    public static String getHebrewMonthInParentCase(Calendar calendar) {
        // Converts the calendar to a Russian-locale HebrewDate first.
        return getHebrewMonthInParentCase(new HebrewDate(calendar, ruLocale));
    }

    public static int getHebrewDayNumber(Calendar calendar) {
        HebrewDate hebrewDate = new HebrewDate(calendar, ruLocale);
        return hebrewDate.getHebrewDate();
    }

    public static boolean equalDateCalendars(Calendar calendar1, Calendar calendar2) {
        // Compares the year, month and day fields, each read in its calendar's own time zone; time
        // of day is ignored.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean equalMonth(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
    }

    public static String[] getShortWeekDays() {
        String[] shortWeekDays;
        // On FROYO the names come from Android in the device locale, Monday first. Otherwise the
        // Russian symbols are used; once the empty first entry is dropped, they start with Sunday.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
            List<String> daysOfWeeks = new ArrayList<String>();
            daysOfWeeks.add(android.text.format.DateUtils.getDayOfWeekString(Calendar.MONDAY, android.text.format.DateUtils.LENGTH_SHORT));
            daysOfWeeks.add(android.text.format.DateUtils.getDayOfWeekString(Calendar.TUESDAY, android.text.format.DateUtils.LENGTH_SHORT));
            daysOfWeeks.add(android.text.format.DateUtils.getDayOfWeekString(Calendar.WEDNESDAY, android.text.format.DateUtils.LENGTH_SHORT));
            daysOfWeeks.add(android.text.format.DateUtils.getDayOfWeekString(Calendar.THURSDAY, android.text.format.DateUtils.LENGTH_SHORT));
            daysOfWeeks.add(android.text.format.DateUtils.getDayOfWeekString(Calendar.FRIDAY, android.text.format.DateUtils.LENGTH_SHORT));
            daysOfWeeks.add(android.text.format.DateUtils.getDayOfWeekString(Calendar.SATURDAY, android.text.format.DateUtils.LENGTH_SHORT));
            daysOfWeeks.add(android.text.format.DateUtils.getDayOfWeekString(Calendar.SUNDAY, android.text.format.DateUtils.LENGTH_SHORT));

            shortWeekDays = new String[daysOfWeeks.size()];
            shortWeekDays = daysOfWeeks.toArray(shortWeekDays);
        } else {
            shortWeekDays = DATE_FORMAT_SYMBOLS.getShortWeekdays();
            shortWeekDays = clearEmptyItems(shortWeekDays);
        }
        return shortWeekDays;
    }

    // Drops null and empty entries from a symbols array.
    private static String[] clearEmptyItems(String[] original) {
        String[] result;
        List<String> daysOfWeeks = new ArrayList<String>();
        // Keeps the original order. The eight-entry short-weekday array with an empty index 0
        // comes back with seven names.
        for(String dayOfWeek : original) {
            if(!TextUtils.isEmpty(dayOfWeek)) {
                daysOfWeeks.add(dayOfWeek);
            }
        }
        result = new String[daysOfWeeks.size()];
        result = daysOfWeeks.toArray(result);
        return result;
    }

    public static boolean isSaturday(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SATURDAY;
    }

    public static boolean isFriday(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.FRIDAY;
    }

    /**
     * Compares two dates for equality, ignoring the time of day.
     *
     * @param cal1 the first date, not altered, not null
     * @param cal2 the second date, not altered, not null
     * @return true if equal by day of year and year, false otherwise
     * @throws IllegalArgumentException if either date is <code>null</code>
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        boolean result = true;
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // ERA is compared too, so the same year number in different eras does not match.
        if (cal1.get(Calendar.ERA) != cal2.get(Calendar.ERA) ||
                cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR) ||
                cal1.get(Calendar.DAY_OF_YEAR) != cal2.get(Calendar.DAY_OF_YEAR)) {
            result = false;
        }
        return result;
    }

    public static boolean isToday(Calendar cal) {
        // Today comes from Calendar.getInstance(), in the default time zone, while cal's fields
        // are read in cal's own zone.
        return isSameDay(cal, Calendar.getInstance());
    }

    public static String getTime(TimeZone timezone, Date date) {
        // Setting the zone on the shared formatter also affects every later call until the zone is
        // changed again.
        timeSimpleDateFormat.setTimeZone(timezone);
        return timeSimpleDateFormat.format(date);
    }

    public static String getTime(Calendar date) {
        // android.text.format.DateFormat returns a CharSequence, hence the cast; the fields are
        // read from the given Calendar.
        return (String) DateFormat.format(ANDROID_TIME_FORMAT, date);
    }

    public static String getTime(long date) {
        return (String) DateFormat.format(ANDROID_TIME_FORMAT, date);
    }

    /**
     * Uses the same three shapes as getRangeHebrewDates, with Russian genitive month names. The
     * year printed after two months is dateTo's; in one month, dateFrom's.
     */
    public static String getDatesRange(Context context, Calendar dateFrom, Calendar dateTo) {
        String rangeDate;
        // Example: 30 January to 2 February prints both days with genitive month names and
        // dateTo's year. 3 to 10 of one month prints "3 - 10" with one month name. Equal days
        // print one date. Only month numbers are compared here, not years.
        if (dateFrom.get(Calendar.MONTH) != dateTo.get(Calendar.MONTH)) {
            rangeDate = String.format(RANGE_DATES_RU_DIFF_MONTH_FORMAT, dateFrom.get(Calendar.DAY_OF_MONTH),
                    getMonthNameInParentCase(dateFrom), dateTo.get(Calendar.DAY_OF_MONTH),
                    getMonthNameInParentCase(dateTo), dateTo.get(Calendar.YEAR));
        } else {
            if (dateFrom.get(Calendar.DAY_OF_MONTH) != dateTo.get(Calendar.DAY_OF_MONTH)) {
                rangeDate = String.format(RANGE_DATES_RU_ONE_MONTH_FORMAT,
                        dateFrom.get(Calendar.DAY_OF_MONTH), dateTo.get(Calendar.DAY_OF_MONTH),
                        getMonthNameInParentCase(dateFrom), dateFrom.get(Calendar.YEAR));
            } else {
                rangeDate = String.format(DATE_RU_FORMAT, dateFrom.get(Calendar.DAY_OF_MONTH),
                        getMonthNameInParentCase(dateFrom), dateFrom.get(Calendar.YEAR));
            }
        }
        return rangeDate;
    }

    public static int getMaximalDaysInGregorianMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before the month, so a current day such as 31 cannot push a shorter
        // month forward. The month is zero-based, so month 1 in a leap year gives 29.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getMinutesString(Date date) {
        // Treats date as a duration since the epoch. Whole hours come from the millisecond total,
        // and the minute and second fields come from the Date. So 3,725,000 ms gives 1 hour, 2
        // minutes and 5 seconds, and prints "62:05" in a time zone with a whole-hour offset.
        int hours = (int) (date.getTime() / (60 * 60 * 1000));
        int minutes = date.getMinutes();
        int seconds = date.getSeconds();
        minutes += hours * 60;

        return String.format(HOUR_FORMAT_MM_SS, minutes, seconds);
    }

    public static HebrewDate cloneHebrewDate(HebrewDate hebrewDate) throws HebrewDateException {
        // Copies through the Gregorian month, day and year, so the new object keeps the same
        // locale and day but is a separate instance.
        return new HebrewDate(hebrewDate.getGregorianMonth(), hebrewDate.getGregorianDayOfMonth(),
                hebrewDate.getGregorianYear(), hebrewDate.getLocale());
    }

    public static Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(getRuLocale());
        // Only the year, zero-based month and day are set; the time of day stays at the current
        // moment.
        calendar.set(year, month, day);
        return calendar;
    }

    public static TimeZone getCurrentTimeZone(boolean isDST) {
        TimeZone timeZone;
        SettingsManager settingsManager = JewishApplication.getSettingsManager();
        City currentCity = settingsManager.getCurrentCity();
        Country currentCountry = settingsManager.getCurrentCountry();
        // Without both a stored city and a stored country, the device zone is used. Otherwise the
        // city's offset, DST or standard, becomes a fixed zone: 3 gives "GMT+3" and -5 gives
        // "GMT-5".
        if (currentCity == null || currentCountry == null) {
            // default
            timeZone = TimeZone.getDefault();
        } else {
            int gmtOffset = (int) (isDST ? currentCity.gmtOffsetDST : currentCity.gmtOffset);
            timeZone = TimeZone.getTimeZone("GMT" + ((gmtOffset >= 0) ? "+" : "-") + Math.abs(gmtOffset));
        }
        return timeZone;
    }

    public static Calendar createCalendarIncludeTimeZone() {
        // Takes the city's DST offset only when the summer-time setting is on.
        TimeZone timeZone = getCurrentTimeZone(JewishApplication.getSettingsManager().isZmanimSummerTime());
        return Calendar.getInstance(timeZone, getRuLocale());
    }

    public static HebrewDate createHebrewDate(int hebrewMonth, int hebrewDay, int hebrewYear) throws HebrewDateException {
        HebrewDate hebrewDate = createHebrewDate();
        // setHebrewDate throws HebrewDateException for values the library rejects; the exception
        // goes to the caller.
        hebrewDate.setHebrewDate(hebrewMonth, hebrewDay, hebrewYear);
        return hebrewDate;

    }

    public static HebrewDate createHebrewDate(Calendar calendar) {
        HebrewDate hebrewDate = createHebrewDate();
        // Moves the new HebrewDate to the day the calendar holds.
        hebrewDate.setDate(calendar);
        return hebrewDate;
    }

    public static HebrewDate createHebrewDate() {
        // All three createHebrewDate overloads start here, using the library's own Russian locale
        // constant rather than ruLocale.
        return new HebrewDate(HebrewDate.RUSSIAN_LOCALE);
    }
}

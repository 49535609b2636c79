// Stand-in for the hebcal library's HebrewDate, which no registry serves: a Hebrew date with
// Russian month names, holding only what the app calls. The calendar arithmetic is handed on to
// com.kosherjava.zmanim.hebrewcalendar.JewishDate.
package net.sf.hebcal;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

/**
 * A Hebrew date. Months are numbered from Nisan = 1 to Adar (Adar I in a leap year) = 12 and
 * Adar II = 13, so Tishrei is 7. Gregorian months are 1-based here (January = 1), both in
 * getGregorianMonth and in the Gregorian constructor.
 */
public class HebrewDate implements Comparable<HebrewDate> {
    public static final Locale RUSSIAN_LOCALE = new Locale("ru", "RU");

    /** Nominative Russian names by month number; index 0 is unused. */
    private static final String[] MONTH_NAMES = {"", "Нисан", "Ияр", "Сиван", "Тамуз", "Ав", "Элул",
            "Тишрей", "Хешван", "Кислев", "Тевет", "Шват", "Адар", "Адар II"};
    private static final String ADAR_I = "Адар I";

    private JewishDate date;
    private final Locale locale;

    /** Today's date in the default time zone. */
    public HebrewDate(Locale locale) {
        this.date = new JewishDate();
        this.locale = locale;
    }

    /** The Hebrew date of the day of date in the default time zone. */
    public HebrewDate(Date date, Locale locale) {
        this.date = new JewishDate(date);
        this.locale = locale;
    }

    /** The Hebrew date of the calendar's year, month and day fields. */
    public HebrewDate(Calendar calendar, Locale locale) {
        this.date = new JewishDate(calendar);
        this.locale = locale;
    }

    /**
     * The Hebrew date of a Gregorian day; month is 1-based (January = 1).
     *
     * @throws HebrewDateException if the Gregorian day does not exist
     */
    public HebrewDate(int gregorianMonth, int gregorianDay, int gregorianYear, Locale locale)
            throws HebrewDateException {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setLenient(false);
        calendar.set(gregorianYear, gregorianMonth - 1, gregorianDay);
        try {
            calendar.getTimeInMillis();
            this.date = new JewishDate(calendar);
        } catch (IllegalArgumentException e) {
            throw new HebrewDateException(String.format("No Gregorian date %d.%d.%d (day.month.year)",
                    gregorianDay, gregorianMonth, gregorianYear));
        }
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /** Day of the Hebrew month, from 1. */
    public int getHebrewDate() {
        return date.getJewishDayOfMonth();
    }

    /** Hebrew month, Nisan = 1 ... Adar II = 13. */
    public int getHebrewMonth() {
        return date.getJewishMonth();
    }

    public int getHebrewYear() {
        return date.getJewishYear();
    }

    /**
     * The Russian nominative month name, capitalised, e.g. "Тишрей". Month 12 is "Адар" in a
     * common year and "Адар I" in a leap year; month 13 is "Адар II".
     */
    public String getHebrewMonthAsString() {
        int month = getHebrewMonth();
        if (month == JewishDate.ADAR && date.isJewishLeapYear()) {
            return ADAR_I;
        }
        return MONTH_NAMES[month];
    }

    public int getGregorianDayOfMonth() {
        return date.getGregorianDayOfMonth();
    }

    /** Gregorian month, 1-based (January = 1). */
    public int getGregorianMonth() {
        return date.getGregorianMonth() + 1;
    }

    public int getGregorianYear() {
        return date.getGregorianYear();
    }

    /** Number of days in this Hebrew month, 29 or 30. */
    public int getLastDayOfHebrewMonth() {
        return date.getDaysInJewishMonth();
    }

    /** 13 in a leap year, 12 otherwise. */
    public int getLastMonthOfThisHebrewYear() {
        return date.isJewishLeapYear() ? JewishDate.ADAR_II : JewishDate.ADAR;
    }

    /**
     * Sets the Hebrew month, day and year. On failure the date is left unchanged.
     *
     * @throws HebrewDateException if the year lacks the month or the month lacks the day
     */
    public void setHebrewDate(int month, int day, int year) throws HebrewDateException {
        JewishDate newDate;
        try {
            newDate = new JewishDate(year, month, 1);
        } catch (IllegalArgumentException e) {
            throw new HebrewDateException(e.getMessage());
        }
        if (day < 1 || day > newDate.getDaysInJewishMonth()) {
            throw new HebrewDateException(String.format("Hebrew month %d of %d has no day %d",
                    month, year, day));
        }
        newDate.setJewishDayOfMonth(day);
        date = newDate;
    }

    /** Sets the Hebrew month, keeping day and year. */
    public void setHebrewMonth(int month) throws HebrewDateException {
        setHebrewDate(month, getHebrewDate(), getHebrewYear());
    }

    /** Sets the day of the Hebrew month, keeping month and year. */
    public void setDate(int day) throws HebrewDateException {
        setHebrewDate(getHebrewMonth(), day, getHebrewYear());
    }

    /** Sets the date from the calendar's year, month and day fields. */
    public void setDate(Calendar calendar) {
        date = new JewishDate(calendar);
    }

    /** Orders by date: negative if this date is earlier. */
    @Override
    public int compareTo(HebrewDate other) {
        return Integer.compare(date.getAbsDate(), other.date.getAbsDate());
    }

    /** Equal when both denote the same day; the locale is ignored. */
    @Override
    public boolean equals(Object o) {
        return o instanceof HebrewDate && ((HebrewDate) o).date.getAbsDate() == date.getAbsDate();
    }

    @Override
    public int hashCode() {
        return date.getAbsDate();
    }
}

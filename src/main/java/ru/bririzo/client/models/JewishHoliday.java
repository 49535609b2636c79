package ru.bririzo.client.models;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import net.sf.hebcal.HebrewDate;
import net.sf.hebcal.HebrewDateException;

import ru.bririzo.client.utils.DateUtils;

public class JewishHoliday {
    @SerializedName("dayEnd")
    public int dayEnd;
    @SerializedName("dayStart")
    public int dayStart;
    @SerializedName("holidayName")
    public String holidayName;
    @SerializedName("monthEnd")
    public int monthEnd;
    @SerializedName("monthStart")
    public int monthStart;

    public HebrewDate hebrewDateStart = null;
    public HebrewDate hebrewDateEnd = null;

    public Calendar gregorianDateStart = null;
    public Calendar gregorianDateEnd = null;

    /**
     * Must run before the date fields are read, since they stay null until then. Both roll to next
     * year only once the current date is past the end, so a holiday under way keeps this year's
     * dates.
     */
    public void initDate(HebrewDate currentHebrewDate) throws HebrewDateException {
        hebrewDateEnd = createHebrewHoliday(currentHebrewDate, monthEnd, dayEnd);
        hebrewDateStart = createHebrewHoliday(currentHebrewDate, monthStart, dayStart);
        if (hebrewDateStart.compareTo(hebrewDateEnd) > 0) {
            hebrewDateStart.setHebrewDate(monthStart, dayStart, hebrewDateEnd.getHebrewYear());
        }

        gregorianDateStart = DateUtils.convertHebrewToGregorianDate(hebrewDateStart);
        gregorianDateEnd = DateUtils.convertHebrewToGregorianDate(hebrewDateEnd);
    }

    /**
     * The year comes from today, not from currentDate. If currentDate is past the date in that
     * year, the next year is used; an equal date keeps this year.
     */
    private static HebrewDate createHebrewHoliday(HebrewDate currentDate, int month, int day) throws HebrewDateException {
        HebrewDate holiday = DateUtils.createHebrewDate(Calendar.getInstance());
        int thisYear = holiday.getHebrewYear();
        holiday.setHebrewDate(month, day, thisYear);
        if (currentDate.compareTo(holiday) > 0) {
            holiday.setHebrewDate(month, day, thisYear + 1);
        }
        return holiday;
    }
}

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
     * Must run before the date fields are read, since they stay null until then. The end is rolled
     * relative to the start, so both fall in the same occurrence of the holiday.
     */
    public void initDate(HebrewDate currentHebrewDate) throws HebrewDateException {
        hebrewDateStart = createHebrewHoliday(currentHebrewDate, monthStart, dayStart);
        hebrewDateEnd = createHebrewHoliday(hebrewDateStart, monthEnd, dayEnd);

        gregorianDateStart = DateUtils.convertHebrewToGregorianDate(hebrewDateStart);
        gregorianDateEnd = DateUtils.convertHebrewToGregorianDate(hebrewDateEnd);
    }

    /**
     * The year comes from today, not from currentDate. If currentDate is past the date in that
     * year, the next year is used; an equal date keeps this year.
     */
    private static HebrewDate createHebrewHoliday(HebrewDate currentDate, int month, int day) throws HebrewDateException {
        HebrewDate holiday = DateUtils.createHebrewDate(Calendar.getInstance());
        int constYear = holiday.getHebrewYear();
        holiday.setHebrewDate(month, day, constYear);
        if (currentDate.compareTo(holiday) > 0) {
            holiday.setHebrewDate(month, day, constYear + 1);
        }
        return holiday;
    }
}

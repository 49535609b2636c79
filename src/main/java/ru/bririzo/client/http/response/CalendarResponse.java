/*
 * Nested data classes mirror a calendar response: a formatVersion plus a calendar wrapping one
 * Response for a city, country, Gregorian year and month, with an array of Day entries. Each Day
 * holds Jewish date strings, candle times, flags and a holidays array, and classifies itself
 * through isHoliday, isHalfHoliday and hasEvents. CalendarCell reads isHoliday and hasEvents to
 * choose a cell type. The toString methods build readable dumps, using Arrays.toString for the
 * holidays array.
 */
package ru.bririzo.client.http.response;

import java.util.Arrays;

public class CalendarResponse {

    public String formatVersion;

    public Calendar calendar;

    public static class Calendar {

        public Response response;

    }

    public static class Response {

        public String city;

        public Country country;

        public Integer gregorianYear;

        public Integer gregorianMonth;

        public Day[] days;
    }

    public static class Day {

        /**
         * isHalfHoliday counts holidayTypeCode 0 and 2 alike, so both codes below mark a half
         * holiday.
         */
        private static final int HOLIDAY_TYPE_CODE_HALF_HOLIDAY = 0;
        private static final int HOLIDAY_TYPE_CODE_MOURNING = 2;
        private static final String HOLIDAY_TYPE_HOLIDAY = "holiday";

        public Integer gregorianDay;

        public Jewish jewish;

        public boolean isDST;

        public Holidays[] holidays;

        public String candleLight;

        public String candleEnd;

        public boolean noSunSet;

        /**
         * Returns true at the first entry whose holidayTypeCode is 0 or 2, otherwise false; an
         * empty array yields false, and holidays must be non-null. Example: codes [1, 2] return
         * true at the second entry.
         */
        public boolean isHalfHoliday() {
            boolean result = false;
            for (Holidays holiday : holidays) {
                if (HOLIDAY_TYPE_CODE_HALF_HOLIDAY == holiday.holidayTypeCode
                        || HOLIDAY_TYPE_CODE_MOURNING == holiday.holidayTypeCode) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        /**
         * Matches a holidayType of "holiday" in any letter case. A day with no holidays list is no
         * holiday.
         */
        public boolean isHoliday() {
            boolean result = false;
            // Covers both a null and an empty holidays array before the loop dereferences it.
            if (!hasEvents()) {
                return result;
            }
            for (Holidays holiday : holidays) {
                // equalsIgnoreCase returns false for a null holidayType, so such entries are
                // skipped rather than throwing.
                if (HOLIDAY_TYPE_HOLIDAY.equalsIgnoreCase(holiday.holidayType)) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        /**
         * Null-safe like isHoliday, unlike isHalfHoliday. An empty array also means no events.
         */
        public boolean hasEvents() {
            return holidays != null && holidays.length > 0;
        }

        @Override
        public String toString() {
            return "Day{" +
                    "gregorianDay=" + gregorianDay +
                    ", jewish=" + jewish +
                    ", isDST=" + isDST +
                    ", holidays=" + Arrays.toString(holidays) +
                    ", candleLight='" + candleLight + '\'' +
                    ", candleEnd='" + candleEnd + '\'' +
                    ", noSunSet=" + noSunSet +
                    '}';
        }
    }

    public static class Jewish {

        public String hebDate;
        public String hebDay;
        public String hebMonth;

        @Override
        public String toString() {
            return "Jewish{" +
                    "hebDate='" + hebDate + '\'' +
                    ", hebDay='" + hebDay + '\'' +
                    ", hebMonth='" + hebMonth + '\'' +
                    '}';
        }
    }

    public static class Holidays {

        public String name;

        public String url;

        public String description;

        public String holidayType;

        /**
         * As a primitive int it reads 0 when never set, and isHalfHoliday treats 0 as a half
         * holiday.
         */
        public int holidayTypeCode;

        @Override
        public String toString() {
            return "Holidays{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    ", description='" + description + '\'' +
                    ", holidayType='" + holidayType + '\'' +
                    ", holidayTypeCode=" + holidayTypeCode +
                    '}';
        }
    }

    /**
     * Distinct from models.Country; holds only a name and a code.
     */
    public static class Country {
        public String name;
        public String code;
    }
}

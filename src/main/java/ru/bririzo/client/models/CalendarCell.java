/*
 * Models one cell of a month calendar grid: either a header cell with a name, or a day cell
 * wrapping a CalendarResponse.Day. The day constructor computes a CalendarCellType from the day's
 * holidays, whether the date is a Saturday and whether it is today, using DateUtils. Header cells
 * are typed only by their Saturday flag, and a null day gives an empty SIMPLE cell.
 */
package ru.bririzo.client.models;

import java.util.Calendar;

import ru.bririzo.client.http.response.CalendarResponse;
import ru.bririzo.client.utils.DateUtils;

public class CalendarCell {

  private String cellName;
  private boolean isHeader;
  private CalendarResponse.Day calendarDay;
  private CalendarCellType calendarCellType;

  public CalendarCell(){
    // Empty cell: the -1 month and year are never read, because init stops at the null day and
    // sets SIMPLE.
    this(-1, -1, null);
  }

  /**
   * calendarDay stays null here, so isEmptyCell also returns true for header cells.
   */
  public CalendarCell(String cellName, boolean isSaturday){
    this.isHeader = true;
    this.cellName = cellName;
    this.calendarCellType = isSaturday ? CalendarCellType.SHABBAT : CalendarCellType.SIMPLE;
  }

  public CalendarCell(int currentMonth, int currentYear, CalendarResponse.Day jewishCalendarDay) {
    this.isHeader = false;
    init(currentMonth, currentYear, jewishCalendarDay);
  }

  private void init(int currentMonth, int currentYear, CalendarResponse.Day jewishCalendarDay) {
    this.calendarDay = jewishCalendarDay;
    if (this.calendarDay == null) {
      calendarCellType = CalendarCellType.SIMPLE;
    } else {
      calendarCellType = defineCalendarCellType(calendarDay.gregorianDay, currentMonth, currentYear);
    }
  }

  // currentMonth is 1-based
  private CalendarCellType defineCalendarCellType(int dayOfMonth, int currentMonth, int currentYear) {
    Calendar currentCalendar = Calendar.getInstance();
    // Calendar months are 0-based, hence the minus one; hour and minute keep the current time from
    // getInstance.
    currentCalendar.set(currentYear, currentMonth - 1, dayOfMonth);

    Calendar today = Calendar.getInstance();
    boolean isTodayCell = DateUtils.equalDateCalendars(currentCalendar, today);

    CalendarCellType result = isTodayCell ? CalendarCellType.SIMPLE_TODAY : CalendarCellType.SIMPLE;
    // The constructor path only reaches here with a day, but the static overload can pass a null
    // day, which then ends as SIMPLE or SIMPLE_TODAY.
    if (!isEmptyCell()) {
      if (calendarDay.isHoliday()) {
        result = isTodayCell ? CalendarCellType.HOLIDAY_TODAY : CalendarCellType.HOLIDAY;
      } else if (DateUtils.isSaturday(currentCalendar)) {
        result = isTodayCell ? CalendarCellType.SHABBAT_TODAY : CalendarCellType.SHABBAT;
      } else if (calendarDay.hasEvents()) {
        result = isTodayCell ? CalendarCellType.INFO_TODAY : CalendarCellType.INFO;
      }
    }

    return result;
  }

  /**
   * Builds a cell, which already typed itself from gregorianDay, then types it again using the
   * Calendar's own day of month. Example: a Calendar set to MONTH index 1 gives month 2, turned
   * back into index 1 inside the instance method.
   */
  public static CalendarCellType defineCalendarCellType(CalendarResponse.Day jewishCalendarDay, Calendar currentCalendar) {
    int month = currentCalendar.get(Calendar.MONTH) + 1;
    int year = currentCalendar.get(Calendar.YEAR);
    CalendarCell calendarCell = new CalendarCell(month, year, jewishCalendarDay);
    return calendarCell.defineCalendarCellType(currentCalendar.get(Calendar.DAY_OF_MONTH), month, year);
  }

  public CalendarCellType getCalendarCellType() {
    return calendarCellType;
  }

  public CalendarResponse.Day getCalendarDay() {
    return calendarDay;
  }

  public boolean isEmptyCell() {
    return calendarDay == null;
  }

  public boolean isHeader() {
    return isHeader;
  }

  public String getCellName() {
    return cellName;
  }
}

/*
 * Wraps a result holding a JewishHoliday array and a formatVersion string.
 */
package ru.bririzo.client.models;

public class JewishHolidays {

  public Result result;

  public static class Result {
    public JewishHoliday[] holidays;
    public String formatVersion;
  }


}

/*
 * Response shape: one result object carrying id, platfrom and formatVersion strings.
 */
package ru.bririzo.client.http.response;

public class AddPlaceResponse {

  public Result result;

  public static class Result {
    public String id;
    public String platfrom;
    public String formatVersion;
  }

}

/*
 * Result carries formatVersion and an array of Response groups, each pairing one models Country
 * with its City array.
 */
package ru.bririzo.client.http.response;

import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;

public class SearchCitiesResponse {

  public Result result;

  public static class Result {
    public Response[] response;
    public String formatVersion;

  }

  public static class Response {
    public Country country;
    public City[] cities;
  }

}

/*
 * Paged list response: result holds a Books array, platform and formatVersion strings, and a Page
 * with item totals, the page limit, the current page and the page count.
 */
package ru.bririzo.client.http.response;

import ru.bririzo.client.ui.adapters.Books;

public class LoadBooksResponse {

  public Result result;

  public static class Result {
    public Books[] books;

    public String platform;
    public String formatVersion;
    public Page page;
  }

  public static class Page {
    public int itemsTotal;
    public int itemsOnPage;
    public int itemsLimit;
    public int currentPage;
    public int countPages;
    public int isOverflow;
  }

}

/*
 * Paged response: result holds Place locations, platform and formatVersion strings, and a Page
 * with item totals, limit, current page and page count, the same fields as LoadBooksResponse.Page.
 */
package ru.bririzo.client.http.response;

import ru.bririzo.client.models.Place;

public class SearchJewishMapLocationResponse {

    public Result result;

    public static class Result {

        public Place[] locations;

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

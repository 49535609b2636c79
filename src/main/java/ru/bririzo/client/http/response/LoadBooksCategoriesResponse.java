/*
 * Wraps a result holding the booksCategoryList array of BooksCategories.
 */
package ru.bririzo.client.http.response;

import ru.bririzo.client.models.BooksCategories;

public class LoadBooksCategoriesResponse {

    public Result result;

    public static class Result {
        public BooksCategories[] booksCategoryList;
    }

}

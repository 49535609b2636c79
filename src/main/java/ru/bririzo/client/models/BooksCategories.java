package ru.bririzo.client.models;

import com.google.gson.annotations.SerializedName;

/**
 * A library book category, filled by Gson from get_book_categories.php. The spinner shows it
 * through toString, which gives its name.
 */
public class BooksCategories {

    /**
     * Sent back as categoriesID when loading books; -1 stands for all categories.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public BooksCategories(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}

package ru.bririzo.client.ui.adapters;

import com.google.gson.annotations.SerializedName;

/**
 * One book of the library list, filled by Gson from get_books.php. A grid cell shows its cover,
 * title and author; a click opens its EPUB.
 */
public class Books {

    @SerializedName("title")
    private String title;

    @SerializedName("author")
    private String author;

    @SerializedName("coverUrl")
    private String coverUrl;

    /**
     * May be null or empty, in which case the book can't be opened.
     */
    @SerializedName("epubUrl")
    private String epubUrl;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getEpubUrl() {
        return epubUrl;
    }
}

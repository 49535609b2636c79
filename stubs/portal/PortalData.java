/*
 * Stand-in for the portal's web services, which can't be reached here: the data the stand-in
 * serves, read with Gson from the JSON files under stubs/portal/data (or the folder named by the
 * system property portal.data).
 */
package portal;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Countries with their cities, articles, map places and books, as read from the data folder.
 */
final class PortalData {

    /** Data folder used when the portal.data property is not set, relative to the working directory. */
    static final String DEFAULT_DIR = "stubs/portal/data";

    List<Country> countries = new ArrayList<>();
    Map<String, String> categories;
    List<Article> articles = new ArrayList<>();
    List<Place> places = new ArrayList<>();
    List<BookCategory> bookCategories = new ArrayList<>();
    List<Book> books = new ArrayList<>();

    /** A country with the cities it holds; cityCount is the size of that list. */
    static final class Country {
        String name;
        String code;
        List<City> cities = new ArrayList<>();
    }

    /** A city, named exactly as the app's City model; country is set after loading. */
    static final class City {
        transient Country country;
        String name;
        String regionCode;
        String regionName;
        String zipCode;
        double latitude;
        double longitude;
        double gmtOffset;
        double gmtOffsetDST;
    }

    /** An article; category is a NewsCategory name, type is article, news or interview. */
    static final class Article {
        int number;
        String type;
        boolean materialOfDay;
        String category;
        String title;
        String publicationDate;
        String summary;
        String authorName;
        String content;
        Source source;
    }

    /** The source an article was taken from. */
    static final class Source {
        String id;
        String title;
    }

    /** A map place, named as the app's Place model; deviceId is kept for added places only. */
    static final class Place {
        String id;
        String name;
        List<String> types = new ArrayList<>();
        String address;
        String phoneNumber;
        String email;
        String note;
        double latitude;
        double longitude;
        transient String deviceId;
    }

    /** A book category of the library. */
    static final class BookCategory {
        int id;
        String name;
    }

    /** A book of the library, filed under one category. */
    static final class Book {
        int id;
        int categoryId;
        String title;
        String author;
    }

    private static final class CitiesFile {
        List<Country> countries;
    }

    private static final class ArticlesFile {
        Map<String, String> categories;
        List<Article> articles;
    }

    private static final class PlacesFile {
        List<Place> places;
    }

    private static final class BooksFile {
        List<BookCategory> categories;
        List<Book> books;
    }

    /**
     * @return the data folder: the portal.data system property, or stubs/portal/data.
     */
    static Path dataDir() {
        return Paths.get(System.getProperty("portal.data", DEFAULT_DIR));
    }

    /**
     * Reads cities.json, articles.json, places.json and books.json from the folder.
     */
    static PortalData load(Path dir) throws IOException {
        PortalData data = new PortalData();
        data.countries = read(dir.resolve("cities.json"), CitiesFile.class).countries;
        for (Country country : data.countries) {
            for (City city : country.cities) {
                city.country = country;
            }
        }
        ArticlesFile articles = read(dir.resolve("articles.json"), ArticlesFile.class);
        data.categories = articles.categories;
        data.articles = articles.articles;
        data.places = read(dir.resolve("places.json"), PlacesFile.class).places;
        BooksFile books = read(dir.resolve("books.json"), BooksFile.class);
        data.bookCategories = books.categories;
        data.books = books.books;
        return data;
    }

    private static <T> T read(Path file, Class<T> type) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        }
    }

    /**
     * Finds a city by country code and name; a non-empty regionCode must match too.
     *
     * @return the city, or null when there is no such city.
     */
    City findCity(String countryCode, String cityName, String regionCode) {
        for (Country country : countries) {
            if (!country.code.equalsIgnoreCase(nullToEmpty(countryCode))) {
                continue;
            }
            for (City city : country.cities) {
                if (city.name.equalsIgnoreCase(nullToEmpty(cityName).trim())
                        && (isEmpty(regionCode) || regionCode.equalsIgnoreCase(city.regionCode))) {
                    return city;
                }
            }
        }
        return null;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}

/*
 * Keeps a single SQLite database holding favourite news articles, saved cities grouped by country,
 * and favourite places. `onCreate` builds the four tables inside one transaction. `onUpgrade`
 * drops and recreates them all, so stored data does not survive a version change. Each public
 * method opens the database, runs one query, turns rows into model objects through their
 * `initFromCursor`, and closes its cursor. Cities point to their country through `country_id`.
 * `getMyCities` joins the two in Java and deletes any country left without cities.
 */
package ru.bririzo.client.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;

import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.models.NewsAtomEntry;
import ru.bririzo.client.models.Place;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Raising this value triggers `onUpgrade`, which wipes every table.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "jewish.db";

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If table creation fails part way, `endTransaction` in the finally block rolls everything
        // back, because `setTransactionSuccessful` was never reached.
        try {
            db.beginTransaction();
            createTables(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: favourites and saved cities are lost on any version change.
        dropTables(db);
    }

    private void dropTables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favorite_article");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS country");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS cities");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS favorite_places");
        createTables(sqLiteDatabase);
    }

    private void createTables(SQLiteDatabase sqLiteDatabase) {
        // `UNIQUE(article_id) ON CONFLICT REPLACE` means saving an article already stored replaces
        // its row (with a new `_id`) instead of failing. `country` and `cities` have no such
        // constraint, so `insertCityToMyCities` checks for duplicates itself.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS favorite_article (_id INTEGER PRIMARY KEY AUTOINCREMENT, article_id TEXT, article_index INTEGER, title TEXT, publication_date NUMERIC, summary TEXT, author_name TEXT, image TEXT, image_source TEXT, content TEXT, native_category TEXT, native_category_name TEXT, source_id TEXT, source_title TEXT, UNIQUE(article_id) ON CONFLICT REPLACE)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS country (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, code TEXT, city_count INTEGER)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cities (_id INTEGER PRIMARY KEY AUTOINCREMENT, country_id INTEGER, name TEXT, region_code TEXT, region_name TEXT, zip_code TEXT, latitude REAL, longitude REAL, gmt_offset REAL, gmt_offset_dst REAL)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS favorite_places (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, format_version TEXT, name TEXT, types TEXT, address TEXT, phone_number TEXT, email TEXT, note TEXT, latitude TEXT, longitude TEXT)");
    }

    /**
     * Returns the new row id, or -1 if the insert fails, as `SQLiteDatabase.insert` does.
     */
    public long insertFavoriteNews(NewsAtomEntry newsAtomEntry) {
        final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        return sqLiteDatabase.insert("favorite_article", null, newsAtomEntry.getContentValues());
    }

    public ArrayList<NewsAtomEntry> selectFavoritesNews() {
        final ArrayList<NewsAtomEntry> newsFeeds = new ArrayList<NewsAtomEntry>();
        final SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // There is no ORDER BY, so articles come back in whatever order SQLite returns them.
        final Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM favorite_article", null);
        while (cursor.moveToNext()) {
            final NewsAtomEntry newsAtomEntry = new NewsAtomEntry();
            newsAtomEntry.initFromCursor(cursor);
            newsFeeds.add(newsAtomEntry);
        }
        cursor.close();
        return newsFeeds;
    }

    /**
     * Matches on the server `article_id` and returns the number of rows deleted.
     * `deleteFavoriteNewsById` matches the local `_id` instead.
     */
    public int deleteFavoriteNews(NewsAtomEntry entry) {
        final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        return sqLiteDatabase.delete("favorite_article",
                "article_id=?",
                new String[]{entry.id});
    }

    public int deleteFavoriteNewsById(NewsAtomEntry entry) {
        final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        return sqLiteDatabase.delete("favorite_article",
                "_id=?",
                new String[]{String.valueOf(entry._id)});
    }


    public boolean isNewsFavorite(NewsAtomEntry entry) {
        final SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        final Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM favorite_article"
                + " WHERE article_id=?", new String[]{entry.id});
        // True when at least one saved row has this `article_id`.
        final boolean isFavorite = (cursor != null && cursor.getCount() > 0);
        cursor.close();
        return isFavorite;
    }

    /**
     * Finds or inserts the country by name and code, then finds or inserts the city by its exact
     * coordinates. It writes the resulting ids back into the passed objects. The two inserts are
     * separate statements; a country left without cities is removed later by `getMyCities`.
     */
    public void insertCityToMyCities(Country country, City city) {
        final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        final Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM country"
                + " WHERE name=? AND code=?", new String[]{country.name, country.code});
        // A fresh cursor sits before the first row, and `isAfterLast` is true there only when the
        // result is empty. So this tests whether a matching country already exists.
        if (cursor != null && !cursor.isAfterLast()) {
            cursor.moveToNext();
            country._id = cursor.getInt(cursor.getColumnIndex("_id"));
        } else {
            country._id = sqLiteDatabase.insert("country", null, country.getContentValues());
        }
        cursor.close();
        // -1 means the country insert failed. In that case the city is not stored and its ids are
        // left unchanged.
        if (country._id != -1) {
            city.country_id = country._id;
            // Coordinates are bound as text from `String.valueOf(double)`, for example 55.75
            // becomes "55.75". SQLite applies the column's REAL affinity before comparing, so the
            // same double matches. The lookup ignores `country_id`.
            final Cursor cursorCity = sqLiteDatabase.rawQuery("SELECT * FROM cities" +
                    " WHERE latitude=? AND longitude=?", new String[]{String.valueOf(city.latitude),
                    String.valueOf(city.longitude)});

            if (cursorCity != null && cursorCity.getCount() != 0) {
                cursorCity.moveToNext();
                city._id = cursorCity.getInt(cursorCity.getColumnIndex("_id"));
            } else {
                // A new city row takes `country_id` from the line above.
                city._id = sqLiteDatabase.insert("cities", null, city.getContentValues());
            }
            cursorCity.close();
        }
    }

    /**
     * Deletes the country only when it has a stored `_id` and no cities still refer to it. Callers
     * remove the city first, then call this.
     */
    public void deleteCountry(Country country) {
        if (country._id > 0) {
            final ArrayList<City> cities = selectCityByCountry(country._id);
            if (cities.isEmpty()) {
                final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
                sqLiteDatabase.delete("country", "_id=?", new String[]{String.valueOf(country._id)});
            }
        }
    }

    public void deleteCity(City city) {
        if (city._id > 0) {
            final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            sqLiteDatabase.delete("cities", "_id=?", new String[]{String.valueOf(city._id)});
        }
    }

    /**
     * Returns an empty list when no city has this `country_id`.
     */
    public ArrayList<City> selectCityByCountry(long id) {
        final SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        final ArrayList<City> cities = new ArrayList<City>();
        final Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM cities" +
                " WHERE country_id=?", new String[]{String.valueOf(id)});
        if (cursor != null && !cursor.isAfterLast()) {
            while (cursor.moveToNext()) {
                final City city = new City();
                city.initFromCursor(cursor);
                cities.add(city);
            }
        }
        cursor.close();
        return cities;
    }

    /**
     * Each city is paired with its `Country` object, and that one instance is shared by all of the
     * country's pairs. Despite the name, this call also writes: it deletes countries that have no
     * cities.
     */
    public ArrayList<Pair<Country, City>> getMyCities() {
        final ArrayList<Pair<Country, City>> countryCityArrayList = new ArrayList<Pair<Country, City>>();
        final SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        final Cursor cursorCountry = sqLiteDatabase.rawQuery("SELECT * FROM country", null);

        if (cursorCountry != null && !cursorCountry.isAfterLast()) {
            while (cursorCountry.moveToNext()) {
                final Country country = new Country();
                country.initFromCursor(cursorCountry);
                final ArrayList<City> cities = selectCityByCountry(country._id);
                if (cities.isEmpty()) {
                    // `deleteCountry` queries the cities again before deleting, and runs while
                    // `cursorCountry` is still open on the same database.
                    deleteCountry(country);
                } else {
                    for (final City city : cities) {
                        countryCityArrayList.add(new Pair<Country, City>(country, city));
                    }
                }
            }
        }
        cursorCountry.close();
        return countryCityArrayList;
    }

    public void insertFavoritePlace(Place place) {
        final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // A failed insert leaves -1 in `_id`, and `deleteFavoritePlaceByID` then skips the place.
        place._id = sqLiteDatabase.insert("favorite_places", null, place.getContentValues());
    }

    public int  deleteFavoritePlaceByID(Place place) {
        int result = 0;
        // Only an `_id` of -1 skips the delete and returns 0. Any other value is used in the
        // query, which returns 0 if no row matches.
        if (place._id != -1) {
            final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            result = sqLiteDatabase.delete("favorite_places",
                    "_id=?",
                    new String[]{String.valueOf(place._id)});

        }
        return result;
    }

    public boolean isFavoritePlace(Place place) {
        boolean isFavorite = false;
        // A null or empty remote id returns false without a query. Matching uses the remote `id`,
        // not `_id`.
        if (!TextUtils.isEmpty(place.id)) {
            final SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            final Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM favorite_places"
                    + " WHERE id=?", new String[]{place.id});
            isFavorite = (cursor != null && cursor.getCount() > 0);
            cursor.close();
        }
        return isFavorite;
    }

    public ArrayList<Place> getFavoritePlaces() {
        final ArrayList<Place> places = new ArrayList<Place>();
        final SQLiteDatabase readableDatabase = getReadableDatabase();
        final Cursor cursor = readableDatabase.rawQuery("SELECT * FROM favorite_places", null);
        // Places are returned in table order, each built from one row.
        while (cursor.moveToNext()) {
            final Place place = new Place();
            place.initFromCursor(cursor);
            places.add(place);
        }
        cursor.close();
        return places;
    }
}

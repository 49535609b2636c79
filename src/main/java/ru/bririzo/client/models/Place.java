/*
 * Holds one place record and moves it between three forms: a Parcel, a database row of the
 * favorite_places table and ContentValues for writing that row. The Parcel constructor and
 * writeToParcel must read and write fields in the same order, and initFromCursor and
 * getContentValues share the column names kept in Table. The types list is flattened to one string
 * by JewishMapObjectType in all three forms.
 */
package ru.bririzo.client.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import java.util.ArrayList;

/**
 * Model class for a Place.
 */
public class Place implements Parcelable {
    public String id;
    public String formatVersion;
    public String name;
    public ArrayList<JewishMapObjectType> types;
    public String address;
    public String phoneNumber;
    public String email;
    public String note;
    public Double latitude;
    public Double longitude;
    /**
     * Local database row key; -1 means the place has no row yet, which getContentValues uses to
     * leave the key out.
     */
    public long _id = -1;
    public boolean isFavorite;

    public Place() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving or adding a field on one
     * side only shifts every later value.
     */
    private Place(Parcel in) {
        _id = in.readLong();
        id = in.readString();
        formatVersion = in.readString();
        name = in.readString();
        types = JewishMapObjectType.listFromStr(in.readString());
        address = in.readString();
        phoneNumber = in.readString();
        email = in.readString();
        note = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        isFavorite  = in.readInt() == 1;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only address, email, id, latitude, longitude, name and phoneNumber, each
        // null-safe, so two places that differ only in types, note, formatVersion, _id or
        // isFavorite are equal.
        return this == o || (o instanceof Place
                && (address != null ? address.equals(
                ((Place) o).address) : ((Place) o).address == null)
                && (email != null ? email.equals(
                ((Place) o).email) : ((Place) o).email == null)
                && (id != null ? id.equals(
                ((Place) o).id) : ((Place) o).id == null)
                && (latitude != null ? latitude.equals(
                ((Place) o).latitude) : ((Place) o).latitude == null)
                && (longitude != null ? longitude.equals(
                ((Place) o).longitude) : ((Place) o).longitude == null)
                && (name != null ? name.equals(
                ((Place) o).name) : ((Place) o).name == null)
                && (phoneNumber != null ? phoneNumber.equals(
                ((Place) o).phoneNumber) : ((Place) o).phoneNumber == null));
    }

    @Override
    public int hashCode() {
        // Built from the same seven fields that equals compares, so equal places always get equal
        // hashes.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor; latitude and longitude are
        // unboxed to primitive doubles, and isFavorite is stored as 1 or 0.
        dest.writeLong(_id);
        dest.writeString(id);
        dest.writeString(formatVersion);
        dest.writeString(name);
        dest.writeString(JewishMapObjectType.strFromList(types));
        dest.writeString(address);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        dest.writeString(note);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(isFavorite ? 1 : 0);
    }

    public static final Parcelable.Creator<Place> CREATOR
            = new Parcelable.Creator<Place>() {
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    /**
     * Fills the fields from the current row of a cursor whose columns carry the names in Table.
     */
    public void initFromCursor(Cursor cursor) {
        _id = cursor.getLong(cursor.getColumnIndex(Table._ID));
        id = cursor.getString(cursor.getColumnIndex(Table.PAGE_ID));
        formatVersion = cursor.getString(cursor.getColumnIndex(Table.FORMAT_VERSION));
        name = cursor.getString(cursor.getColumnIndex(Table.NAME));
        String typesStr = cursor.getString(cursor.getColumnIndex(Table.TYPES));
        types = JewishMapObjectType.listFromStr(typesStr);
        address = cursor.getString(cursor.getColumnIndex(Table.ADDRESS));
        phoneNumber = cursor.getString(cursor.getColumnIndex(Table.PHONE_NUMBER));
        email = cursor.getString(cursor.getColumnIndex(Table.EMAIL));
        note = cursor.getString(cursor.getColumnIndex(Table.NOTE));
        // The coordinate columns are TEXT, so they are read as strings and parsed; a stored
        // "55.75" becomes 55.75.
        latitude = Double.valueOf(cursor.getString(cursor.getColumnIndex(Table.LATITUDE)));
        longitude = Double.valueOf(cursor.getString(cursor.getColumnIndex(Table.LONGITUDE)));
        // The table has no favorite column, so every place loaded from it is marked favorite
        // regardless of the row's contents.
        isFavorite = true;
    }

    /**
     * Builds values for inserting or updating a row; isFavorite is not stored.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // With _id at -1 the key is omitted, so on insert the AUTOINCREMENT primary key assigns
        // one.
        if (_id != -1) {
            values.put(Table._ID, _id);
        }
        values.put(Table.PAGE_ID, id);
        values.put(Table.FORMAT_VERSION, formatVersion);
        values.put(Table.NAME, name);
        values.put(Table.TYPES, JewishMapObjectType.strFromList(types));
        values.put(Table.ADDRESS, address);
        values.put(Table.PHONE_NUMBER, phoneNumber);
        values.put(Table.EMAIL, email);
        values.put(Table.NOTE, note);
        values.put(Table.LATITUDE, latitude);
        values.put(Table.LONGITUDE, longitude);
        return values;
    }

    /**
     * Column names and SQL for the favorites table; _ID comes from BaseColumns.
     */
    public static class Table implements BaseColumns {
        public static final String TABLE = "favorite_places";
        public static final String PAGE_ID = "id";
        public static final String FORMAT_VERSION = "format_version";
        public static final String NAME = "name";
        public static final String TYPES = "types";
        public static final String ADDRESS = "address";
        public static final String PHONE_NUMBER = "phone_number";
        public static final String EMAIL = "email";
        public static final String NOTE = "note";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";

        /**
         * Coordinates are declared TEXT even though getContentValues puts Double values into them.
         */
        public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
                TABLE + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PAGE_ID + " TEXT, " + FORMAT_VERSION + " TEXT, "
                + NAME + " TEXT, " + TYPES + " TEXT, " + ADDRESS + " TEXT, "
                + PHONE_NUMBER + " TEXT, " + EMAIL + " TEXT, " + NOTE + " TEXT, "
                + LATITUDE + " TEXT, " + LONGITUDE + " TEXT)";

        public static final String SELECT_ALL = "SELECT * FROM " + TABLE;
        public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
        /**
         * The page id and row id statements bind their single value through the "?" placeholder.
         */
        public static final String SELECT_BY_PAGE_ID =
                "SELECT * FROM " + TABLE + " WHERE " + PAGE_ID + "=?";
        public static final String DELETE_BY_PAGE_ID = "DELETE FROM " + TABLE
                + " WHERE " + PAGE_ID + "=?";
        public static final String DELETE_BY_ID = "DELETE FROM " + TABLE
                + " WHERE " + _ID + "=?";
    }
}

/*
 * Country record with the same three roles as City: Gson fills JSON fields, Parcelable writes and
 * reads it, and ContentValues and Cursor map it to the country table described by Table. An _id of
 * -1 means not stored and is left out of ContentValues. equals and hashCode use name, code and
 * cityCount, not _id.
 */
package ru.bririzo.client.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

public class Country implements JewishModel, DbModel {

    public long _id = -1L;
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;

    @SerializedName("cityCount")
    public int cityCount;

    public Country() {
    }

    /**
     * Must read in the same order writeToParcel writes: _id, name, code, cityCount.
     */
    protected Country(Parcel in) {
        _id = in.readLong();
        name = in.readString();
        code = in.readString();
        cityCount = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Country)) return false;

        Country country = (Country) o;

        // cityCount counts in equality, so two rows for one country with different counts compare
        // unequal.
        if (cityCount != country.cityCount) return false;
        if (code != null ? !code.equals(country.code) : country.code != null) return false;
        if (name != null ? !name.equals(country.name) : country.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + cityCount;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(cityCount);
    }

    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // Omitting _id for an unsaved country lets the AUTOINCREMENT key assign one on insert.
        if (_id != -1L) cv.put(Table._ID, _id);
        cv.put(Table.NAME, name);
        cv.put(Table.CODE, code);
        cv.put(Table.CITY_COUNT, cityCount);
        return cv;
    }

    @Override
    public void initFromCursor(Cursor cursor) {
        // Reads by column name, so any query returning all four columns works.
        _id = cursor.getLong(cursor.getColumnIndex(Table._ID));
        name = cursor.getString(cursor.getColumnIndex(Table.NAME));
        code = cursor.getString(cursor.getColumnIndex(Table.CODE));
        cityCount = cursor.getInt(cursor.getColumnIndex(Table.CITY_COUNT));
    }

    /**
     * Schema and SQL text for the country table; callers bind each ? in order.
     */
    public static class Table implements BaseColumns {
        public static final String TABLE = "country";

        public static final String NAME = "name";
        public static final String CODE = "code";
        public static final String CITY_COUNT = "city_count";

        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT, "
                + CODE + " TEXT, "
                + CITY_COUNT + " INTEGER"
                + ")";

        public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
        public static final String SELECT_ALL = "SELECT * FROM " + TABLE;
        /**
         * Bind the name first, then the code.
         */
        public static final String SELECT_BY_NAME_CODE = "SELECT * FROM " + TABLE
                + " WHERE " + NAME + "=? AND " + CODE + "=?";
        public static final String DELETE_BY_ID = "DELETE FROM "
                + TABLE + " WHERE " + _ID + "=?";
    }

}

/*
 * City record with three roles: Gson fills fields from JSON through SerializedName, Parcelable
 * writes and reads it, and getContentValues and initFromCursor map it to the cities table that
 * Table describes. _id and country_id use -1 to mean unset and are then left out of ContentValues,
 * so the AUTOINCREMENT key is assigned by the database. equals and hashCode compare name, region
 * code and name, zip code and coordinates only.
 */
package ru.bririzo.client.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.google.gson.annotations.SerializedName;

public class City implements JewishModel, DbModel {

  public City() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; changing one order without the
   * other shifts every later value.
   */
  protected City(Parcel in) {
    _id = in.readLong();
    country_id = in.readLong();
    name = in.readString();
    regionCode = in.readString();
    regionName = in.readString();
    zipCode = in.readString();
    latitude = in.readDouble();
    longitude = in.readDouble();
    gmtOffset = in.readDouble();
    gmtOffsetDST = in.readDouble();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof City)) return false;

    City city = (City) o;

    // Double.compare counts NaN equal to NaN but 0.0 unequal to -0.0; _id, country_id and both GMT
    // offsets are ignored, so a stored and an unstored copy of a city are equal.
    if (Double.compare(city.latitude, latitude) != 0) return false;
    if (Double.compare(city.longitude, longitude) != 0) return false;
    if (name != null ? !name.equals(city.name) : city.name != null) return false;
    if (regionCode != null ? !regionCode.equals(city.regionCode) : city.regionCode != null)
      return false;
    if (regionName != null ? !regionName.equals(city.regionName) : city.regionName != null)
      return false;
    if (zipCode != null ? !zipCode.equals(city.zipCode) : city.zipCode != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result;
    long temp;
    // Hashes the same six fields equals compares, so equal cities always share a hash; each double
    // is folded from its 64-bit pattern into an int by xoring its high and low halves.
    result = name != null ? name.hashCode() : 0;
    result = 31 * result + (regionCode != null ? regionCode.hashCode() : 0);
    result = 31 * result + (regionName != null ? regionName.hashCode() : 0);
    result = 31 * result + (zipCode != null ? zipCode.hashCode() : 0);
    temp = Double.doubleToLongBits(latitude);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(longitude);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order is the contract with City(Parcel); both GMT offsets travel here although equals
    // ignores them.
    dest.writeLong(_id);
    dest.writeLong(country_id);
    dest.writeString(name);
    dest.writeString(regionCode);
    dest.writeString(regionName);
    dest.writeString(zipCode);
    dest.writeDouble(latitude);
    dest.writeDouble(longitude);
    dest.writeDouble(gmtOffset);
    dest.writeDouble(gmtOffsetDST);
  }

  /**
   * -1L marks a city with no database row yet; getContentValues skips the column then.
   */
  public long _id = -1L;
  @SerializedName("name")
  public String name;

  @SerializedName("regionCode")
  public String regionCode;
  @SerializedName("regionName")
  public String regionName;

  @SerializedName("zipCode")
  public String zipCode;
  @SerializedName("latitude")
  public double latitude;

  @SerializedName("longitude")
  public double longitude;

  @SerializedName("gmtOffset")
  public double gmtOffset;

  @SerializedName("gmtOffsetDST")
  public double gmtOffsetDST;

  /**
   * -1L means no country link; the column is then omitted and stays NULL in a new row.
   */
  public long country_id = -1L;

  @Override
  public ContentValues getContentValues() {
    ContentValues cv = new ContentValues();
    // Country.Table._ID and Table._ID both come from BaseColumns, so this is the same _id column.
    if (_id != -1L) cv.put(Country.Table._ID, _id);
    if (country_id != -1L) cv.put(Table.COUNTRY_ID, country_id);
    cv.put(Table.NAME, name);
    cv.put(Table.REGION_CODE, regionCode);
    cv.put(Table.REGION_NAME, regionName);
    cv.put(Table.ZIP_CODE, zipCode);
    cv.put(Table.LATITUDE, latitude);
    cv.put(Table.LONGITUDE, longitude);
    cv.put(Table.GMT_OFFSET, gmtOffset);
    cv.put(Table.GMT_OFFSET_DST, gmtOffsetDST);
    return cv;
  }

  @Override
  public void initFromCursor(Cursor cursor) {
    // Looks columns up by name, so the query's column order does not matter, but every listed
    // column must be present, as the SELECT * queries in Table provide.
    _id = cursor.getLong(cursor.getColumnIndex(Country.Table._ID));
    country_id = cursor.getLong(cursor.getColumnIndex(Table.COUNTRY_ID));
    name = cursor.getString(cursor.getColumnIndex(Table.NAME));
    regionCode = cursor.getString(cursor.getColumnIndex(Table.REGION_CODE));
    regionName = cursor.getString(cursor.getColumnIndex(Table.REGION_NAME));
    zipCode = cursor.getString(cursor.getColumnIndex(Table.ZIP_CODE));
    latitude = cursor.getDouble(cursor.getColumnIndex(Table.LATITUDE));
    longitude = cursor.getDouble(cursor.getColumnIndex(Table.LONGITUDE));
    gmtOffset = cursor.getDouble(cursor.getColumnIndex(Table.GMT_OFFSET));
    gmtOffsetDST = cursor.getDouble(cursor.getColumnIndex(Table.GMT_OFFSET_DST));
  }

  /**
   * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
   */
  public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
    @Override
    public City createFromParcel(Parcel in) {
      return new City(in);
    }

    @Override
    public City[] newArray(int size) {
      return new City[size];
    }
  };


  /**
   * Schema and SQL text for the cities table; each ? placeholder is bound by the caller in the
   * order it appears.
   */
  public static class Table implements BaseColumns {
    public static final String TABLE = "cities";

    public static final String COUNTRY_ID = "country_id";

    public static final String NAME = "name";
    public static final String REGION_CODE = "region_code";
    public static final String REGION_NAME = "region_name";
    public static final String ZIP_CODE = "zip_code";
    public static final String GMT_OFFSET = "gmt_offset";
    public static final String GMT_OFFSET_DST = "gmt_offset_dst";

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    /**
     * IF NOT EXISTS makes a rerun a no-op; country_id is a plain INTEGER with no foreign key
     * constraint.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COUNTRY_ID + " INTEGER, "
            + NAME + " TEXT, "
            + REGION_CODE + " TEXT, "
            + REGION_NAME + " TEXT, "
            + ZIP_CODE + " TEXT, "
            + LATITUDE + " REAL, "
            + LONGITUDE + " REAL, "
            + GMT_OFFSET + " REAL, "
            + GMT_OFFSET_DST + " REAL" + ")";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    public static final String SELECT_ALL = "SELECT * FROM " + TABLE;
    /**
     * Matches by exact REAL equality, so coordinates must equal the stored values bit for bit to
     * find a row.
     */
    public static final String SELECT_BY_LOCATION = "SELECT * FROM " + TABLE
            + " WHERE " + LATITUDE + "=? AND " + LONGITUDE + "=?";
    public static final String SELECT_BY_COUNTRY_ID = "SELECT * FROM " + TABLE
            + " WHERE " + COUNTRY_ID + "=?";
    /**
     * Takes one argument, the row's _id.
     */
    public static final String DELETE_CITY_BY_ID = "DELETE FROM "
            + TABLE + " WHERE " + _ID + "=?";

  }
}

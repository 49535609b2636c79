/*
 * Represents one news article and converts it between three forms. It is read from an XML entry
 * element by parse, written to and read from an Android Parcel by writeToParcel and the Parcel
 * constructor, and read from and written to a database row by initFromCursor and getContentValues
 * using the columns named in Table. Each form relies on a matching field order or matching column
 * names. Adding a field therefore means editing the parser, both parcel methods, both cursor
 * methods and CREATE_TABLE together. The _id row key travels only through the database forms, so a
 * parcel round trip leaves it at -1.
 */
package ru.bririzo.client.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.bririzo.client.utils.DateUtils;

public class NewsAtomEntry implements Parcelable {

    /**
     * Local row key from Table._ID; it is -1 until the entry is read from a cursor.
     */
    public long _id = -1;
    /**
     * Taken from the entry's own id tag and stored in ARTICLE_ID. That column is UNIQUE with ON
     * CONFLICT REPLACE, so saving the same id again replaces the old row.
     */
    public String id;
    public int index;
    public String title;
    /**
     * Parcels and rows store this as epoch milliseconds. writeToParcel and getContentValues call
     * getTime() on it, so it must be set before either is used.
     */
    public Date publicationDate;
    public String summary;
    public String authorName;
    public String image;
    public String imageSource;
    public String content;
    public String nativeCategory;
    public String nativeCategoryName;
    public String sourceId;
    public String sourceTitle;

    /**
     * Public because NewsAtomFeed uses it to spot where an entry starts; parse uses it to spot
     * where the entry ends.
     */
    public static final String TAG_ENTRY = "entry";
    private static final String TAG_ID = "id";
    private static final String TAG_INDEX = "index";
    private static final String TAG_TITLE = "title";
    private static final String TAG_PUBLICATION_DATE = "publicationDate";
    private static final String TAG_SUMMARY = "summary";
    private static final String TAG_AUTHOR_NAME = "authorName";
    private static final String TAG_IMAGE = "image";
    private static final String TAG_IMAGE_SOURCE = "imageSource";
    private static final String TAG_CONTENT = "content";
    private static final String TAG_NATIVE_CATEGORY = "nativeCategory";
    private static final String TAG_NATIVE_CATEGORY_NAME = "nativeCategoryName";
    private static final String TAG_SOURCE = "source";
    /**
     * This has the same text as TAG_ID, and the next constant matches TAG_TITLE. parse tells them
     * apart only by its insideSource flag.
     */
    private static final String TAG_SOURCE_ID = "id";
    private static final String TAG_SOURCE_TITLE = "title";

    public NewsAtomEntry() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. _id is not in the parcel and
     * keeps its default of -1.
     */
    protected NewsAtomEntry(final Parcel parcel) {
        this.id = parcel.readString();
        this.index = parcel.readInt();
        this.title = parcel.readString();
        this.publicationDate = new Date(parcel.readLong());
        this.summary = parcel.readString();
        this.authorName = parcel.readString();
        this.image = parcel.readString();
        this.imageSource = parcel.readString();
        this.content = parcel.readString();
        this.nativeCategory = parcel.readString();
        this.nativeCategoryName = parcel.readString();
        this.sourceId = parcel.readString();
        this.sourceTitle = parcel.readString();
    }

    /**
     * Expects the parser on the entry start tag or inside the entry. It advances until the
     * matching end tag and returns with the parser on that tag, so the caller's next() moves past
     * it. Unknown tags are skipped. Fields whose tags are absent keep their defaults, for example
     * index 0 and publicationDate null.
     */
    @SuppressWarnings("ConstantConditions")
    public static NewsAtomEntry parse(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {

        final NewsAtomEntry newsAtomEntry = new NewsAtomEntry();

        // Starts from the current event instead of calling next(). The entry start tag the caller
        // stopped on then passes through the loop and matches no branch.
        int eventType = parser.getEventType();
        // внутри <source> тэги <id> и <title> относятся к источнику
        boolean insideSource = false;

        while(true) {
            // For text events getName() returns null, and equals(null) matches no tag constant.
            final String tag = parser.getName();

            if(eventType == XmlPullParser.START_TAG) {
                // nextText() leaves the parser on this element's end tag. The next() at the bottom
                // of the loop then moves past it, so that end tag never reaches the END_TAG
                // branch.
                if (TAG_ID.equals(tag) && !insideSource) {
                    newsAtomEntry.id = parser.nextText();
                } else if (TAG_INDEX.equals(tag)) {
                    // Integer.valueOf throws an unchecked NumberFormatException on empty or
                    // non-numeric text, and it propagates out of parse.
                    newsAtomEntry.index = Integer.valueOf(parser.nextText());
                } else if (TAG_TITLE.equals(tag) && !insideSource) {
                    newsAtomEntry.title = parser.nextText();
                } else if (TAG_PUBLICATION_DATE.equals(tag)) {
                    final String dateAsString = parser.nextText();
                    // Any ParseException raised for the date text propagates to the caller.
                    newsAtomEntry.publicationDate = DateUtils.parseDateByPublicationDateFormat(dateAsString);
                } else if (TAG_SUMMARY.equals(tag)) {
                    newsAtomEntry.summary = parser.nextText();
                } else if (TAG_AUTHOR_NAME.equals(tag)) {
                    newsAtomEntry.authorName = parser.nextText();
                } else if (TAG_IMAGE.equals(tag)) {
                    newsAtomEntry.image = parser.nextText();
                } else if (TAG_IMAGE_SOURCE.equals(tag)) {
                    newsAtomEntry.imageSource = parser.nextText();
                } else if (TAG_CONTENT.equals(tag)) {
                    newsAtomEntry.content = parser.nextText();
                } else if (TAG_NATIVE_CATEGORY.equals(tag)) {
                    newsAtomEntry.nativeCategory = parser.nextText();
                } else if (TAG_NATIVE_CATEGORY_NAME.equals(tag)) {
                    newsAtomEntry.nativeCategoryName = parser.nextText();
                } else if (TAG_SOURCE.equals(tag)) {
                    // Only sets the flag. Later loop steps walk into the source children, whose id
                    // and title go to sourceId and sourceTitle.
                    insideSource = true;
                } else if (TAG_SOURCE_ID.equals(tag) && insideSource) {
                    newsAtomEntry.sourceId = parser.nextText();
                } else if (TAG_SOURCE_TITLE.equals(tag) && insideSource) {
                    newsAtomEntry.sourceTitle = parser.nextText();
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // An entry end tag inside source is ignored. This branch is the loop's only exit.
                if (TAG_ENTRY.equals(tag) && !insideSource) {
                    return newsAtomEntry;
                } else if (TAG_SOURCE.equals(tag)) {
                    // Clearing the flag sends any id or title tags after the source element back
                    // to the entry's own fields.
                    insideSource = false;
                }
            }

            eventType = parser.next();
        }
    }

    /**
     * Android looks up this factory by the name CREATOR to rebuild entries, for example inside
     * NewsAtomFeed's readList.
     */
    public static final Creator<NewsAtomEntry> CREATOR = new Creator<NewsAtomEntry>() {

        @Override
        public NewsAtomEntry createFromParcel(final Parcel parcel) {
            return new NewsAtomEntry(parcel);
        }

        @Override
        public NewsAtomEntry[] newArray(final int size) {
            return new NewsAtomEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(this.id);
        out.writeInt(this.index);
        out.writeString(this.title);
        out.writeLong(this.publicationDate.getTime());
        out.writeString(this.summary);
        out.writeString(this.authorName);
        out.writeString(this.image);
        out.writeString(this.imageSource);
        out.writeString(this.content);
        out.writeString(this.nativeCategory);
        out.writeString(this.nativeCategoryName);
        out.writeString(this.sourceId);
        out.writeString(this.sourceTitle);
    }

    @Override
    public boolean equals(final Object o) {
        if(this == o) return true;
        if(!(o instanceof NewsAtomEntry)) return false;

        NewsAtomEntry entry = (NewsAtomEntry) o;

        // Each !(a != null ? !a.equals(b) : b != null) term is true when both values are null or a
        // equals b.
        return index == entry.index
                && !(authorName != null ? !authorName.equals(entry.authorName) : entry.authorName != null)
                && !(content != null ? !content.equals(entry.content) : entry.content != null)
                && !(id != null ? !id.equals(entry.id) : entry.id != null)
                && !(imageSource != null ? !imageSource.equals(entry.imageSource) : entry.imageSource != null)
                && !(nativeCategory != null ? !nativeCategory.equals(entry.nativeCategory) : entry.nativeCategory != null)
                && !(nativeCategoryName != null ? !nativeCategoryName.equals(entry.nativeCategoryName) : entry.nativeCategoryName != null)
                && !(publicationDate != null ? !publicationDate.equals(entry.publicationDate) : entry.publicationDate != null)
                && !(summary != null ? !summary.equals(entry.summary) : entry.summary != null)
                && !(title != null ? !title.equals(entry.title) : entry.title != null);

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + index;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (publicationDate != null ? publicationDate.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (authorName != null ? authorName.hashCode() : 0);
        result = 31 * result + (imageSource != null ? imageSource.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (nativeCategory != null ? nativeCategory.hashCode() : 0);
        result = 31 * result + (nativeCategoryName != null ? nativeCategoryName.hashCode() : 0);
        return result;
    }

    /**
     * Looks up every column by name, so the cursor must include all Table columns, as SELECT_ALL
     * rows do. Unlike parcels, this sets _id as well.
     */
    public void initFromCursor(final Cursor cursor) {
        this._id    = cursor.getLong(cursor.getColumnIndex(Table._ID));
        this.id     = cursor.getString(cursor.getColumnIndex(Table.ARTICLE_ID));
        this.index  = cursor.getInt(cursor.getColumnIndex(Table.ARTICLE_INDEX));
        this.title  = cursor.getString(cursor.getColumnIndex(Table.TITLE));
        this.publicationDate = new Date(cursor.getLong(cursor.getColumnIndex(Table.PUBLICATION_DATE)));
        this.summary = cursor.getString(cursor.getColumnIndex(Table.SUMMARY));
        this.authorName = cursor.getString(cursor.getColumnIndex(Table.AUTHOR_NAME));
        this.image = cursor.getString(cursor.getColumnIndex(Table.IMAGE));
        this.imageSource = cursor.getString(cursor.getColumnIndex(Table.IMAGE_SOURCE));
        this.content = cursor.getString(cursor.getColumnIndex(Table.CONTENT));
        this.nativeCategory = cursor.getString(cursor.getColumnIndex(Table.NATIVE_CATEGORY));
        this.nativeCategoryName = cursor.getString(cursor.getColumnIndex(Table.NATIVE_CATEGORY_NAME));
        this.sourceId = cursor.getString(cursor.getColumnIndex(Table.SOURCE_ID));
        this.sourceTitle = cursor.getString(cursor.getColumnIndex(Table.SOURCE_TITLE));
    }

    /**
     * Builds one row holding every column for an insert or replace into Table.TABLE.
     */
    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        // Leaving _ID out while it is -1 lets INTEGER PRIMARY KEY AUTOINCREMENT assign a new key
        // on insert.
        if (_id != -1) values.put(Table._ID, _id);
        values.put(Table.ARTICLE_ID, id);
        values.put(Table.ARTICLE_INDEX, index);
        values.put(Table.TITLE, title);
        values.put(Table.PUBLICATION_DATE, publicationDate.getTime());
        values.put(Table.SUMMARY, summary);
        values.put(Table.AUTHOR_NAME, authorName);
        values.put(Table.IMAGE, image);
        values.put(Table.IMAGE_SOURCE, imageSource);
        values.put(Table.CONTENT, content);
        values.put(Table.NATIVE_CATEGORY, nativeCategory);
        values.put(Table.NATIVE_CATEGORY_NAME, nativeCategoryName);
        values.put(Table.SOURCE_ID, sourceId);
        values.put(Table.SOURCE_TITLE, sourceTitle);
        return values;
    }

    private int getHashCodeString(String string) {
        return string != null ? string.hashCode() : 0;
    }

    /**
     * Schema of the favorite_article table. Its column constants are shared by initFromCursor,
     * getContentValues and the SQL strings below, and _ID comes from BaseColumns.
     */
    public static class Table implements BaseColumns {

        public static final String TABLE = "favorite_article";

        public static final String ARTICLE_ID = "article_id";
        public static final String ARTICLE_INDEX = "article_index";
        public static final String TITLE = "title";
        public static final String PUBLICATION_DATE = "publication_date";
        public static final String SUMMARY = "summary";
        public static final String AUTHOR_NAME = "author_name";
        public static final String IMAGE = "image";
        public static final String IMAGE_SOURCE = "image_source";
        public static final String CONTENT = "content";
        public static final String NATIVE_CATEGORY = "native_category";
        public static final String NATIVE_CATEGORY_NAME = "native_category_name";
        public static final String SOURCE_ID = "source_id";
        public static final String SOURCE_TITLE = "source_title";

        /**
         * ON CONFLICT REPLACE makes an insert with an existing article_id delete the old row and
         * insert the new one. The new row gets a fresh _id unless _ID was supplied.
         */
        public static final String CREATE_TABLE = ""
                + "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + Table._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Table.ARTICLE_ID + " TEXT, "
                + Table.ARTICLE_INDEX + " INTEGER, "
                + Table.TITLE + " TEXT, "
                + Table.PUBLICATION_DATE + " NUMERIC, "
                + Table.SUMMARY + " TEXT, "
                + Table.AUTHOR_NAME + " TEXT, "
                + Table.IMAGE + " TEXT, "
                + Table.IMAGE_SOURCE + " TEXT, "
                + Table.CONTENT + " TEXT, "
                + Table.NATIVE_CATEGORY + " TEXT, "
                + Table.NATIVE_CATEGORY_NAME + " TEXT, "
                + Table.SOURCE_ID + " TEXT, "
                + Table.SOURCE_TITLE + " TEXT, "
                + "UNIQUE(" + Table.ARTICLE_ID + ") ON CONFLICT REPLACE"
                + ")";

        public static final String DROP_TABLE = ""
                + "DROP TABLE IF EXISTS " + Table.TABLE;

        public static final String SELECT_ALL = ""
                + "SELECT * FROM " + TABLE;

        /**
         * The caller binds the ? placeholder to an article id. The unique constraint means at most
         * one row matches.
         */
        public static final String SELECT_BY_ARTICLE_ID = ""
                + "SELECT * FROM " + TABLE + " "
                + "WHERE " + Table.ARTICLE_ID + "=?";

        /**
         * Deletes by local row key, not by article id.
         */
        public static final String DELETE_BY__ID = ""
                + "DELETE FROM " + TABLE + " "
                + "WHERE " + Table._ID + "=?";

    }

}

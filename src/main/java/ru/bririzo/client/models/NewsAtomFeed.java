/*
 * Parses one XML list document into news entries grouped by category name, and carries that result
 * across Parcels. parse walks the document once. The list tag sets the feed's NewsCategory and
 * format version, and each category tag opens a new list stored under its name. Each entry tag
 * goes to NewsAtomEntry.parse, and the result is appended to the most recently opened list; the
 * page tag sets the paging numbers. Entries that appear before any category tag are parsed but
 * dropped.
 */
package ru.bririzo.client.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsAtomFeed implements Parcelable {

    // Тэги
    private final static String TAG_LIST = "list";
    private final static String TAG_PAGE = "page";
    private final static String TAG_CATEGORY = "category";

    // Аттрибуты
    private final static String TAG_LIST_ATTRIBUTE_NAME = "name";
    private final static String TAG_LIST_ATTRIBUTE_FORMAT_VERSION = "formatVersion";
    private final static String ATTR_COUNT_PAGES = "countPages";
    private final static String ATTR_CURRENT_PAGE = "currentPage";
    private final static String TAG_CATEGORY_ATTRIBUTE_NAME = "name";

    /**
     * Stays None until a list tag names one of the NewsCategory constants.
     */
    public NewsCategory newsCategory = NewsCategory.None;
    public String formatVersion = "";
    public int countPages;
    public int currentPage;
    /**
     * Keyed by the raw category name attribute; a repeated name replaces the earlier list. The
     * reference is final, but the map and its lists remain mutable through this public field.
     */
    public final Map<String, ArrayList<NewsAtomEntry>> newsAtomEntriesByCategories = new HashMap<String, ArrayList<NewsAtomEntry>>();


    public NewsAtomFeed() {
    }

    /**
     * Reads in writeToParcel's order. countPages and currentPage are not in the parcel and come
     * back as 0.
     */
    protected NewsAtomFeed(final Parcel parcel) {
        this.newsCategory = NewsCategory.valueOf(parcel.readString());
        this.formatVersion = parcel.readString();
        final int size = parcel.readInt();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final String categoryName = parcel.readString();
                final ArrayList<NewsAtomEntry> localNewsAtomEntries = new ArrayList<NewsAtomEntry>();
                // readList needs NewsAtomEntry's class loader to find its CREATOR.
                parcel.readList(localNewsAtomEntries, NewsAtomEntry.class.getClassLoader());
                this.newsAtomEntriesByCategories.put(categoryName, localNewsAtomEntries);
            }
        }
    }


    public static NewsAtomFeed parse(final String rssContent) throws XmlPullParserException, IOException, ParseException {

        // создаем парсер XML
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(rssContent));

        // создаем ленту
        final NewsAtomFeed newsAtomFeed = new NewsAtomFeed();

        // список записей текущей категории
        ArrayList<NewsAtomEntry> newsAtomEntries = null;

        // находим первый тэг
        int eventType = parser.nextTag();

        // Only START_TAG events are inspected; all other events are passed over.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                final String tag = parser.getName();
                if (TAG_LIST.equals(tag)) {
                    String attribute = parser.getAttributeValue(null, TAG_LIST_ATTRIBUTE_NAME);
                    // valueOf needs an exact constant name. It throws IllegalArgumentException for
                    // an unknown name and NullPointerException when the attribute is absent.
                    newsAtomFeed.newsCategory = NewsCategory.valueOf(attribute);
                    attribute = parser.getAttributeValue(null, TAG_LIST_ATTRIBUTE_FORMAT_VERSION);
                    newsAtomFeed.formatVersion = attribute;
                } else if (TAG_CATEGORY.equals(tag)) {
                    final String categoryName = parser.getAttributeValue(null, TAG_CATEGORY_ATTRIBUTE_NAME);
                    newsAtomEntries = new ArrayList<NewsAtomEntry>();
                    // Later entries are added through the shared newsAtomEntries reference, so the
                    // map sees them without another put.
                    newsAtomFeed.newsAtomEntriesByCategories.put(categoryName, newsAtomEntries);
                } else if (NewsAtomEntry.TAG_ENTRY.equals(tag)) {
                    // Returns with the parser on the entry end tag, so this loop never sees the
                    // entry's child tags.
                    final NewsAtomEntry newsAtomEntry = NewsAtomEntry.parse(parser);
                    if (newsAtomEntries != null) {
                        newsAtomEntries.add(newsAtomEntry);
                    }
                } else if (TAG_PAGE.equals(tag)) {
                    final String countPages = parser.getAttributeValue(null, ATTR_COUNT_PAGES);
                    final String currentPage = parser.getAttributeValue(null, ATTR_CURRENT_PAGE);
                    // parseInt throws NumberFormatException if either attribute is missing or not
                    // numeric.
                    newsAtomFeed.countPages = Integer.parseInt(countPages);
                    newsAtomFeed.currentPage = Integer.parseInt(currentPage);
                }
            }

            eventType = parser.next();
        }

        return newsAtomFeed;
    }

    public static final Creator<NewsAtomFeed> CREATOR = new Creator<NewsAtomFeed>() {

        @Override
        public NewsAtomFeed createFromParcel(final Parcel parcel) {
            return new NewsAtomFeed(parcel);
        }

        @Override
        public NewsAtomFeed[] newArray(final int size) {
            return new NewsAtomFeed[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(this.newsCategory.name());
        out.writeString(this.formatVersion);
        out.writeInt(this.newsAtomEntriesByCategories.size());
        for (Map.Entry<String, ArrayList<NewsAtomEntry>> newsAtomEntriesByCategory : newsAtomEntriesByCategories.entrySet()) {
            final String categoryName = newsAtomEntriesByCategory.getKey();
            out.writeString(categoryName);
            final ArrayList<NewsAtomEntry> localNewsAtomEntries = newsAtomEntriesByCategory.getValue();
            out.writeList(localNewsAtomEntries);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if(this == o) return true;
        if(!(o instanceof NewsAtomFeed)) return false;

        NewsAtomFeed that = (NewsAtomFeed) o;

        return !(newsAtomEntriesByCategories != null
                ? !newsAtomEntriesByCategories.equals(that.newsAtomEntriesByCategories)
                : that.newsAtomEntriesByCategories != null)
                && newsCategory == that.newsCategory;

    }

    @Override
    public int hashCode() {
        int result = newsCategory != null ? newsCategory.hashCode() : 0;
        result = 31 * result + (newsAtomEntriesByCategories != null ? newsAtomEntriesByCategories.hashCode() : 0);
        return result;
    }

    private ArrayList<NewsAtomEntry> getNewsAtomEntriesByCategory(final String newsCategory) {
        return newsAtomEntriesByCategories.get(newsCategory);
    }

    /**
     * Looks the list up by the constant's name; for example, JewishKitchen looks up the key
     * "JewishKitchen". A missing category yields a new empty list that is not put into the map, so
     * adding to it leaves the feed unchanged.
     */
    public ArrayList<NewsAtomEntry> getNewsAtomEntriesByCategory(NewsCategory newsCategory) {
        ArrayList<NewsAtomEntry> newsAtomEntries = newsAtomEntriesByCategories.get(newsCategory.name());
        if (newsAtomEntries == null) {
            newsAtomEntries = new ArrayList<NewsAtomEntry>();
        }
        return newsAtomEntries;
    }

}

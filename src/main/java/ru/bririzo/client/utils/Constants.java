/*
 * Holds app-wide constants: font file names, intent extra keys, activity request codes, holiday
 * reminder keys, a map from holiday keys to string resources, and the names, fixed values and
 * addresses used for web service requests. Fields in an interface are implicitly public, static
 * and final. The String and int ones here are compile-time constants copied into each class that
 * reads them, so code using a changed value must be recompiled. Nested interfaces are implicitly
 * public and static as well.
 */
package ru.bririzo.client.utils;

import java.util.HashMap;
import java.util.Map;

import ru.bririzo.client.R;

public interface Constants {
    /**
     * Font file names, matched as exact strings, case included.
     */
    public static final String ROBOTO_FONT      = "Roboto-Regular.ttf";
    public static final String ROBOTO_BOLD_FONT = "Roboto-Bold.ttf";

    /**
     * Keys for values passed in intent extras; sender and receiver must use the same key.
     */
    public interface EXTRA {
        public static final String EXTRA_PLACE              = "EXTRA_PLACE";
        public static final String EXTRA_PLACE_POSITION     = "EXTRA_PLACE_POSITION";
        public static final String EXTRA_TIME_IN_MILLIS     = "EXTRA_TIME_IN_MILLIS";
        public static final String EXTRA_URL                = "EXTRA_URL";
        public static final String EXTRA_TWITTER_POST_MSG   = "EXTRA_TWITTER_POST_MSG";
        public static final String EXTRA_OPEN_FROM          = "EXTRA_OPEN_FROM";
        public static final String EXTRA_OPEN_MENU_ID       = "EXTRA_OPEN_MENU_ID";
        /**
         * A different key from EXTRA_TIME_IN_MILLIS: a value put under one is not found under the
         * other.
         */
        public static final String TIME_IN_MILLIS           = "TIME_IN_MILLIS";
        public static final String EXTRA_RSS_ENTRY          = "EXTRA_RSS_ENTRY";
    }

    /**
     * Request codes for activities started for a result. They must stay distinct so that a
     * returned result can be matched to the request that started it.
     */
    public interface REQUEST_CODE {
        public static final int SEARCH_CITY             = 1000;
        public static final int SETTINGS                = 1001;
        public static final int CHANGE_DATE             = 1002;
        public static final int PLACE_INFORMATION       = 1003;
    }

    /**
     * Keys naming a holiday reminder's key, title and message values.
     */
    public interface HolidaysNotification {
        public static final String REMINDER_KEY     = "REMINDER_KEY";
        public static final String REMINDER_TITLE   = "REMINDER_TITLE";
        public static final String REMINDER_MESSAGE = "REMINDER_MESSAGE";
    }

    /**
     * A class rather than an interface, so that the static block can fill the map; the block runs
     * once, when Holidays is first initialized. The map is a plain HashMap that any code can write
     * to, and get returns null for any key not put here.
     */
    public class Holidays {
        /**
         * Kept as a named constant because it is also one of the map's keys below.
         */
        public static final String SHUSHAN_PURIM = "shushan_purim";

        /**
         * Capacity 15 rounds up to 16 buckets. At the default 0.75 load factor that holds 12
         * entries, the number put below, without resizing; a thirteenth entry triggers one resize.
         */
        public static final Map<String, Integer> HOLIDAYS_RESOURCES_MAP = new HashMap<String, Integer>(15);

        static {
            HOLIDAYS_RESOURCES_MAP.put("pesah", R.string.pesah);
            HOLIDAYS_RESOURCES_MAP.put("lag_ba_omer", R.string.lag_ba_omer);
            HOLIDAYS_RESOURCES_MAP.put("shavuot", R.string.shavuot);
            HOLIDAYS_RESOURCES_MAP.put("rosh_ha_shana", R.string.rosh_ha_shana);
            HOLIDAYS_RESOURCES_MAP.put("youm_kipur", R.string.youm_kipur);
            HOLIDAYS_RESOURCES_MAP.put("succot", R.string.succot);
            HOLIDAYS_RESOURCES_MAP.put("shmini_atzeret", R.string.shmini_atzeret);
            HOLIDAYS_RESOURCES_MAP.put("simhat_tora", R.string.simhat_tora);
            HOLIDAYS_RESOURCES_MAP.put("hanuka", R.string.hanuka);
            HOLIDAYS_RESOURCES_MAP.put("tu_bi_shvat", R.string.tu_bi_shvat);
            HOLIDAYS_RESOURCES_MAP.put("purim", R.string.purim);
            HOLIDAYS_RESOURCES_MAP.put(SHUSHAN_PURIM, R.string.shushan_purim);
        }
    }

    /**
     * Parameter names and fixed values for web service requests, and the service addresses.
     */
    public interface HTTP {
        /**
         * Names are spelled case by case: mostly camelCase, but with underscores for the book
         * format, purpose and type names. Each must match the service's spelling exactly.
         */
        public interface PARAMS {
            public static final String DEVICE_ID                        = "deviceID";
            public static final String PLATFORM                         = "platform";
            public static final String CITY_NAME                        = "cityName";
            public static final String COUNTRY_CODE                     = "countryCode";
            public static final String LATITUDE                         = "latitude";
            public static final String LONGITUDE                        = "longitude";
            public static final String TYPES                            = "types";
            public static final String IDS                              = "ids";
            public static final String USER_LOCATION_LATITUDE           = "userLocationLatitude";
            public static final String USER_LOCATION_LONGITUDE          = "userLocationLongitude";
            public static final String MAP_CENTER_LATITUDE              = "mapCenterLatitude";
            public static final String MAP_CENTER_LONGITUDE             = "mapCenterLongitude";
            public static final String REGIONAL_SEARCH_MAX_DISTANCE     = "regionalSearchMaxDistance";
            public static final String REGIONAL_SEARCH_TYPE             = "regionalSearchType";
            public static final String MODE                             = "mode";
            public static final String NAME                             = "name";
            public static final String ADDRESS                          = "address";
            public static final String PHONE_NUMBER                     = "phoneNumber";
            public static final String EMAIL                            = "email";
            public static final String OBJECT_TYPES                     = "objectTypes";
            public static final String NOTE                             = "note";
            public static final String DISTANCE                         = "distance";
            public static final String PAGE                             = "page";
            public static final String MONTH_NUMBER                     = "monthNumber";
            public static final String YEAR                             = "year";
            public static final String TEXT                             = "text";
            public static final String LIST_NAME                        = "listName";
            public static final String FORMAT_VERSION                   = "formatVersion";
            public static final String ACCEPT_BOOK_FORMAT_VERSION       = "accept_book_format_version";
            public static final String BOOK_PURPOSE                     = "book_purpose";
            public static final String BOOK_TYPE                        = "book_type";
            public static final String REGION_CODE                      = "regionCode";
            public static final String BOOK_CATEGORIES_ID               = "categoriesID";
            public static final String ZIP_CODE                         = "zipcode";

            /**
             * Values for the MODE parameter: equal or like.
             */
            interface MODE_VALUE {
                public static final String EQUAL    = "equal";
                public static final String LIKE     = "like";
            }
        }

        /**
         * Fixed parameter values. PLATFORM and ANDROID_PLATFORM are two separate values, and
         * FORMAT_VERSION_SEARCH is separate from FORMAT_VERSION; nothing here chooses between
         * them.
         */
        public interface Config {
            public static final String PLATFORM                         = "iPhone";
            public static final String FORMAT_VERSION                   = "1.0";
            public static final String FORMAT_VERSION_SEARCH            = "2.0";
            public static final String BOOK_PURPOSE                     = "users_reading";
            public static final String BOOK_TYPE                        = "free";
            /**
             * A comma-separated list of two accepted book formats.
             */
            public static final String ACCEPT_BOOK_FORMAT_VERSION       = "zip1.0,epub1.0";
            public static final String ANDROID_PLATFORM                 = "Android";
            public static final int CITIES_DISTANCE                     = 4;
        }

        /**
         * Each address is BASE_URL plus a path, joined at compile time; BASE_URL ends in a slash,
         * so the paths start without one. All services use WEB_SERVICE_URL except GET_BOOKS and
         * GET_BOOKS_CATEGORIES, which use WEB_SERVICE_TEST_URL. Changing BASE_URL moves every
         * service.
         */
        public interface URL {
            public static final String BASE_URL                         = "http://portal.example/";
            public static final String WEB_SERVICE_URL                  = BASE_URL + "aadminx/webservices/";
            public static final String WEB_SERVICE_TEST_URL             = BASE_URL + "aadminx/webservices-test/";
            public static final String SEARCH                           = WEB_SERVICE_URL + "search_news.php";
            public static final String SEARCH_CITIES                    = WEB_SERVICE_URL + "search_cities.php";
            public static final String SEARCH_CITIES_BY_LOCATION        = WEB_SERVICE_URL + "search_cities_by_location.php";
            public static final String SEARCH_JEWISH_MAP_LOCATION       = WEB_SERVICE_URL + "search_jewish_map_location.php";
            public static final String ADD_JEWISH_MAP_LOCATION          = WEB_SERVICE_URL + "add_jewish_map_location.php";
            public static final String GET_CALENDAR                     = WEB_SERVICE_URL + "get_calendar.php";
            public static final String GET_NEWS_LIST                    = WEB_SERVICE_URL + "get_news_list.php";
            public static final String GET_BOOKS                        = WEB_SERVICE_TEST_URL + "get_books.php";
            public static final String GET_BOOKS_CATEGORIES             = WEB_SERVICE_TEST_URL + "get_book_categories.php";
        }
    }
}

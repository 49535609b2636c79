/*
 * Static helpers for an Android client: app and device info, sharing a news entry by email,
 * network checks, string and collection helpers, and loading Jewish holidays. For holidays,
 * getJewishHolidaysByCurrentLocation derives Israel and Jerusalem flags from the saved city and
 * country. It passes them to getJewishHolidays, which reads an asset through
 * loadJsonJewishHolidays and readAll, parses it with Gson and hands the result to
 * fixJewishHolidays. That method rewrites month and day fields in place and only then lets each
 * holiday compute its date with initDate, so the rewrites must come first.
 */
package ru.bririzo.client.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Collection;

import net.sf.hebcal.HebrewDate;
import net.sf.hebcal.HebrewDateException;
import net.sourceforge.zmanim.hebrewcalendar.JewishCalendar;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.models.City;
import ru.bririzo.client.models.Country;
import ru.bririzo.client.models.JewishHoliday;
import ru.bririzo.client.models.JewishHolidays;
import ru.bririzo.client.models.NewsAtomEntry;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    /**
     * True only when the installed package carries the debuggable flag in its application info.
     */
    public static boolean isDebuggable(final Context context) {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * Falls back to a localized placeholder when the package manager is null or the lookup throws;
     * otherwise returns the manifest versionName, which may itself be null.
     */
    public static String getAppVersion(final Context context) {
        String result = context.getString(R.string.settings_unknown_app_version);
        final String packageName = context.getPackageName();

        try {
            final PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                result = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Oops...Can not get app version name. packageName=" + packageName, e);
        }

        return result;
    }

    /**
     * Relies on the telephony system service being present, since the manager is used without a
     * null check.
     */
    public static String getDeviceIMEI(final Context ctx) {
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }

    /**
     * The subject embeds the entry title and the body formats title, summary and id before being
     * rendered from HTML; if no app can take the intent, the failure is only logged.
     */
    public static void shareViaEmail(final Context context, final NewsAtomEntry newsAtomEntry) {
        final String title = context.getString(R.string.share_email_message_title, newsAtomEntry.title);
        final String body = context.getString(R.string.share_email_message_format,
                newsAtomEntry.title, newsAtomEntry.summary, newsAtomEntry.id);

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        // A single empty recipient leaves the address field blank in the mail app.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));

        try {
            context.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "ActivityNotFoundException(); send email", e);
        }
    }

    /**
     * Returns null when the asset is missing, unreadable or empty; otherwise the parsed array
     * after fixJewishHolidays has rewritten its fields and dated each entry relative to calendar.
     */
    public static JewishHoliday[] getJewishHolidays(final Context ctx, final Calendar calendar,
                                                    boolean israel, boolean jerusalem) {
        JewishHoliday[] jewishHolidays = null;

        // The israel flag only selects which asset file is read; jerusalem matters only in the
        // later adjustments.
        String jewishHolidaysJson = loadJsonJewishHolidays(ctx, israel);
        if (!TextUtils.isEmpty(jewishHolidaysJson)) {
            Gson gson = new Gson();
            JewishHolidays parsedHolidays = gson.fromJson(jewishHolidaysJson, JewishHolidays.class);
            fixJewishHolidays(calendar, parsedHolidays, israel, jerusalem);

            jewishHolidays = parsedHolidays.result.holidays;
        }

        return jewishHolidays;
    }

    /**
     * Without both a saved city and a saved country, both flags stay false, so the non-Israel
     * asset is used with no Jerusalem rule; a null today means the current moment.
     */
    public static JewishHoliday[] getJewishHolidaysByCurrentLocation(final Context ctx, final Calendar today) {
        boolean israel = false;
        boolean jerusalem = false;

        SettingsManager settingsManager = JewishApplication.getSettingsManager();
        City city = settingsManager.getCurrentCity();
        Country country = settingsManager.getCurrentCountry();
        if (city != null && country != null) {
            israel = LocationManager.isIsrael(country);
            // A Location with an empty provider name serves only to carry the city coordinates
            // into the Jerusalem check.
            Location location = new Location("");
            location.setLatitude(city.latitude);
            location.setLongitude(city.longitude);
            jerusalem = LocationManager.isJerusalem(ctx, location);
        }

        Calendar calendar = (today == null) ? Calendar.getInstance() : today;
        return getJewishHolidays(ctx, calendar, israel, jerusalem);
    }

    /**
     * Mutates the holidays inside jewishHolidays, so result and its array must be non-null; the
     * adjustment loop runs only for Jerusalem, a short Kislev, or a leap year of calendar.
     */
    public static void fixJewishHolidays(Calendar calendar, final JewishHolidays jewishHolidays, boolean israel, boolean jerusalem) {
        JewishCalendar jewishCalendar = new JewishCalendar(calendar);
        boolean leap = jewishCalendar.isJewishLeapYear();

        final JewishHoliday[] holidays = jewishHolidays.result.holidays;

        // fix для коротких месяцев, високосного года и Иерусалима
        if (jerusalem || jewishCalendar.isKislevShort() || leap) {
            for (JewishHoliday holiday : holidays) {
                // The holiday starting on day 25 of month 9 ends on day 3 only when Kislev is
                // short, and then the loop skips the month-12 rule.
                if (holiday.dayStart == 25 && holiday.monthStart == 9) {
                    holiday.dayEnd = jewishCalendar.isKislevShort() ? 3 : holiday.dayEnd;
                    continue;
                }

                // Example, leap year outside Jerusalem: a holiday at month 12 day 14 moves to
                // month 13 day 14, then returns to month 12 if calendar's Hebrew date is already
                // past that day.
                if ((leap || jerusalem) && holiday.monthStart == 12 && holiday.dayStart == 14) {
                    if (leap) {
                        holiday.monthStart = 13;
                        holiday.monthEnd = 13;
                    }

                    try {
                        HebrewDate now = DateUtils.createHebrewDate(calendar);
                        // The comparison date takes its Hebrew year from the current clock rather
                        // than from calendar, and a HebrewDateException keeps the month chosen
                        // above.
                        HebrewDate adar = DateUtils.createHebrewDate(Calendar.getInstance());
                        int year = adar.getHebrewYear();
                        adar.setHebrewDate(holiday.monthStart, holiday.dayStart, year);

                        if (now.compareTo(adar) > 0) { // дата уже после праздника в этом году
                            holiday.monthStart = 12;
                            holiday.monthEnd = 12;
                        }
                    } catch (HebrewDateException e) {
                    }

                    if (jerusalem) { // для Иерусалима заменяем на Шушан-Пурим
                        // Start and end both become day 15, whichever month was chosen above.
                        holiday.dayStart = 15;
                        holiday.dayEnd = 15;
                        holiday.holidayName = Constants.Holidays.SHUSHAN_PURIM;
                    }
                }
            }
        }

        // One Hebrew date built from calendar is the reference for every holiday; if initDate
        // throws for one holiday, the error is logged and the loop carries on with the rest.
        HebrewDate hebrewDate = DateUtils.createHebrewDate(calendar);
        for (JewishHoliday holiday : holidays) {
            try {
                holiday.initDate(hebrewDate);
            } catch (HebrewDateException e) {
                LogHelper.e(TAG, "", e);
            }
        }
    }

    /**
     * Returns null if the asset cannot be opened or read; try-with-resources closes the stream in
     * both cases. Lines are joined without separators, which the JSON parser tolerates.
     */
    public static String loadJsonJewishHolidays(final Context ctx, boolean israel) {
        String fileName = israel ? "jewishHolidaysIsrael.json" : "jewishHolidays.json";
        String json = null;
        try (InputStream in = ctx.getAssets().open(fileName)) {
            json = Utils.readAll(in, true);
        } catch (IOException e) {
            Log.e(TAG, "Can not load html template " + fileName, e);
        }

        return json;
    }

    /**
     * Reads lines until end of stream using the platform default charset. With skipCR_LF true,
     * "a\nb" yields "ab"; otherwise every line, the last included, is followed by the system line
     * separator. The caller owns the stream.
     */
    public static String readAll(InputStream in, boolean skipCR_LF) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in), DEFAULT_BUFFER_SIZE);

        final StringBuilder sb = new StringBuilder();
        final String newLine = System.getProperty("line.separator");

        String line;
        do {
            line = reader.readLine();
            if (line != null) {
                sb.append(line);
                if (!skipCR_LF) {
                    sb.append(newLine);
                }
            }
        } while (line != null);

        return sb.toString();
    }

    public static String prefixToLowerCase(String string) {
        return prefixToLowerCase(string, 1);
    }

    /**
     * Lowercases the first prefix characters and keeps the rest, so ("ABc", 2) gives "abc"; a
     * prefix longer than the string throws StringIndexOutOfBoundsException.
     */
    public static String prefixToLowerCase(String string, int prefix) {
        return string.substring(0, prefix).toLowerCase() + string.substring(prefix);
    }

    /**
     * Check if internet is available on the device
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // False both when there is no active network and when one exists but is not connected.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Check if subset of superset
     */
    public static boolean isSubsetOf(final Collection<String> subset, final Collection<String> superset) {
        for (String s : subset) {
            if (!superset.contains(s))
                return false;
        }
        return true;
    }
}

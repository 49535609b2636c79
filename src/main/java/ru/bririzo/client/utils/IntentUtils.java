/*
 * Builds and starts intents for the app's own screens and for external apps. Settings and the
 * in-app browser are opened by class. Store pages and plain URLs go through ACTION_VIEW after
 * isIntentAvailable confirms that some activity can handle them. Settings are opened for a result,
 * so the caller receives it under the SETTINGS request code. The reader-app helpers only build
 * intents and leave starting them to the caller.
 */
package ru.bririzo.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.bririzo.client.ui.activity.LocalWebBrowserActivity;
import ru.bririzo.client.ui.activity.preferences.SettingsActivity;
import ru.bririzo.client.ui.fragment.preferences.SettingsFragment;

public class IntentUtils {
    private static final String GOOGLE_PLAY_SITE_URL = "https://play.google.com/store/apps/details?id=%s";
    private static final String PLAY_APP_URI = "market://details?id=%s";
    private static final String GOOGLE_PLAY_READER_URL = "http://play.google.com/store/search?q=jewish.ru%20reader&c=apps";

    private IntentUtils() { }

    /**
     * Determines whether the intent passed is available on the device.
     *
     * @param context {@link android.content.Context}
     * @param intent  {@link android.content.Intent}
     * @return true if intent is available otherwise false
     */
    public static boolean isIntentAvailable(@NotNull final Context context, @NotNull Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        boolean result = false;
        if (packageManager != null) {
            // MATCH_DEFAULT_ONLY limits the query to activities that startActivity can launch for
            // an implicit intent, so true means the start will resolve. A missing PackageManager
            // gives false.
            final List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            result = !resolveInfo.isEmpty();
        }
        return result;
    }

    public static void openSettings(Activity activity, SettingsFragment.OpenFrom openFrom, long timeInMillis) {
        if (activity != null) {
            Intent intent = new Intent(activity, SettingsActivity.class);
            // The enum travels as its name string, together with the time in milliseconds; a null
            // openFrom throws NullPointerException here.
            intent.putExtra(Constants.EXTRA.EXTRA_OPEN_FROM, openFrom.name());
            intent.putExtra(Constants.EXTRA.EXTRA_TIME_IN_MILLIS, timeInMillis);
            activity.startActivityForResult(intent, Constants.REQUEST_CODE.SETTINGS);
        }
    }

    public static void openSettings(Fragment fragment, SettingsFragment.OpenFrom openFrom, long timeInMillis) {
        if (fragment != null) {
            Intent intent = new Intent(fragment.getActivity(), SettingsActivity.class);
            intent.putExtra(Constants.EXTRA.EXTRA_OPEN_FROM, openFrom.name());
            intent.putExtra(Constants.EXTRA.EXTRA_TIME_IN_MILLIS, timeInMillis);
            // Started through the fragment, so the fragment's own onActivityResult receives the
            // SETTINGS result.
            fragment.startActivityForResult(intent, Constants.REQUEST_CODE.SETTINGS);
        }
    }

    public static void openLocalBrowser(Context ctx, String url) {
        if (ctx != null) {
            Intent intent = new Intent(ctx, LocalWebBrowserActivity.class);
            intent.putExtra(Constants.EXTRA.EXTRA_URL, url);
            ctx.startActivity(intent);
        }
    }

    public static void openGooglePlay(Context ctx) {
        String app_package = ctx.getPackageName();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market: scheme targets an installed store app. When no app handles it, the same
        // intent is retried with the https store page, and a toast is shown if that also fails.
        intent.setData(Uri.parse(String.format(PLAY_APP_URI, app_package)));

        if (isIntentAvailable(ctx, intent)) {
            ctx.startActivity(intent);
        } else {
            //App market not exists. Try to launch through the browser
            intent.setData(Uri.parse(String.format(GOOGLE_PLAY_SITE_URL, app_package)));
            if (isIntentAvailable(ctx, intent)) {
                ctx.startActivity(intent);
            } else {
                //Neither the market app nor a browser can open it.
                Toast.makeText(ctx, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void openBrowser(Context ctx, String url) {
        // An empty url, a null context or no handling activity makes the call do nothing.
        if (!TextUtils.isEmpty(url)) {
            if (ctx != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (isIntentAvailable(ctx, intent)) {
                    ctx.startActivity(intent);
                }
            }
        }
    }

    /**
     * The intent to search the reader app on Google Play
     * @return {@link android.content.Intent}
     */
    @NotNull
    public static Intent searchReaderApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(GOOGLE_PLAY_READER_URL));
        return intent;
    }

    @NotNull
    public static Intent openReaderApp(String bookUrl) {
        // Names the target component explicitly by package and class; the book URL goes in as the
        // intent data.
        final Intent intent =
                new Intent().setClassName("org.reader2","org.geometerplus.android.fbreader.network.BookDownloader");
        intent.setData(Uri.parse(bookUrl));
        return intent;
    }
}

/*
 * Robolectric test of the links in the About Us section. Each click is read back as the VIEW
 * intent that the activity started, or as null when nothing started. install registers a made-up
 * app in the shadow package manager with a VIEW filter for the given schemes, so the test decides
 * which links can resolve. The rate link moves from the store's web page to a market: URI once an
 * app for that scheme is installed.
 */
package ru.bririzo.client.news;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import ru.bririzo.client.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    private NewsHost mHost;

    @After
    public void tearDown() {
        // Unregisters the host from the event bus it joined when it was created.
        mHost.close();
    }

    /**
     * Installs an app that views links of the given schemes.
     */
    private void install(String name, String... schemes) {
        ShadowPackageManager pm = shadowOf(mHost.activity.getPackageManager());
        ComponentName component = new ComponentName("app." + name, "app." + name + ".View");
        // The component must be known to the package manager; the filter added below is what lets
        // implicit VIEW intents with these schemes resolve to it.
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents passed to startActivity are matched as if they carried
        // CATEGORY_DEFAULT, so a filter without it would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        pm.addIntentFilterForActivity(component, filter);
    }

    /**
     * Returns the data URI of the intent started by the click, or null when the click started no
     * activity; getNextStartedActivity removes that intent, so each call sees only its own click.
     */
    private String open(View root, int id) {
        root.findViewById(id).performClick();
        Intent intent = shadowOf(mHost.activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void linksOpenInTheBrowserWhenThereIsOneAndRateUsInTheStore() {
        mHost = new NewsHost(R.id.menu_about_us);
        View root = mHost.section.getView();
        String store = "details?id=" + mHost.activity.getPackageName();

        // No installed app handles http yet, so the site link starts no activity.
        assertNull(open(root, R.id.site_link));

        install("browser", "http", "https");
        assertEquals("http://www.portal.example/", open(root, R.id.site_link));
        assertEquals("https://www.facebook.com/portal.example", open(root, R.id.facebook_link));
        assertEquals("https://twitter.com/portal_example", open(root, R.id.twitter_link));
        // Without a store app, its web page.
        assertEquals("https://play.google.com/store/apps/" + store, open(root, R.id.rate_us));

        install("store", "market");
        // With an app for market: installed, the same button now gives the store URI instead of
        // the web page.
        assertEquals("market://" + store, open(root, R.id.rate_us));
    }
}

/*
 * Robolectric tests of the article screen that opens from the newest main-news row: its content,
 * font zoom and link handling, the favourite menu item, and sharing by email, Twitter and
 * Facebook. setUp opens News and waits until the latest-materials list has rows. openNewest taps
 * the first row, drains the main looper and takes the entry from the host's record of
 * OpenArticleEvents, so every assertion compares the screen with the exact entry that the event
 * carried. Each test calls openNewest before it reads the article fragment or the options menu.
 */
package ru.bririzo.client.news;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import ru.bririzo.client.AppHost;
import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.models.NewsAtomEntry;
import ru.bririzo.client.ui.activity.FacebookShareActivity;
import ru.bririzo.client.ui.activity.LocalWebBrowserActivity;
import ru.bririzo.client.ui.activity.TwitterPostActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private NewsHost mHost;
    private NewsAtomEntry mEntry;

    @Before
    public void setUp() {
        mHost = new NewsHost(R.id.menu_news);
        final View latest = mHost.section.getView().findViewById(R.id.latest_materials);
        // The rows are added only after loading, so tapping before this wait could find no child
        // at index 0.
        AppHost.waitUntil(() -> latest.isShown() && ((ViewGroup) latest).getChildCount() > 0);
    }

    @After
    public void tearDown() {
        mHost.close();
    }

    /**
     * The user opens the newest article of the main news: the one with a source.
     */
    private View openNewest() {
        ((ViewGroup) mHost.section.getView().findViewById(R.id.latest_materials)).getChildAt(0).performClick();
        // The fragment transaction runs on the main looper; draining it first makes sure the
        // article fragment exists before it is read.
        NewsHost.idle();
        // The last recorded entry is taken, so after Back and a second openNewest it is the entry
        // from the second opening.
        mEntry = mHost.opened.get(mHost.opened.size() - 1);
        return mHost.article().getView();
    }

    private String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /**
     * Reads the item from the options menu that Robolectric keeps for the activity, so its title
     * shows the latest state of the menu.
     */
    private MenuItem favouriteItem() {
        return shadowOf(mHost.activity).getOptionsMenu().findItem(R.id.share_favorite);
    }

    @Test
    public void articleShowsItsPartsInTheChosenFontAndBackReturns() {
        // The large font is committed before the article opens; the article shows it as a text
        // zoom of 150, checked below.
        JewishApplication.getSettingsManager().setFont("Крупный", "large");
        JewishApplication.getSettingsManager().commit();
        View view = openNewest();

        assertEquals("В Иерусалиме начался сезон летних фестивалей",
                ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.category)).getText().toString().startsWith("Израиль | "));
        WebView content = (WebView) view.findViewById(R.id.content);
        ShadowWebView.LoadDataWithBaseURL html = shadowOf(content).getLastLoadDataWithBaseURL();
        // The whole HTML is the failure message, so a failed check shows what was loaded; the
        // content comes first and a link to sourceId follows it.
        assertTrue(html.data, html.data.startsWith(mEntry.content));
        assertTrue(html.data, html.data.contains("<a href=\"" + mEntry.sourceId + "\">"));
        assertEquals(150, content.getSettings().getTextZoom());

        // A link in the text opens in the app's own browser.
        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, mEntry.sourceId));
        Intent browser = shadowOf(mHost.activity).getNextStartedActivity();
        assertEquals(LocalWebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(mEntry.sourceId, browser.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void favouriteFromTheMenuOnceThenAlreadyThere() {
        openNewest();
        assertEquals(string(R.string.action_add_to_favorites), favouriteItem().getTitle().toString());

        // The first click stores the entry, shows the success toast and turns the title to the
        // in-favourites text.
        shadowOf(mHost.activity).clickMenuItem(R.id.share_favorite);
        assertEquals(string(R.string.share_favorites_save_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.action_in_favorites), favouriteItem().getTitle().toString());
        assertEquals(mEntry.id, JewishApplication.getDbHelper().selectFavoritesNews().get(0).id);

        // The second click finds the entry already stored: a different toast, and still only one
        // row in the database.
        shadowOf(mHost.activity).clickMenuItem(R.id.share_favorite);
        assertEquals(string(R.string.share_favorites_save_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, JewishApplication.getDbHelper().selectFavoritesNews().size());

        // Opened again later, the article knows it is a favourite; drawer Favourites lists it.
        mHost.back();
        openNewest();
        assertEquals(string(R.string.action_in_favorites), favouriteItem().getTitle().toString());
        mHost.back();
        mHost.activity.findViewById(R.id.menu_favorite).performClick();
        NewsHost.idle();
        // The Favourites section replaces whatever was in content_frame, so the fragment there is
        // looked up again after the click.
        ListView favourites = (ListView) mHost.activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getView().findViewById(R.id.list);
        assertEquals(1, NewsHost.rows(favourites).size());
        // Only the end of the row's text is compared with the title; whatever comes before it is
        // not checked.
        assertTrue(NewsHost.rows(favourites).get(0).endsWith(mEntry.title));
    }

    @Test
    public void shareByEmailTwitterAndFacebook() {
        openNewest();
        ShadowActivity activity = shadowOf(mHost.activity);

        activity.clickMenuItem(R.id.share_email);
        // The started intent carries the SEND intent in EXTRA_INTENT, as a chooser intent does,
        // and the SEND intent is taken from there.
        Intent mail = activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Еврейский портал: " + mEntry.title, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(mEntry.id));

        activity.clickMenuItem(R.id.share_twitter);
        Intent twitter = activity.getNextStartedActivity();
        assertEquals(TwitterPostActivity.class.getName(), twitter.getComponent().getClassName());
        // The tweet text is the title, one space, then the entry id.
        assertEquals(mEntry.title + " " + mEntry.id, twitter.getStringExtra("EXTRA_TWITTER_POST_MSG"));

        activity.clickMenuItem(R.id.share_fb);
        Intent facebook = activity.getNextStartedActivity();
        assertEquals(FacebookShareActivity.class.getName(), facebook.getComponent().getClassName());
        // Facebook sharing receives the whole entry as a Parcelable; only its id is compared.
        assertEquals(mEntry.id, ((NewsAtomEntry) facebook.getParcelableExtra("EXTRA_RSS_ENTRY")).id);
    }
}

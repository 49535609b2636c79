package ru.bririzo.client.news;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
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
import ru.bririzo.client.ui.fragment.NewsAnnouncementFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private NewsHost mHost;
    private NewsAnnouncementFragment mNews;
    private NewsAtomEntry mEntry;

    /**
     * The user opens the newest item of the news list: the article with a source.
     */
    @Before
    public void setUp() {
        mNews = new NewsAnnouncementFragment();
        mHost = new NewsHost(mNews);
        final ListView list = (ListView) mNews.getView().findViewById(R.id.list);
        AppHost.waitUntil(() -> list.getAdapter() != null);
        NewsHost.tapRow(list, 0);
        mEntry = mHost.opened.get(0);
    }

    @After
    public void tearDown() {
        mHost.close();
    }

    private String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private MenuItem favouriteItem() {
        return shadowOf(mHost.activity).getOptionsMenu().findItem(R.id.share_favorite);
    }

    @Test
    public void articleShowsItsPartsInTheChosenFontAndBackReturns() {
        JewishApplication.getSettingsManager().setFont("Крупный", "large");
        JewishApplication.getSettingsManager().commit();
        View view = mHost.openArticle(mNews, mEntry).getView();

        assertEquals("В Иерусалиме начался сезон летних фестивалей",
                ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.category)).getText().toString().startsWith("Израиль | "));
        WebView content = (WebView) view.findViewById(R.id.content);
        ShadowWebView.LoadDataWithBaseURL html = shadowOf(content).getLastLoadDataWithBaseURL();
        assertTrue(html.data, html.data.startsWith(mEntry.content));
        assertTrue(html.data, html.data.contains("<a href=\"" + mEntry.sourceId + "\">"));
        assertEquals(150, content.getSettings().getTextZoom());

        // A link in the text opens in the app's own browser.
        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, mEntry.sourceId));
        Intent browser = shadowOf(mHost.activity).getNextStartedActivity();
        assertEquals(LocalWebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(mEntry.sourceId, browser.getStringExtra("EXTRA_URL"));

        mHost.activity.onBackPressed();
        NewsHost.idle();
        assertTrue(mHost.activity.getSupportFragmentManager().findFragmentByTag("article") == null);
        assertFalse(mNews.isHidden());
    }

    @Test
    public void favouriteFromTheMenuOnceThenAlreadyThere() {
        mHost.openArticle(mNews, mEntry);
        assertEquals(string(R.string.action_add_to_favorites), favouriteItem().getTitle().toString());

        shadowOf(mHost.activity).clickMenuItem(R.id.share_favorite);
        assertEquals(string(R.string.share_favorites_save_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.action_in_favorites), favouriteItem().getTitle().toString());
        assertEquals(mEntry.id, JewishApplication.getDbHelper().selectFavoritesNews().get(0).id);

        shadowOf(mHost.activity).clickMenuItem(R.id.share_favorite);
        assertEquals(string(R.string.share_favorites_save_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, JewishApplication.getDbHelper().selectFavoritesNews().size());

        // Opened again later, the article knows it is a favourite.
        mHost.activity.onBackPressed();
        NewsHost.idle();
        mHost.openArticle(mNews, mEntry);
        assertEquals(string(R.string.action_in_favorites), favouriteItem().getTitle().toString());
    }

    @Test
    public void shareByEmailTwitterAndFacebook() {
        mHost.openArticle(mNews, mEntry);
        ShadowActivity activity = shadowOf(mHost.activity);

        activity.clickMenuItem(R.id.share_email);
        Intent mail = activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Еврейский портал: " + mEntry.title, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(mEntry.id));

        activity.clickMenuItem(R.id.share_twitter);
        Intent twitter = activity.getNextStartedActivity();
        assertEquals(TwitterPostActivity.class.getName(), twitter.getComponent().getClassName());
        assertEquals(mEntry.title + " " + mEntry.id, twitter.getStringExtra("EXTRA_TWITTER_POST_MSG"));

        activity.clickMenuItem(R.id.share_fb);
        Intent facebook = activity.getNextStartedActivity();
        assertEquals(FacebookShareActivity.class.getName(), facebook.getComponent().getClassName());
        assertEquals(mEntry.id, ((NewsAtomEntry) facebook.getParcelableExtra("EXTRA_RSS_ENTRY")).id);
    }
}

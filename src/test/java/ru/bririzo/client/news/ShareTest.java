/*
 * Robolectric tests of the share screens. tweet starts TwitterPostActivity with a message and
 * alternates 50 ms sleeps with runs of the main looper until a toast appears or 200 rounds pass,
 * so the activity's background work can finish; the toast text then tells the outcome. The Twitter
 * tests depend on the token pair stored in SettingsManager and on Twitter.revokeAccess. The
 * Facebook test reads the URL that the share page's WebView loaded.
 */
package ru.bririzo.client.news;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.ui.activity.FacebookShareActivity;
import ru.bririzo.client.ui.activity.TwitterPostActivity;
import ru.bririzo.client.utils.SettingsManager;

import winterwell.jtwitter.Twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /**
     * Starts TwitterPostActivity with a message and runs it until its tasks have shown a toast.
     */
    private static TwitterPostActivity tweet(String message) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwitterPostActivity.class)
                .putExtra("EXTRA_TWITTER_POST_MSG", message);
        // Clearing the toasts makes the loop wait for this activity's toast, not one left by an
        // earlier call.
        ShadowToast.reset();
        TwitterPostActivity activity = Robolectric.buildActivity(TwitterPostActivity.class, intent).setup().get();
        // 200 rounds × 50 ms caps the wait at about ten seconds; if no toast comes, the method
        // still returns and the caller's check of the toast text fails.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            // The sleep leaves time to other threads; idle then runs whatever they posted to the
            // main looper.
            NewsHost.idle();
        }
        return activity;
    }

    @Test
    public void twitterWithStoredTokenPostsRefusesARepeatAndForgetsARevokedToken() throws Exception {
        SettingsManager settings = JewishApplication.getSettingsManager();
        // The pair is committed before the activity starts, so the post uses it directly.
        settings.setTwitterToken("token");
        settings.setTwitterTokenSecret("secret");
        settings.commit();

        TwitterPostActivity activity = tweet("Статья http://www.portal.example/1");
        assertEquals(string(R.string.share_twitter_shared_success), ShadowToast.getTextOfLatestToast());
        // After a successful post the activity finishes itself.
        assertTrue(activity.isFinishing());

        // The same message posted again is refused as a repeat.
        tweet("Статья http://www.portal.example/1");
        assertEquals(string(R.string.share_twitter_shared_repetition), ShadowToast.getTextOfLatestToast());

        // The user revokes the app's access: posting fails and the pair is dropped for a new sign-in.
        settings.setTwitterToken("revoked");
        settings.commit();
        // Revoked under the same value that is now stored, so the next post runs with a revoked
        // token.
        Twitter.revokeAccess("revoked");
        tweet("Статья http://www.portal.example/3");
        assertEquals(string(R.string.share_twitter_shared_fail), ShadowToast.getTextOfLatestToast());
        // After that failure the stored token is reset to the empty string.
        assertEquals("", settings.getTwitterToken());
    }

    @Test
    public void twitterWithoutTokenTriesToSignInAndFails() throws Exception {
        TwitterPostActivity activity = tweet("Статья http://www.portal.example/2");
        assertEquals(string(R.string.share_twitter_shared_fail), ShadowToast.getTextOfLatestToast());
        // The sign-in page never came, so the screen stays for the user to leave.
        assertFalse(activity.isFinishing());
        // The failed sign-in stored no token.
        assertEquals("", JewishApplication.getSettingsManager().getTwitterToken());
    }

    @Test
    public void facebookShowsTheSharePageForTheArticle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookShareActivity.class)
                .putExtra("EXTRA_RSS_ENTRY", NewsHost.entry("http://www.portal.example/news/7", "Статья"));
        FacebookShareActivity activity = Robolectric.buildActivity(FacebookShareActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // The share page URL has the entry id percent-encoded in its u parameter: each ":" becomes
        // %3A and each "/" becomes %2F.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fwww.portal.example%2Fnews%2F7",
                shadowOf(webView).getLastLoadedUrl());
    }
}

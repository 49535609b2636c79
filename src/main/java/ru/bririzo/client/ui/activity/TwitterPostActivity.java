/*
 * Posts a text message, taken from the launching intent, to Twitter, and runs the OAuth
 * authorization first when no token pair is stored. onCreate builds the Signpost consumer and
 * provider. With a stored token and secret it goes straight to tweet(); otherwise
 * OAuthAuthorizeTask fetches a request token and loads the authorize page in the WebView.
 * TwitterWebClient catches the redirect to the callback URL and hands its verifier to
 * RetrieveAccessTokenTask, which exchanges it for an access token, saves the pair, builds the
 * Twitter client and calls tweet(). The tasks share mConsumer, mProvider and mTwitter, so the
 * client must exist before PostStatusTask runs.
 */
package ru.bririzo.client.ui.activity;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import ru.bririzo.client.JewishApplication;
import ru.bririzo.client.R;
import ru.bririzo.client.utils.Constants;
import ru.bririzo.client.utils.LogHelper;
import ru.bririzo.client.utils.UiUtils;

import winterwell.jtwitter.OAuthSignpostClient;
import winterwell.jtwitter.Twitter;
import winterwell.jtwitter.TwitterException;

public class TwitterPostActivity extends JewishBaseActivity {
    /**
     * The three OAuth 1.0a endpoints given to mProvider: the request-token fetch, the
     * verifier-for-access-token exchange, and the page the user signs in on.
     */
    private static final String TWITTER_REQUEST_TOKEN_URL = "https://api.twitter.com/oauth/request_token";
    private static final String TWITTER_ACCESS_TOKEN_URL = "https://api.twitter.com/oauth/access_token";
    private static final String TWITTER_AUTHORIZE_URL = "https://api.twitter.com/oauth/authorize";

    private String mConsumerKey;
    private String mConsumerSecret;
    /**
     * Read from string resources in onCreate. mCallbackUrl is both sent with the request-token
     * call and used by TwitterWebClient as the prefix that marks the redirect back.
     */
    private String mCallbackUrl;

    /**
     * One consumer is used across the whole flow. Signpost stores the request token on it in
     * OAuthAuthorizeTask, and RetrieveAccessTokenTask needs that same instance to swap it for the
     * access token.
     */
    private CommonsHttpOAuthConsumer mConsumer;
    private DefaultOAuthProvider mProvider;
    /**
     * Stays null until a token pair is known, either loaded in onCreate or obtained in
     * RetrieveAccessTokenTask; tweet() is only reached after one of those paths sets it.
     */
    private Twitter mTwitter;
    private OAuthSignpostClient mOAuthSignpostClient;

    /**
     * When null or empty, tweet() finishes the activity without posting anything.
     */
    private String mTwitterPostMsg;


    @InjectView(R.id.webView)
    WebView mWebView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_post);
        ButterKnife.inject(this);
        // Set before any page loads, so the redirect to the callback URL is intercepted instead of
        // being loaded.
        mWebView.setWebViewClient(new TwitterWebClient());
        mTwitterPostMsg = getIntent().getStringExtra(Constants.EXTRA.EXTRA_TWITTER_POST_MSG);
        mConsumerKey = getString(R.string.twitter_consumer_key);
        mConsumerSecret = getString(R.string.twitter_consumer_secret);
        mCallbackUrl = getString(R.string.twitter_callback_url);
        mConsumer = new CommonsHttpOAuthConsumer(mConsumerKey, mConsumerSecret);
        mProvider = new DefaultOAuthProvider(TWITTER_REQUEST_TOKEN_URL,
                TWITTER_ACCESS_TOKEN_URL,
                TWITTER_AUTHORIZE_URL);


        String token = JewishApplication.getSettingsManager().getTwitterToken();
        String tokenSecret = JewishApplication.getSettingsManager().getTwitterTokenSecret();
        // Both values must be non-empty. A pair cleared to null by the E401 branch or by logout()
        // lands in the else branch and starts authorization again.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenSecret)) {
            mConsumer.setTokenWithSecret(token, tokenSecret);
            mOAuthSignpostClient = new OAuthSignpostClient(
                    mConsumerKey, mConsumerSecret, token, tokenSecret
            );
            mTwitter = new Twitter(null, mOAuthSignpostClient);
            tweet();
        } else {
            LogHelper.d(TAG, "Not Authenticated Yet.");
            new OAuthAuthorizeTask().execute();
        }
    }

    private class TwitterWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;
            if (url.startsWith(mCallbackUrl)) {
                final Uri uri = Uri.parse(url);
                final String verifier = uri.getQueryParameter(oauth.signpost.OAuth.OAUTH_VERIFIER);
                LogHelper.d(TAG, "verifier: " + verifier);
                LogHelper.d(TAG, " OAuth.OAUTH_TOKEN: " + oauth.signpost.OAuth.OAUTH_TOKEN);
                LogHelper.d(TAG, " OAuth.OAUTH_TOKEN_SECRET: " + oauth.signpost.OAuth.OAUTH_TOKEN_SECRET);

                new RetrieveAccessTokenTask().execute(verifier);
                // Hiding the view and returning true keeps the WebView from trying to load the
                // callback URL itself.
                mWebView.setVisibility(View.GONE);
                result = true;
            } else {
                // Every other URL, including the authorize page and its links, gets the default
                // WebViewClient handling.
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onResume() {
        super.onResume();
        // WebView.onResume and onPause exist only from API 11, so the calls are guarded by the
        // version check.
        if (UiUtils.isHoneycomb())
            mWebView.onResume();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        super.onPause();
        if (UiUtils.isHoneycomb())
            mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Nulling the field lets OAuthAuthorizeTask.onPostExecute see that the view is gone if its
        // result arrives after destruction.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Returns null on success and the failure toast text otherwise; onPostExecute chooses its
     * branch from that.
     */
    private class RetrieveAccessTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String message = null;
            String oauthVerifier = params[0];
            try {
                LogHelper.d(TAG, " RetrieveAccessTokenTask mConsumer: " + mConsumer);
                LogHelper.d(TAG, " RetrieveAccessTokenTask mProvider: " + mProvider);
                LogHelper.d(TAG, " RetrieveAccessTokenTask verifier: " + oauthVerifier);
                // Network call that exchanges the request token held on mConsumer plus the
                // verifier for an access token, which Signpost then stores on mConsumer.
                mProvider.retrieveAccessToken(mConsumer, oauthVerifier);
                final String token = mConsumer.getToken();
                final String tokenSecret = mConsumer.getTokenSecret();
                mConsumer.setTokenWithSecret(token, tokenSecret);
                LogHelper.d(TAG, String.format("verifier: %s", oauthVerifier));
                // The pair is persisted so that the next launch takes the stored-token branch in
                // onCreate and skips authorization.
                JewishApplication.getSettingsManager().setTwitterToken(token);
                JewishApplication.getSettingsManager().setTwitterTokenSecret(tokenSecret);
                JewishApplication.getSettingsManager().commit();

                // The client is built here, on the background thread, before onPostExecute calls
                // tweet(), which relies on mTwitter being set.
                mOAuthSignpostClient = new OAuthSignpostClient(mConsumerKey, mConsumerSecret, token, tokenSecret);
                mTwitter = new Twitter(null, mOAuthSignpostClient);
            } catch (OAuthMessageSignerException e) {
                message = getString(R.string.share_twitter_shared_fail);
                LogHelper.e(TAG, "", e);
            } catch (OAuthNotAuthorizedException e) {
                message = getString(R.string.share_twitter_shared_fail);
                LogHelper.e(TAG, "", e);
            } catch (OAuthExpectationFailedException e) {
                message = getString(R.string.share_twitter_shared_fail);
                LogHelper.e(TAG, "", e);
            } catch (OAuthCommunicationException e) {
                message = getString(R.string.share_twitter_shared_fail);
                LogHelper.e(TAG, "", e);
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            // A non-empty result means the exchange failed: the activity closes instead of
            // posting.
            if (!TextUtils.isEmpty(result)) {
                showToast(result);
                finish();
            } else {
                tweet();
            }
        }
    }


    /**
     * Runs on the UI thread and starts the network post in PostStatusTask. An empty message ends
     * the activity at once.
     */
    private void tweet() {
        if (TextUtils.isEmpty(mTwitterPostMsg)) {
            finish();
        } else
            new PostStatusTask().execute(mTwitterPostMsg);
    }

    /**
     * Posts params[0] and returns the toast text. Repetition and E401 are TwitterException
     * subtypes, so they must be caught first to get their own handling.
     */
    private class PostStatusTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String message;
            try {
                // Network call that posts params[0]; any TwitterException falls to the catch
                // blocks below.
                mTwitter.setStatus(params[0]);
                message = getString(R.string.share_twitter_shared_success);
            } catch (TwitterException.Repetition e) {
                LogHelper.e(TAG, "", e);
                message = getString(R.string.share_twitter_shared_repetition);
            } catch (TwitterException.E401 e) {
                // The stored pair was refused (e.g. access revoked): it is cleared, so the next
                // launch authorizes again.
                LogHelper.e(TAG, "", e);
                message = getString(R.string.share_twitter_shared_fail);
                JewishApplication.getSettingsManager().setTwitterToken(null);
                JewishApplication.getSettingsManager().setTwitterTokenSecret(null);
                JewishApplication.getSettingsManager().commit();
            } catch (TwitterException e) {
                LogHelper.e(TAG, "", e);
                message = getString(R.string.share_twitter_shared_fail);
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            // Every outcome, success or failure, shows its toast and closes the activity.
            showToast(result);
            finish();
        }
    }

    /**
     * Fetches a request token and the authorize URL off the UI thread, then loads that URL in the
     * WebView.
     */
    private class OAuthAuthorizeTask extends AsyncTask<Void, Void, String> {
        /**
         * Written in doInBackground and read in onPostExecute; it stays null when the fetch fails.
         */
        private String mAuthUrl = null;

        @Override
        protected String doInBackground(Void... o) {
            String message = null;
            try {
                // Returns the authorize URL and, as a side effect, stores the request token and
                // secret on mConsumer for the later exchange.
                mAuthUrl = mProvider.retrieveRequestToken(mConsumer, mCallbackUrl);
            } catch (OAuthCommunicationException e) {
                message = getString(R.string.share_twitter_shared_fail);
                LogHelper.e(TAG, "", e);
            } catch (OAuthExpectationFailedException e) {
                message = getString(R.string.share_twitter_shared_fail);
                LogHelper.e(TAG, "", e);
            } catch (OAuthNotAuthorizedException e) {
                message = getString(R.string.share_twitter_shared_fail);
                LogHelper.e(TAG, "", e);
            } catch (OAuthMessageSignerException e) {
                message = getString(R.string.share_twitter_shared_fail);
                LogHelper.e(TAG, "", e);
            }
            return message;
        }

        @Override
        protected void onPostExecute(String errorMsg) {
            // On error only a toast is shown and the activity stays open. On success the authorize
            // page opens in the WebView, unless onDestroy has already destroyed it.
            if (!TextUtils.isEmpty(errorMsg))
                showToast(errorMsg);
            else if (!TextUtils.isEmpty(mAuthUrl) && mWebView != null)
                mWebView.loadUrl(mAuthUrl);
        }
    }

    /**
     * Clears the stored pair in the same way as the E401 branch, so the next launch authorizes
     * again, then closes the activity.
     */
    private void logout() {
        JewishApplication.getSettingsManager().setTwitterToken(null);
        JewishApplication.getSettingsManager().setTwitterTokenSecret(null);
        JewishApplication.getSettingsManager().commit();
        finish();
    }
}

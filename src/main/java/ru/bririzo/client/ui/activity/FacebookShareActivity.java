package ru.bririzo.client.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.bririzo.client.R;
import ru.bririzo.client.models.NewsAtomEntry;
import ru.bririzo.client.utils.Constants;

/**
 * Shares an article on Facebook: shows Facebook's share page for the article's URL (the entry id)
 * in a WebView, where the user signs in and posts. The entry comes in EXTRA_RSS_ENTRY.
 */
public class FacebookShareActivity extends JewishBaseActivity {
    private static final String FACEBOOK_SHARE_URL = "https://www.facebook.com/sharer/sharer.php?u=%s";

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_share);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Keeps Facebook's sign-in and share steps inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());

        NewsAtomEntry entry = getIntent().getParcelableExtra(Constants.EXTRA.EXTRA_RSS_ENTRY);
        if (entry == null) {
            finish();
        } else {
            mWebView.loadUrl(String.format(FACEBOOK_SHARE_URL, Uri.encode(entry.id)));
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}

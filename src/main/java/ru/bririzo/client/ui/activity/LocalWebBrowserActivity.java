package ru.bririzo.client.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.bririzo.client.R;
import ru.bririzo.client.utils.Constants;

/**
 * Shows the page named by the EXTRA_URL extra, a web address or a file:///android_asset/ page, in a
 * WebView; links on the page open in the same view.
 */
public class LocalWebBrowserActivity extends JewishBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_web_browser);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(Constants.EXTRA.EXTRA_URL));
    }
}

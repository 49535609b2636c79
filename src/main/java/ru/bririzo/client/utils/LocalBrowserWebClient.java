/*
 * Sends each link navigation the WebView reports to a new LocalWebBrowserActivity, returning true
 * so the WebView itself does not load it.
 */
package ru.bririzo.client.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LocalBrowserWebClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        IntentUtils.openLocalBrowser(view.getContext(), url);
        return true;
    }
}

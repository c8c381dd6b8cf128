package com.jaldevan.balthazar.android.ui.core.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every navigation out of the web view: a tapped image (the templates' script navigates to
 * {@link #IMAGE_URL_PREFIX} + its source) goes to {@link WebViewClientListener#openImageUrl},
 * any other link (web page, deep link) to {@link WebViewClientListener#launchUrlIntent}.
 */
public class BalthazarWebViewClient extends WebViewClient {

    public static final String IMAGE_URL_PREFIX = "balthazar-image:";

    public interface WebViewClientListener {
        void onPageFinishedLoading();

        void openImageUrl(String url);

        void launchUrlIntent(String url);
    }

    private final WebViewClientListener listener;

    public BalthazarWebViewClient(WebViewClientListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(IMAGE_URL_PREFIX)) {
            listener.openImageUrl(url.substring(IMAGE_URL_PREFIX.length()));
        } else {
            listener.launchUrlIntent(url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageFinishedLoading();
    }
}

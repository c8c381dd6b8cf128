/*
 * Sets up a WebView for templates: every constructor runs init, which turns on JavaScript and file
 * access. loadMustacheTemplate renders a template through MustacheUtils and loads the HTML under
 * the templates folder. evaluateJavascriptCompat runs a script on both old and new platform
 * versions. Scroll changes are passed to one optional listener after the WebView has handled them.
 */
package com.jaldevan.balthazar.android.ui.core.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.jaldevan.balthazar.android.utils.MustacheUtils;

/**
 * Web view showing a mustache template from the assets, with JavaScript on and its scroll
 * reported to a listener.
 */
public class BalthazarWebView extends WebView {

    /**
     * Relative links in the templates (style and script) resolve against this folder.
     */
    public static final String TEMPLATES_BASE_URL = "file:///android_asset/templates/";

    public interface OnWebviewScrollChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Holds at most one listener: setting a new one replaces the old, and null stops the
     * forwarding.
     */
    private OnWebviewScrollChangeListener onWebviewScrollChangeListener;

    public BalthazarWebView(Context context) {
        super(context);
        init();
    }

    public BalthazarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BalthazarWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Media files downloaded by the synchronisation are shown from the app's files folder.
        getSettings().setAllowFileAccess(true);
    }

    public void loadMustacheTemplate(BalthazarWebViewTemplate template, Object data) {
        String html = MustacheUtils.computeHtmlString(getContext(), template.templatePath(), data);
        // Loading with a base URL, rather than plain data, lets the HTML's relative style and
        // script links resolve inside the assets templates folder.
        loadDataWithBaseURL(TEMPLATES_BASE_URL, html, "text/html", "UTF-8", null);
    }

    public void evaluateJavascriptCompat(String script) {
        // evaluateJavascript exists from KitKat on, and the null callback discards its result.
        // Earlier versions load a javascript: URL instead, which also runs the script but returns
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    public void setOnWebviewScrollChangedListener(OnWebviewScrollChangeListener listener) {
        this.onWebviewScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the WebView's own scroll handling is done before the
        // listener sees the change. l and t are the new x and y, and oldl and oldt the previous
        // ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onWebviewScrollChangeListener != null) {
            onWebviewScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}

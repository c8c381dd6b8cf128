/*
 * Immutable value object passed to the mustache renderer as template data. create fills both
 * resource base URLs from MustacheUtils, so callers supply only the title and the content.
 */
package com.jaldevan.balthazar.android.ui.core.webview;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.utils.MustacheUtils;

/**
 * Title and HTML content for the default template. A null title shows no heading.
 */
@AutoValue
public abstract class SimpleMustacheData {

    public abstract String webResourcesBaseUrl();
    public abstract String fontResourcesBaseUrl();
    @Nullable
    public abstract String title();
    /**
     * The content may be null as well as the title.
     */
    @Nullable
    public abstract String content();

    public static SimpleMustacheData create(String title, String content) {
        return new AutoValue_SimpleMustacheData(MustacheUtils.WEBVIEW_WEB_RESOURCE_PATH,
                MustacheUtils.WEBVIEW_FONT_RESOURCE_PATH, title, content);
    }
}

/*
 * Immutable value object for the image template. create fixes the web and font resource base URLs
 * from MustacheUtils, so only the image path and the content change between instances.
 */
package com.jaldevan.balthazar.android.ui.core.webview;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.utils.MustacheUtils;

/**
 * Image path (empty for none) and HTML content for {@link BalthazarWebViewTemplate#DEFAULT_IMG}.
 */
@AutoValue
public abstract class TemplateDefaultImgMustacheItem {

    public abstract String webResourcesBaseUrl();
    public abstract String fontResourcesBaseUrl();
    /**
     * This is not nullable, unlike SimpleMustacheData's title, so AutoValue rejects null here;
     * pass an empty string to show no image.
     */
    public abstract String imgPath();
    public abstract String content();

    public static TemplateDefaultImgMustacheItem create(String imgPath, String content) {
        return new AutoValue_TemplateDefaultImgMustacheItem(MustacheUtils.WEBVIEW_WEB_RESOURCE_PATH,
                MustacheUtils.WEBVIEW_FONT_RESOURCE_PATH, imgPath, content);
    }
}

package com.jaldevan.balthazar.android.utils;

import android.content.Context;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

import timber.log.Timber;

/**
 * Utils class for MathJax Mustache rendering.
 */
public class MustacheUtils {

    /**
     * file: URLs of the bundled MathJax scripts and Nunito fonts.
     */
    public static final String WEBVIEW_WEB_RESOURCE_PATH =  "file:///android_asset/" + "MathJax";
    public static final String WEBVIEW_FONT_RESOURCE_PATH = "file:///android_asset/" + "fonts/Nunito";

    private MustacheUtils() {
    }

    /**
     * Render a Mustache template with given params
     *
     * @param context      the context used to read file within mustache template file
     * @param templatePath the path to the Mustache template
     * @param data         the data to render with the mustache template
     *
     * @return the processed html string
     */
    public static String computeHtmlString(Context context, String templatePath, Object data) {
        String result;
        try (InputStream inputStream = context.getAssets().open(templatePath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            // Null values render as empty text. Escaping is off so HTML and MathJax markup in the
            // data is inserted unchanged.
            Template tmpl = Mustache.compiler()
                                    .nullValue("")
                                    .escapeHTML(false)
                                    .compile(reader);
            StringWriter writer = new StringWriter();
            tmpl.execute(data, writer);
            result = writer.toString();
        } catch (IOException e) {
            result = "";
            Timber.e(e, "Impossible to read MathJax HTML template.");
        }
        return result;
    }
}

package com.jaldevan.balthazar.android.ui.core.webview;

/**
 * Mustache templates rendered by {@link BalthazarWebView}, each with its path in the assets.
 */
public enum BalthazarWebViewTemplate {

    COURSE("templates/default.html"),
    EVENT_DETAILS("templates/default.html"),
    JOB_DETAILS("templates/default.html"),
    MATHJAX_DEFAULT("templates/default.html"),
    QUIZ_WORDING("templates/default.html"),
    /**
     * Logo on top of the content, filled with a {@link TemplateDefaultImgMustacheItem}.
     */
    DEFAULT_IMG("templates/default.html"),
    QUESTION("templates/question.html");

    private final String templatePath;

    BalthazarWebViewTemplate(String templatePath) {
        this.templatePath = templatePath;
    }

    public String templatePath() {
        return templatePath;
    }
}

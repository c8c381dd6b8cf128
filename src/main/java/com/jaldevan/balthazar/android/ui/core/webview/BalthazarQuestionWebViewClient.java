/*
 * Handles the question scheme before the base client sees it, decoding choice and selection URLs
 * into listener calls. Every other URL goes to the base client's image or external-link handling.
 * Every question URL is consumed, even one with an unknown host, so the page never navigates to
 * it.
 */
package com.jaldevan.balthazar.android.ui.core.webview;

import android.net.Uri;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the question template. Its script reports a tapped choice as
 * question://choice?index=I&amp;selected=N (N choices now selected) and the answer of
 * getSelectedIndexes() as question://selection?indexes=I,J; other links go as in
 * {@link BalthazarWebViewClient}.
 */
public class BalthazarQuestionWebViewClient extends BalthazarWebViewClient {

    private static final String QUESTION_SCHEME = "question";

    public interface QuestionChoiceSelectionListener extends WebViewClientListener {
        void onChoiceClicked(int selectedPosition, int selectedMaxPosition);

        void onChoiceSelected(List<Integer> selectedPositions);
    }

    private final QuestionChoiceSelectionListener listener;

    public BalthazarQuestionWebViewClient(QuestionChoiceSelectionListener listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (!QUESTION_SCHEME.equals(uri.getScheme())) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if ("choice".equals(uri.getHost())) {
            // Both parameters must be integers that are present, since parseInt throws
            // NumberFormatException on a missing or non-numeric value.
            listener.onChoiceClicked(Integer.parseInt(uri.getQueryParameter("index")),
                    Integer.parseInt(uri.getQueryParameter("selected")));
        } else if ("selection".equals(uri.getHost())) {
            List<Integer> indexes = new ArrayList<>();
            // Empty pieces are skipped, so indexes= (nothing selected) gives an empty list, 0,2
            // gives [0, 2] and 1,,3 gives [1, 3].
            for (String index : uri.getQueryParameter("indexes").split(",")) {
                if (!index.isEmpty()) {
                    indexes.add(Integer.valueOf(index));
                }
            }
            listener.onChoiceSelected(indexes);
        }
        // Returning true stops the WebView from trying to load the question URL itself.
        return true;
    }
}

package com.jaldevan.balthazar.android.ui.core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.QuestionChoice;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionMustacheItem;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BalthazarWebViewTest {

    /**
     * Field initialisers run once per test instance, so each test gets a new activity and web
     * view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BalthazarWebView webView = new BalthazarWebView(activity);

    @Test
    public void templatesRenderTheScreensData() {
        // SingleCourseFragment.displayCourseContent
        webView.loadMustacheTemplate(BalthazarWebViewTemplate.COURSE,
                SimpleMustacheData.create("What is a fraction?", "<p>A fraction <b>a/b</b></p>"));
        // The shadow does not render pages; it records the last loadDataWithBaseURL call. The base
        // URL under the asset templates folder is what lets relative asset references in the page
        // resolve.
        ShadowWebView.LoadDataWithBaseURL page = Shadows.shadowOf(webView).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/templates/", page.baseUrl);
        assertTrue(page.data, page.data.contains("<h1>What is a fraction?</h1>"));
        assertTrue(page.data.contains("<div class=\"content\"><p>A fraction <b>a/b</b></p></div>"));
        assertTrue(page.data.contains("url('file:///android_asset/fonts/Nunito/Nunito-Bold.ttf')"));

        // QuestionFragment.displayQuestion of a question answered wrongly
        Question question = Question.create("q1", "q1", "Adding", "<p>1/2 + 1/4 = ?</p>", "Use a common denominator.", 1, 1,
                Arrays.asList(QuestionChoice.create("3/4", 1, null, null), QuestionChoice.create("2/6", 0, "Not added", null)),
                false, 0, null, null);
        // The two index strings are passed as text and appear verbatim as arguments of the page's
        // highlightRightAnswer call.
        webView.loadMustacheTemplate(BalthazarWebViewTemplate.QUESTION, QuestionMustacheItem.create(
                "file:///android_asset/MathJax", "file:///android_asset/fonts/Nunito", question, "Right", "Wrong",
                "Answer 1", QuestionProgressionStatus.INCORRECT, "[0]", "[1]", true));
        String html = Shadows.shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("var status = 'INCORRECT', multi = false"));
        assertTrue(html.contains("highlightRightAnswer([0], [1]);"));
        // A choice without an explanation still gets an empty explanation div.
        assertTrue(html.contains("onclick=\"onChoice(this)\">3/4<div class=\"explanation\"></div>"));
        assertTrue(html.contains(">2/6<div class=\"explanation\">Not added</div>"));
        assertTrue(html.contains("<p class=\"ko\">Answer 1</p>"));
    }

    @Test
    public void tapsGoToThePhotoViewerTheBrowserOrTheQuestionListener() {
        final List<String> calls = new ArrayList<>();
        BalthazarQuestionWebViewClient client = new BalthazarQuestionWebViewClient(
                new BalthazarQuestionWebViewClient.QuestionChoiceSelectionListener() {
                    @Override public void onPageFinishedLoading() { calls.add("finished"); }
                    // as the screens do
                    @Override public void openImageUrl(String url) { PhotoViewerActivity.start(activity, url); }
                    @Override public void launchUrlIntent(String url) { activity.startActivity(IntentUtils.createUrlIntent(url)); }
                    @Override public void onChoiceClicked(int position, int selected) { calls.add("clicked " + position + " " + selected); }
                    @Override public void onChoiceSelected(List<Integer> positions) { calls.add("selected " + positions); }
                });
        ShadowActivity shadowActivity = Shadows.shadowOf(activity);

        // Returning true means the client handled the URL, so the web view does not load it. The
        // prefix is removed and the rest is passed on as the image URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "balthazar-image:file:///data/media/m-math.png"));
        Intent photo = shadowActivity.getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("file:///data/media/m-math.png", photo.getStringExtra(PhotoViewerActivity.URL_EXTRA_KEY));
        // Building the viewer from the intent checks that it starts with the URL extra given.
        Robolectric.buildActivity(PhotoViewerActivity.class, photo).setup();

        // An https link returns true as well and is handed to a view intent instead of loading in
        // the web view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/page"));
        Intent link = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://example.org/page"), link.getData());

        // The index and selected query parameters become the two int arguments, in that order.
        client.shouldOverrideUrlLoading(webView, "question://choice?index=2&selected=1");
        client.shouldOverrideUrlLoading(webView, "question://selection?indexes=0,2");
        // An empty indexes parameter gives an empty list.
        client.shouldOverrideUrlLoading(webView, "question://selection?indexes=");
        client.onPageFinished(webView, BalthazarWebView.TEMPLATES_BASE_URL);
        // Callbacks arrive in the order of the calls above, with the page-finished event last.
        assertEquals("[clicked 2 1, selected [0, 2], selected [], finished]", calls.toString());
        // Question URLs and the page-finished event start no activity. Both activities started
        // earlier have already been taken.
        assertEquals(null, shadowActivity.getNextStartedActivity());
    }
}

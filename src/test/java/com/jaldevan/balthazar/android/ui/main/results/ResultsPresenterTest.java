/*
 * Checks that ResultsPresenter turns the cat-results menu category into the results hub. Loading
 * the category must hand the view one page category per study area in menu order, plus the toolbar
 * title. Selecting a page must report that page to analytics. The view and the analytics manager
 * are each a recording proxy from ViewCalls with its own record, so each last call is looked up in
 * one of them only.
 */
package com.jaldevan.balthazar.android.ui.main.results;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.training.ViewCalls;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Results hub: one results page per study category of the menu, training ones included.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsPresenterTest {

    private static ContentApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentApiServer(ContentApiServer.DEFAULT_PORT, ContentApiServer.defaultDataDir()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void resultsTabListsCourseAndQuizAnnalsExamsAndTests() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        ViewCalls calls = new ViewCalls();
        ViewCalls analytics = new ViewCalls();
        // The analytics manager is passed as a recording proxy, so sent pages can be read back
        // from analytics.
        ResultsPresenter presenter = new ResultsPresenter(DatasourceFactory.contentDatasource(context),
                ViewCalls.view(IAnalyticsManager.class, analytics));
        presenter.attachView(ViewCalls.view(ResultsMvp.IView.class, calls));

        // The view calls are read right after this, without waiting, so the presenter is expected
        // to call the view before loadCategory returns.
        presenter.loadCategory("cat-results");
        List<String> titles = new ArrayList<>();
        for (Category category : (List<Category>) calls.last("setCategoryItemList")[0]) {
            titles.add(category.title());
        }
        // Titles are compared in order, so a change in the menu's order fails here.
        assertEquals(Arrays.asList("Courses", "Annals", "Exams", "Tests"), titles);
        assertEquals("Results", calls.last("setupToolbar")[0]);
        // Position 1 is Annals in the list above, hence RESULTS_ANNALS.
        presenter.onPageSelected(1);
        assertEquals(AnalyticsPage.RESULTS_ANNALS, analytics.last("sendPage")[0]);
    }
}

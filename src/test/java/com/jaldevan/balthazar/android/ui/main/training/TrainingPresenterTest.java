/*
 * Checks TrainingPresenter on the synchronised training menu from the stub server. Loading it
 * lists the three training pages by title and sets the toolbar, and selecting a page sends that
 * page's analytics page. View and analytics calls go through two separate ViewCalls recorders so
 * each can be read on its own.
 */
package com.jaldevan.balthazar.android.ui.main.training;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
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
 * Training hub: the training tab of the synchronised menu keeps its annals, exams and
 * tests pages, and each page sends its analytics page.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingPresenterTest {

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
    public void trainingTabShowsAnnalsExamsAndTests() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        ViewCalls calls = new ViewCalls();
        // Kept apart from the view's recorder so the sendPage checks see only analytics calls.
        ViewCalls analytics = new ViewCalls();
        TrainingPresenter presenter = new TrainingPresenter(DatasourceFactory.contentDatasource(context),
                ViewCalls.view(IAnalyticsManager.class, analytics));
        presenter.attachView(ViewCalls.view(TrainingMvp.IView.class, calls));

        presenter.loadCategory("cat-training");
        // last gives the arguments of the latest call; its first one is the list of page
        // categories, in display order.
        List<Category> pages = (List<Category>) calls.last("displayTrainingCategories")[0];
        assertEquals(Arrays.asList("Annals", "Exams", "Tests"), titles(pages));
        assertEquals("Training", calls.last("setupToolbar")[0]);

        presenter.onPageSelected(pages.get(0));
        assertEquals(AnalyticsPage.TRAINING_ANNALS, analytics.last("sendPage")[0]);
        // Only the first two pages' analytics are checked; the Tests page is never selected here.
        presenter.onPageSelected(pages.get(1));
        assertEquals(AnalyticsPage.TRAINING_EXAM, analytics.last("sendPage")[0]);
    }

    /**
     * Maps categories to their titles in the same order; an empty list gives an empty list.
     */
    static List<String> titles(List<Category> categories) {
        List<String> titles = new ArrayList<>();
        for (Category category : categories) {
            titles.add(category.title());
        }
        return titles;
    }
}

/*
 * Checks CourseAndQuizResultsPresenter on cat-courses before and after quiz answers. With nothing
 * answered, the view shows its empty state, whose button selects the cat-courses category in the
 * main bottom tab. After one right and one wrong answer in the fractions chapter, exactly one
 * discipline is listed, Mathematics, counting one correct and one incorrect answer.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.training.ViewCalls;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Course and quiz results: a discipline is listed once one of its questions is answered,
 * with its right and wrong answers; before that the empty view leads to the courses tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseAndQuizResultsPresenterTest {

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
    public void disciplinesAreListedOnceAnswered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        ViewCalls calls = new ViewCalls();
        // Analytics gets a recording proxy of its own, so only view calls land in calls.
        CourseAndQuizResultsPresenter presenter = new CourseAndQuizResultsPresenter(content, ViewCalls.view(IAnalyticsManager.class, new ViewCalls()));
        presenter.attachView(ViewCalls.view(CourseAndQuizResultsMvp.IView.class, calls));

        presenter.loadCategory("cat-courses");
        // A new member has answered nothing, so the presenter falls back to its empty state.
        calls.await("displayNoContentErrorView");
        presenter.onErrorButtonClicked();
        // The bottom tab is selected with a Category, so its id is compared.
        assertEquals("cat-courses", ((Category) calls.last("selectMainBottomTab")[0]).id());

        Category fractions = content.getCategory("chap-fractions");
        // Both answers are stored under chap-fractions, so they count for that chapter's
        // discipline.
        content.setNewQuestionState(content.getQuestion("q-fr-1"), fractions, QuestionProgressionStatus.CORRECT, Arrays.asList(0));
        content.setNewQuestionState(content.getQuestion("q-fr-2"), fractions, QuestionProgressionStatus.INCORRECT, Arrays.asList(1));
        // Cleared so await returns the list from this load and not a stale call.
        calls.clear();
        presenter.loadCategory("cat-courses");
        List<CourseAndQuizResultsItem> items = (List<CourseAndQuizResultsItem>) calls.await("setItemList")[0];
        assertEquals(1, items.size());
        // The chapter is expected to belong to the Mathematics discipline, which gives the single
        // item.
        assertEquals("Mathematics", items.get(0).disciplineCategory().title());
        // The correct and incorrect counts come from the two stored answers: one CORRECT and one
        // INCORRECT.
        assertEquals(1, items.get(0).contentProgression().numberOfContentCorrect());
        assertEquals(1, items.get(0).contentProgression().numberOfContentIncorrect());
    }
}

/*
 * Checks the results list for tests and exams against the stub content server, driving
 * TestingResultsPresenter through ViewCalls proxies that record each view call. Progress is
 * written straight into the content datasource, then loadCategory is called. The recorded
 * setItemList list is bound through a real TestingResultsAdapter so the test reads the row's score
 * cells. An exam still in progress gives the exam empty view, whose button selects the training
 * tab; once finished it gives one row, and an answered test gives one row with no time cell.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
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
 * Test and exam results: a test is listed once answered, an exam only once finished,
 * with the answers left and the time taken; before that the empty view leads to the training tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TestingResultsPresenterTest {

    /**
     * Started once before the class's tests and stopped after them, so the member data and
     * progress it holds are shared by every test here.
     */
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
    public void testsAreListedOnceAnsweredAndExamsOnceFinished() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        ViewCalls calls = new ViewCalls();
        // The analytics manager records into its own ViewCalls that is never read, so analytics
        // calls are accepted but not checked.
        TestingResultsPresenter presenter = new TestingResultsPresenter(content, ViewCalls.view(IAnalyticsManager.class, new ViewCalls()));
        presenter.attachView(ViewCalls.view(TestingResultsMvp.IView.class, calls));

        Category exam = content.getCategory("exam-math");
        content.setNewQuestionState(content.getQuestion("q-exam-1"), exam, QuestionProgressionStatus.CORRECT, Arrays.asList(0));
        // The last argument is the elapsed time in seconds: the 300 used below shows as "0h05",
        // five minutes.
        content.setNewExamProgression(exam, ExamProgressionStatus.IN_PROGRESS, 100);
        // With the exam only in progress, no row is listed and the presenter shows the exam empty
        // view instead.
        presenter.loadCategory("cat-exam");
        calls.await("displayExamNoContentErrorView");
        presenter.onErrorButtonClicked();
        assertEquals(ContentType.TRAINING, calls.last("selectMainBottomTab")[0]);

        content.setNewExamProgression(exam, ExamProgressionStatus.FINISHED, 300);
        // Clearing first makes row() wait for a setItemList from this load rather than reuse an
        // earlier one.
        calls.clear();
        presenter.loadCategory("cat-exam");
        // Right 1 and wrong 0 from the one correct answer, 1 question left, and 300 seconds shown
        // as 0h05.
        assertEquals(Arrays.asList("1", "0", "1", "0h05"), cells(row(calls)));

        content.setNewQuestionState(content.getQuestion("q-logic-2"), content.getCategory("test-logic"), QuestionProgressionStatus.INCORRECT, Arrays.asList(1));
        calls.clear();
        presenter.loadCategory("cat-testing");
        TestingResultsViewHolder test = row(calls);
        assertEquals("Logic", test.titleTextView.getText().toString());
        // The test row has no visible time cell, so the fourth entry is the empty string.
        assertEquals(Arrays.asList("0", "1", "1", ""), cells(test));
    }

    @SuppressWarnings("unchecked")
    private static TestingResultsViewHolder row(ViewCalls calls) throws Exception {
        List<TestingResultsItem> items = (List<TestingResultsItem>) calls.await("setItemList")[0];
        assertEquals(1, items.size());
        // A fresh adapter turns the one item into its real row, so the asserts read what the
        // screen would show.
        TestingResultsAdapter adapter = new TestingResultsAdapter();
        TestingResultsViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0, items.get(0));
        return holder;
    }

    /** Right, wrong, left and time cells, each without its label. */
    private static List<String> cells(TestingResultsViewHolder holder) {
        String[] cells = new String[4];
        for (int i = 0; i < 4; i++) {
            TextView cell = (TextView) ((ViewGroup) holder.scoreResultView).getChildAt(i);
            cells[i] = cell.getVisibility() == TextView.VISIBLE ? cell.getText().toString().split("\n")[0] : "";
        }
        return Arrays.asList(cells);
    }
}

/*
 * Checks the discipline list presenter for exam and testing trainings, against a local content
 * server shared by the class. Each scenario builds a presenter through the presenter helper, which
 * attaches a recording view, sets type, icon size and category, and loads it. The item helper
 * waits for a setDisciplineList call and takes its first entry. After progression is written
 * through the content datasource, the recorded calls are cleared, and refreshProgression must send
 * a list whose status reflects it. Clicks must launch the wording, quiz or results screens.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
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
 * Exam and test subjects: a subject opens its instructions, its quiz or its results, and
 * its status follows the stored progression.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTestingDisciplineListPresenterTest {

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
    public void subjectsOpenFromTheListAndTheirStatusFollowsTheProgression() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);

        // Exam: instructions first, results once finished
        ViewCalls calls = new ViewCalls();
        TrainingTestingDisciplineListPresenter presenter = presenter(content, calls, TrainingType.EXAM, "cat-exam");
        TrainingTestingDisciplineListItem exam = item(calls);
        assertEquals("Mathematics exam", exam.category().title());
        assertEquals(UiProgressionStatus.NOT_STARTED, exam.status());
        // A not-started exam opens the wording screen, and the second argument of that call
        // carries the training type.
        presenter.onDisciplineClicked(exam);
        assertSame(TrainingType.EXAM, calls.last("launchTrainingWordingScreen")[1]);

        // Only the status is asserted; the number passed with it is not checked anywhere here.
        content.setNewExamProgression(exam.category(), ExamProgressionStatus.IN_PROGRESS, 60);
        // Clearing first keeps item from picking up the list sent before this progression was
        // written.
        calls.clear();
        presenter.refreshProgression();
        assertEquals(UiProgressionStatus.IN_PROGRESS, item(calls).status());
        content.setNewExamProgression(exam.category(), ExamProgressionStatus.FINISHED, 300);
        calls.clear();
        presenter.refreshProgression();
        assertEquals(UiProgressionStatus.FINISHED, item(calls).status());
        // Once finished, the exam opens results instead of the wording screen, and exactly one
        // such launch is recorded since the clear.
        presenter.onDisciplineClicked(item(calls));
        assertEquals(1, calls.count("launchQuizResultsScreen"));

        // Test without instructions: straight to its quiz, in progress after one answer
        calls = new ViewCalls();
        presenter = presenter(content, calls, TrainingType.TESTING, "cat-testing");
        TrainingTestingDisciplineListItem test = item(calls);
        // The testing category opens its quiz directly, with the training type as the call's
        // second argument.
        presenter.onDisciplineClicked(test);
        assertSame(TrainingType.TESTING, calls.last("launchQuizScreen")[1]);
        // One CORRECT answer, with chosen index 0, to a question of this category must turn the
        // status to IN_PROGRESS.
        content.setNewQuestionState(content.getQuestion("q-logic-1"), test.category(), QuestionProgressionStatus.CORRECT, Arrays.asList(0));
        calls.clear();
        presenter.refreshProgression();
        assertEquals(UiProgressionStatus.IN_PROGRESS, item(calls).status());
    }

    private static TrainingTestingDisciplineListPresenter presenter(IContentDatasource content, ViewCalls calls, TrainingType type, String categoryId) {
        // The analytics manager is a recording proxy whose own recorder the test never reads, so
        // analytics calls are accepted and ignored.
        TrainingTestingDisciplineListPresenter presenter = new TrainingTestingDisciplineListPresenter(content,
                ViewCalls.view(IAnalyticsManager.class, new ViewCalls()));
        // The view is attached before loadCategory, whose list arrives as a setDisciplineList call
        // on this view.
        presenter.attachView(ViewCalls.view(TrainingTestingDisciplineListMvp.IView.class, calls));
        presenter.setTrainingType(type);
        presenter.setIconDimension(48, 48);
        presenter.loadCategory(categoryId);
        return presenter;
    }

    @SuppressWarnings("unchecked")
    private static TrainingTestingDisciplineListItem item(ViewCalls calls) throws Exception {
        // Takes entry 0 of the first call argument, so each scenario expects at least one
        // discipline; the argument comes back untyped, hence the unchecked cast.
        return ((List<TrainingTestingDisciplineListItem>) calls.await("setDisciplineList")[0]).get(0);
    }
}

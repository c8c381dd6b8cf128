/*
 * Drives TrainingAnnalsPresenter with a recording ViewCalls view and checks the pager pages it
 * fills, the timer calls and the exam progression stored in the content datasource. In exam mode
 * the presenter starts the timer at 0 and stores the ticked time on pause. On done it stores that
 * time again as finished and appends the corrections page. Reopening a finished exam, or opening
 * in revision mode, fills all three pages at once with no timer. Each opening builds a new
 * presenter through open(), and examProgression reads the stored state back.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.training.ViewCalls;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsPagerItem.TrainingAnnalsPagerItemType;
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
 * Annals workspace: in exam mode the corrections come only once the timed paper is done,
 * and the elapsed time is stored on pause; in revision mode they are there at once.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingAnnalsPresenterTest {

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
    public void examShowsCorrectionsOnceDoneAndRevisionAtOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);

        ViewCalls calls = new ViewCalls();
        TrainingAnnalsPresenter exam = open(context, calls, "annals-math-2023", true);
        assertEquals("Mathematics 2023", calls.last("setToolbarTitle")[0]);
        assertEquals(Arrays.asList(TrainingAnnalsPagerItemType.WORDING, TrainingAnnalsPagerItemType.SUBJECT), types(calls));
        // The timer starts from 0 seconds because nothing has been stored for this annals yet.
        assertEquals(0, calls.last("startTimer")[0]);

        // A tick of 95 seconds followed by pause is stored as the in-progress time, read back
        // through examProgression.
        exam.onTimerTick(95);
        exam.onExamPauseButtonClicked();
        assertEquals(1, calls.count("displayResumeButton"));
        assertEquals(95, examProgression(content, ExamProgressionStatus.IN_PROGRESS).timeElapsed());

        exam.onExamDoneButtonClicked();
        assertEquals(TrainingAnnalsPagerItemType.CORRECTION_LIST,
                ((TrainingAnnalsPagerItem) calls.last("addAndFocusViewPagerItem")[0]).itemType());
        // Done keeps the 95 seconds and switches the status to finished.
        assertEquals(95, examProgression(content, ExamProgressionStatus.FINISHED).timeElapsed());

        // Reopened once done: corrections at once and no timer
        calls = new ViewCalls();
        // A fresh ViewCalls and presenter over the same datasource state stand for reopening the
        // screen.
        open(context, calls, "annals-math-2023", true);
        assertEquals(3, types(calls).size());
        assertEquals(0, calls.count("startTimer"));

        calls = new ViewCalls();
        // false opens revision mode: the corrections page is there from the first fill and no
        // timer starts.
        open(context, calls, "annals-french-2023", false);
        assertEquals(Arrays.asList(TrainingAnnalsPagerItemType.WORDING, TrainingAnnalsPagerItemType.SUBJECT,
                TrainingAnnalsPagerItemType.CORRECTION_LIST), types(calls));
        assertEquals(0, calls.count("startTimer"));
    }

    private static TrainingAnnalsPresenter open(Context context, ViewCalls calls, String annalsId, boolean isExam) {
        TrainingAnnalsPresenter presenter = new TrainingAnnalsPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.ratingDialogManager(context), ViewCalls.view(IAnalyticsManager.class, new ViewCalls()));
        presenter.attachView(ViewCalls.view(TrainingAnnalsMvp.IView.class, calls));
        // The mode is set before loadCategory so the load sees it when it picks the pages and
        // decides whether to start the timer.
        presenter.setIsExam(isExam);
        presenter.loadCategory(annalsId);
        return presenter;
    }

    @SuppressWarnings("unchecked")
    private static List<TrainingAnnalsPagerItemType> types(ViewCalls calls) {
        List<TrainingAnnalsPagerItemType> types = new ArrayList<>();
        // Reads the list from the last fillViewPager call; if it was never called, last returns
        // null and the indexing fails the test.
        for (TrainingAnnalsPagerItem item : (List<TrainingAnnalsPagerItem>) calls.last("fillViewPager")[0]) {
            types.add(item.itemType());
        }
        return types;
    }

    private static ExamProgression examProgression(IContentDatasource content, ExamProgressionStatus status) {
        // A one-element array lets the anonymous callback hand its result out.
        final Progression[] progression = new Progression[1];
        // The result is read right after this call, so the check only works when the callback has
        // already run by then; otherwise the element is still null.
        content.getExamProgression(content.getCategory("annals-math-2023"), new ContentCallback<Progression>() {
            @Override
            public void onContentRetrieved(Progression result) {
                progression[0] = result;
            }
        });
        assertEquals(status, ((ExamProgression) progression[0]).status());
        return (ExamProgression) progression[0];
    }
}

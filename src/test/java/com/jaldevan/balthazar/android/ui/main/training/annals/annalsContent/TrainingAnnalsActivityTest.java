/*
 * Runs TrainingAnnalsActivity in exam mode for the mathematics annals and reads the screen through
 * its decor view. The Robolectric main looper clock is advanced by hand to check that the timer
 * counts while running and stays put while paused. Finishing then adds and focuses the corrections
 * page, and clicking a correction starts the details activity.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsActivity;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An annals in exam mode: the wording page times the paper, Pause stops the clock, Done
 * adds the corrections page, whose corrections open their details.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingAnnalsActivityTest {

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
    public void examIsTimedAndDoneAddsTheCorrections() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        // The final true opens the annals in exam mode, which brings the timer and holds back the
        // corrections page.
        TrainingAnnalsActivity activity = Robolectric.buildActivity(TrainingAnnalsActivity.class,
                TrainingAnnalsActivity.getTrainingAnnalsStartingIntent(context,
                        DatasourceFactory.contentDatasource(context).getCategory("annals-math-2023"), true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        assertEquals("Mathematics 2023", activity.toolbarTitleTextView.getText().toString());
        // Before the paper is done only the wording and subject pages exist.
        assertEquals(2, activity.contentViewPager.getAdapter().getCount());

        // Advancing the looper clock by three seconds makes the timer show 0h00h03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(MemberJourney.shownText(screen, "0h00h03"));
        MemberJourney.shownText(screen, "Pause").performClick();
        // Two more seconds pass while paused, yet the time shown stays at three seconds and the
        // button now offers Reprendre.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(MemberJourney.shownText(screen, "Reprendre"));
        assertNotNull(MemberJourney.shownText(screen, "0h00h03"));

        MemberJourney.shownText(screen, "J'ai terminé").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.contentViewPager.getAdapter().getCount());
        // Done adds a third page, the corrections, and moves to it at index 2.
        assertEquals(2, activity.contentViewPager.getCurrentItem());
        // Waits until the first correction's title is shown, then clicks its parent view.
        View correction = MemberJourney.await(() -> MemberJourney.shownText(screen, "Exercise 1: fractions"));
        ((View) correction.getParent()).performClick();
        // Lets ButterKnife's click debouncer enable clicks again for the next test
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrainingAnnalsCorrectionDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

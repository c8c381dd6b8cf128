/*
 * Shows ResultsFragment for cat-results in a MainHost activity and checks its pager. There must be
 * four pages, the first three of the expected results fragment types. One correction of
 * annals-french-2023 is marked read before the fragment is shown. The annals page must then list
 * the French discipline with an ungraded line for those annals.
 */
package com.jaldevan.balthazar.android.ui.main.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.results.annals.AnnalsResultsFragment;
import com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz.CourseAndQuizResultsFragment;
import com.jaldevan.balthazar.android.ui.main.results.testing.TestingResultsFragment;
import com.jaldevan.balthazar.android.ui.main.training.MainHost;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The results tab: one page per study category, the annals page listing the
 * disciplines whose annals are done.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsScreensTest {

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
    public void resultsTabShowsEachStudyCategoryAndTheAnnalsDone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        // Written before the fragment is shown, so the annals page finds it on its first load.
        content.setNewCorrectionState(content.getPost("post-corr-french-2023-1"), "annals-french-2023", CourseProgressionStatus.READ);
        MainHost host = Robolectric.buildActivity(MainHost.class).setup().get();
        host.show(ResultsFragment.newInstance(content.getCategory("cat-results")));
        // Runs the pending fragment transaction and its loading work, so host.tabs has an adapter
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        FragmentPagerAdapter pages = (FragmentPagerAdapter) host.tabs.getAdapter();
        assertEquals(4, pages.getCount());
        // getItem is asked directly, so only the type of each page is checked, not the page the
        // pager actually holds; the fourth page's type is not checked.
        assertTrue(pages.getItem(0) instanceof CourseAndQuizResultsFragment);
        assertTrue(pages.getItem(1) instanceof AnnalsResultsFragment);
        assertTrue(pages.getItem(2) instanceof TestingResultsFragment);
        // Selects the annals page, whose list loads asynchronously, hence the await on the next
        // line.
        host.tabs.setCurrentItem(1);
        assertNotNull(MemberJourney.await(() -> MemberJourney.shownText(host.tabs, "French")));
        // No grade was given, so the grade shows as a dash out of 20.
        assertNotNull(MemberJourney.shownText(host.tabs, "French 2023 : -/20"));
    }
}

package com.jaldevan.balthazar.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.main.events.details.EventActivity;
import com.jaldevan.balthazar.android.ui.main.events.list.EventsListFragment;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.partners.details.PartnersDetailsActivity;
import com.jaldevan.balthazar.android.ui.main.partners.list.PartnersListFragment;
import com.jaldevan.balthazar.android.ui.main.training.TrainingFragment;
import com.jaldevan.balthazar.android.ui.profile.UserProfileFragment;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member following a deep link lands on its section or item, an unknown one on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkScreensTest {

    /**
     * Shared by the whole class; its lifetime runs from startServer to stopServer.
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

    /**
     * Appends path to the scheme and host, so path must begin with a slash. setup() takes the
     * activity through create, start and resume before it is returned.
     */
    private static <A extends Activity> A open(Class<A> type, String path) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("balthazar://balthazar.app" + path));
        return Robolectric.buildActivity(type, view).setup().get();
    }

    @Test
    public void deepLinksOpenTheirSectionOrItem() throws Exception {
        // A member is signed up before any link is opened, so each screen is reached as that
        // member.
        MemberJourney.signUp(RuntimeEnvironment.getApplication());
        // Each row pairs a link path with the fragment class expected in the activity's fragment
        // container.
        Object[][] sections = {{"/profile", UserProfileFragment.class}, {"/sponsorinfos", PartnersListFragment.class},
                {"/courseandquiz", CourseDisciplineListFragment.class}, {"/events", EventsListFragment.class},
                {"/training", TrainingFragment.class}};
        for (Object[] section : sections) {
            LocalNotificationActivity activity = open(LocalNotificationActivity.class, (String) section[0]);
            // The fragment may be attached only after setup returns, so the container lookup is
            // awaited rather than read once.
            Fragment shown = MemberJourney.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_fragment_container));
            assertTrue(section[0] + " shows " + shown, ((Class<?>) section[1]).isInstance(shown));
        }

        LocalNotificationActivity lost = open(LocalNotificationActivity.class, "/nowhere");
        // An unrecognised path makes the activity finish. The intent it started is then read from
        // its shadow to check that it points to MainActivity.
        MemberJourney.await(lost::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(lost).getNextStartedActivity().getComponent().getClassName());

        // Item links end with the item id. The item's title shows only once its content has
        // loaded, so the text is awaited.
        EventActivity event = open(EventActivity.class, "/event/ev-fair");
        MemberJourney.await(() -> MemberJourney.shownText(event.getWindow().getDecorView(), "Careers fair"));
        PartnersDetailsActivity partner = open(PartnersDetailsActivity.class, "/sponsorinfos/sp-health");
        MemberJourney.await(() -> MemberJourney.shownText(partner.getWindow().getDecorView(), "HealthCare Academy"));
    }
}

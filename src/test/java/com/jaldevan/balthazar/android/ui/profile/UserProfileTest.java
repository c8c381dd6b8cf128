/*
 * Exercises the level screen and the profile screen of a signed-up member, against a local content
 * server shared by the class. One correct answer is written locally, and dynamic synchronisation
 * polls until the session user reports 10 points before polling is paused. The level screen must
 * show points, current level, points still needed and a goal. The profile must show identity,
 * level and profiling answers, keep the identity across recreation, and open the level screen from
 * its level section. Edit and logout each go through a confirmation accepted by confirm.
 */
package com.jaldevan.balthazar.android.ui.profile;

import static com.jaldevan.balthazar.android.ui.main.home.MemberJourney.await;
import static com.jaldevan.balthazar.android.ui.main.home.MemberJourney.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeActivity;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The level screen and the profile of a member, against the content API stand-in that counts the
 * member's points from the progressions it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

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
    public void levelShowsServerPointsAndGoalsProfileShowsAnswersEditsAndLogsOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String email = MemberJourney.signUp(context);

        // A correct answer, once uploaded, earns the member 10 points of the 50 the next level needs
        IContentDatasource datasource = DatasourceFactory.contentDatasource(context);
        // The CORRECT state with chosen index 0 on this question and category is what the server
        // turns into the 10 points awaited below.
        datasource.setNewQuestionState(datasource.getQuestion("q-fr-1"), datasource.getCategory("chap-fractions"),
                QuestionProgressionStatus.CORRECT, Arrays.asList(0));
        DatasourceFactory.dynamicContentSynchronizationDatasource(context).startPolling();
        // Advancing the main looper by three minutes of virtual time lets scheduled polling run;
        // await then waits until the session user holds exactly 10 points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        await(() -> DatasourceFactory.getUserSessionManager(context).getLoggedUser().points() == 10);
        // Polling is paused before the screens are built, so no further synchronisation runs
        // during the checks.
        DatasourceFactory.dynamicContentSynchronizationDatasource(context).pausePolling();

        UserProfileActivity level = Robolectric.buildActivity(UserProfileActivity.class,
                UserProfileActivity.getUserLevelStartingIntent(context)).setup().get();
        View screen = level.getWindow().getDecorView();
        // Waited for because the screen may fill in after setup. The 40 points still needed are 50
        // minus the 10 earned, as the next lines check.
        await(() -> shownText(screen, "10 / 50 points"));
        assertNotNull(shownText(screen, "Niveau actuel : Beginner"));
        assertNotNull(shownText(screen, "Encore 40 points pour atteindre le niveau Apprentice."));
        assertNotNull(shownText(screen, "Answer a question correctly"));
        assertNotNull(shownText(screen, "Objectif 1"));

        // The profile: identity, level, profiling answers; its level section opens the level screen
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                UserProfileActivity.getStartingIntent(context)).setup().get();
        View profileScreen = profile.getWindow().getDecorView();
        assertNotNull(shownText(profileScreen, "Ada Lovelace"));
        assertNotNull(shownText(profileScreen, email));
        assertNotNull(shownText(profileScreen, "01/01/2000"));
        assertNotNull(shownText(profileScreen, "Niveau Beginner"));
        assertNotNull(shownText(profileScreen, "10 points"));
        assertNotNull(shownText(profileScreen, "Your level"));
        assertNotNull(shownText(profileScreen, "University"));
        assertNotNull(shownText(profileScreen, "Health"));

        // Turning the screen keeps the identity shown
        UserProfileActivity turned = Robolectric.buildActivity(UserProfileActivity.class,
                UserProfileActivity.getStartingIntent(context)).setup().recreate().get();
        assertEquals("Ada Lovelace", turned.usernameTextView.getText().toString());
        assertEquals(email, turned.emailTextView.getText().toString());

        // Edit asks first, then reopens the profiling form
        profile.findViewById(R.id.user_profile_infos_edit_button).performClick();
        // The click only asks for confirmation; LoginActivity appears as the next started activity
        // only after the positive button.
        confirm(profile);
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), edit.getComponent().getClassName());

        profile.findViewById(R.id.user_profile_level_section_container).performClick();
        // The level text is found in the profile's own window, so the level section opens within
        // this activity; back press then leaves it.
        await(() -> shownText(profileScreen, "10 / 50 points"));
        profile.onBackPressed();

        // Logout asks first, wipes the session and the stored content, and returns to the welcome screen
        profile.findViewById(R.id.user_profile_logout_button).performClick();
        confirm(profile);
        assertNull(DatasourceFactory.loginDatasource(context).getLoggedUser());
        // After logout the category read earlier is gone from the local store as well as the
        // logged user.
        assertNull(datasource.getCategory("chap-fractions"));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    private static void confirm(UserProfileActivity activity) {
        // Runs pending fragment transactions so the dialog just requested is attached and can be
        // found by its class's simple name as tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        SimpleDialogFragment dialog = (SimpleDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SimpleDialogFragment.class.getSimpleName());
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the positive button queued, so its effects are visible to the assertions that
        // follow.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

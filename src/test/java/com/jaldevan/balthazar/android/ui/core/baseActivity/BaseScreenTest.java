/*
 * Runs UserProfileActivity for a member signed up through MemberJourney, against a
 * ContentApiServer started once for the class. It checks the share chooser and its deep-link text,
 * the rating prompt that follows two shares, and the dialogs posted through EventBus for a
 * level-up, locked content and an expired session. Dialogs are looked up by fragment tag after
 * idling the main looper. The expired-session case ends with the member signed out and the screen
 * finishing.
 */
package com.jaldevan.balthazar.android.ui.core.baseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.events.TokenExpiredErrorEvent;
import com.jaldevan.balthazar.android.core.datasources.events.UserLevelUpEvent;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.RatingDialogFragment;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeActivity;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.profile.UserProfileActivity;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What every screen based on BaseMvpActivity does, on the profile screen of a
 * member signed up against the content API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    /**
     * Shared by both tests: it starts before the class and stops after it, so each test runs
     * against a live server.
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
     * Signs up on the application context before building the activity, and setup() drives the
     * activity through create to resume so the screen is live when it is returned.
     */
    private static ActivityController<UserProfileActivity> openScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        return Robolectric.buildActivity(UserProfileActivity.class, UserProfileActivity.getStartingIntent(context)).setup();
    }

    /**
     * Idles the main looper and flushes pending fragment transactions so a dialog shown in reply
     * to an event is attached. Returns null when no fragment has the tag or its dialog is not
     * showing.
     */
    private static AlertDialog dialog(UserProfileActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null || !fragment.getDialog().isShowing() ? null : (AlertDialog) fragment.getDialog();
    }

    private static void assertShows(AlertDialog dialog, String title, String message) {
        assertTrue(dialog != null && dialog.isShowing());
        // Title and message are read from their views, so the text actually displayed is what gets
        // checked.
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets work the button posts run before the test checks for started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareOpensChooserWithDeepLinkAndTwoSharesBringTheRatingPrompt() throws Exception {
        ActivityController<UserProfileActivity> controller = openScreen();
        UserProfileActivity activity = controller.get();
        assertNull(dialog(activity, RatingDialogFragment.TAG));

        // APPLICATION takes no content id, and its link points at the home path.
        activity.displayShareDialog(SharingType.APPLICATION, null, "Balthazar");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Partager via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with a web link whose af_dp parameter holds the app deep link.
        assertEquals("Je révise avec Balthazar, rejoins-moi !\n\nhttp://127.0.0.1/balthazar?af_dp=balthazar://balthazar.app/home",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // A content share puts the title in the text and the id in the category path, so
        // chap-fractions becomes /category/chap-fractions/course.
        activity.displayShareDialog(SharingType.COURSE, "chap-fractions", "Fractions");
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Je révise le cours « Fractions » sur Balthazar.\n\nhttp://127.0.0.1/balthazar?af_dp=balthazar://balthazar.app/category/chap-fractions/course",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Two shares make the prompt due: the screen shows it when it comes back
        assertNull(dialog(activity, RatingDialogFragment.TAG));
        controller.pause().resume();
        assertTrue(dialog(activity, RatingDialogFragment.TAG) != null);
    }

    @Test
    public void levelUpLockedContentAndExpiredSessionDialogs() throws Exception {
        UserProfileActivity activity = openScreen().get();
        Context context = activity.getApplicationContext();

        // The level-up event is shown in a fragment tagged SimpleDialogFragment. With false as the
        // second argument, the message has no download notice.
        EventBus.getDefault().post(new UserLevelUpEvent("Apprentice", false));
        AlertDialog levelUp = dialog(activity, "SimpleDialogFragment");
        assertShows(levelUp, "Nouveau niveau !", "Bravo, tu as atteint le niveau Apprentice !");
        click(levelUp, AlertDialog.BUTTON_POSITIVE);
        // Confirming the plain level-up starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The variant with new content restarts the main screen for a full synchronisation
        EventBus.getDefault().post(new UserLevelUpEvent("Expert", true));
        levelUp = dialog(activity, "SimpleDialogFragment");
        assertShows(levelUp, "Nouveau niveau !", "Bravo, tu as atteint le niveau Expert ! De nouveaux contenus vont être téléchargés.");
        click(levelUp, AlertDialog.BUTTON_POSITIVE);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must be exactly NEW_TASK with CLEAR_TASK, which clears the current task before
        // the main screen starts.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        // The level-up also marks the first static content synchronisation as required again.
        assertTrue(DatasourceFactory.staticContentSynchronizationDatasource(context).isFirstStaticContentSynchronizationRequired());

        // The locked dialog's negative button leads to the level screen.
        activity.displayLockedContentDialog();
        AlertDialog locked = dialog(activity, "SimpleDialogFragment");
        assertShows(locked, "Contenu verrouillé", "Ce contenu se débloque en gagnant des points. Continue tes révisions pour atteindre le niveau requis.");
        assertEquals("Voir mon niveau", locked.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(locked, AlertDialog.BUTTON_NEGATIVE);
        Intent level = shadowOf(activity).getNextStartedActivity();
        Intent expected = UserProfileActivity.getUserLevelStartingIntent(context);
        // filterEquals ignores extras, so the loop then checks that each expected extra is present
        // and set to a true boolean.
        assertTrue(expected.filterEquals(level));
        for (String key : expected.getExtras().keySet()) {
            assertTrue(level.getBooleanExtra(key, false));
        }

        // As RetrofitCallbak posts it on a 401 the token refresh could not mend
        EventBus.getDefault().post(new TokenExpiredErrorEvent());
        AlertDialog expired = dialog(activity, "SimpleDialogFragment");
        assertShows(expired, "Session expirée", "Ta session a expiré. Merci de te reconnecter.");
        // The expired-session dialog is not cancelable, so only its button dismisses it.
        assertFalse(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment")).isCancelable());
        click(expired, AlertDialog.BUTTON_POSITIVE);
        // Sign-out finishes asynchronously, so the test waits until no user is logged in. Only
        // then does it check that the welcome screen started and this screen is finishing.
        MemberJourney.await(() -> DatasourceFactory.loginDatasource(context).getLoggedUser() == null);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Drives a push through the manifest's GCM receiver and BalthazarPushService under Robolectric,
 * then checks the notification posted and the screen its tap opens. A second test resolves each
 * deep link path against the manifest's intent filters. push() returns the one notification a
 * broadcast adds, or null if it adds none, and screen() requires exactly one matching activity. A
 * changed receiver, service or filter therefore fails here.
 */
package com.jaldevan.balthazar.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.SharingType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push becomes a notification opening its deep link; each deep link has its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushAndDeepLinksTest {

    /**
     * Package prefix that all expected activity class names below are written against.
     */
    private static final String UI = "com.jaldevan.balthazar.android.ui.";
    private final Context context = RuntimeEnvironment.getApplication();

    /** The push as GCM broadcasts it, through the manifest's receiver and the service it wakes. */
    private Notification push(String title, String batchPayload) {
        // The category ties the broadcast to the app's receiver. title and msg are the extras the
        // notification shows as its title and text.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.jaldevan.primaires")
                .putExtra("title", title).putExtra("msg", "Le message de " + title);
        if (batchPayload != null) {
            gcm.putExtra("com.batch", batchPayload);
        }
        ShadowNotificationManager manager = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Notifications already posted are copied first, so the ones this push adds can be found
        // by removing the old ones afterwards.
        List<Notification> posted = new ArrayList<>(manager.getAllNotifications());
        context.sendBroadcast(gcm);
        // The broadcast is delivered on the main looper, which must be idled before looking for
        // the service the receiver started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(BalthazarPushService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly with the started intent runs the push handling on the
        // test thread before the notifications are read.
        Robolectric.buildService(BalthazarPushService.class, started).create().get().onHandleIntent(started);
        List<Notification> added = new ArrayList<>(manager.getAllNotifications());
        added.removeAll(posted);
        // Only the first new notification is returned; null means the push added none.
        return added.isEmpty() ? null : added.get(0);
    }

    private String screen(Intent intent) {
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        // The intent serves as the failure message. Exactly one activity must match, so two
        // screens claiming the same link also fail.
        assertEquals(intent.toString(), 1, found.size());
        return found.get(0).activityInfo.name;
    }

    @Test
    public void pushPostsANotificationOpeningItsDeepLinkOrTheApp() {
        Notification event = push("Salon", "{\"l\":\"balthazar.app/event/ev-fair\"}");
        assertEquals("Salon", event.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Le message de Salon", event.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent without
        // firing it.
        Intent opened = shadowOf(event.contentIntent).getSavedIntent();
        assertEquals("balthazar://balthazar.app/event/ev-fair", opened.getDataString());
        assertEquals(UI + "main.events.details.EventActivity", screen(opened));
        // The Batch payload goes along to the opened screen
        assertEquals("{\"l\":\"balthazar.app/event/ev-fair\"}", opened.getStringExtra("com.batch"));

        // A link that already carries the scheme resolves the same way, here to the annals screen.
        opened = shadowOf(push("Annales", "{\"l\":\"balthazar://balthazar.app/category/c-1/annals\"}").contentIntent).getSavedIntent();
        assertEquals(UI + "main.training.annals.annalsContent.TrainingAnnalsActivity", screen(opened));

        // A payload with no link opens MainActivity by explicit component instead of through a
        // deep link.
        opened = shadowOf(push("Nouveautés", "{}").contentIntent).getSavedIntent();
        assertEquals(UI + "main.MainActivity", opened.getComponent().getClassName());

        // Not Batch's: nothing more is shown
        assertNull(push("Autre", null));
    }

    @Test
    public void eachDeepLinkOpensItsScreen() {
        // The links are built from the resource strings, so a change there moves every link tested
        // below.
        String root = context.getString(R.string.app_deeplink_scheme) + "://" + context.getString(R.string.app_deeplink_host);
        // Each row pairs a path with the activity expected to handle it. SharingType rows format
        // their path resource with "c-1", so shared links must land on the intended screen. The
        // literal rows cover content ids given directly and the list paths that go to
        // LocalNotificationActivity.
        String[][] links = {
                {context.getString(SharingType.COURSE.getDeeplinkPathStringFormResId(), "c-1"), "main.courseAndQuiz.course.CourseActivity"},
                {"/course/post-1", "main.courseAndQuiz.course.CourseActivity"},
                {context.getString(SharingType.QUIZ.getDeeplinkPathStringFormResId(), "c-1"), "main.courseAndQuiz.quiz.QuizActivity"},
                {context.getString(SharingType.EXAM.getDeeplinkPathStringFormResId(), "c-1"), "main.courseAndQuiz.quiz.QuizActivity"},
                {context.getString(SharingType.TESTING.getDeeplinkPathStringFormResId(), "c-1"), "main.courseAndQuiz.quiz.QuizActivity"},
                {"/quiz/quiz-1", "main.courseAndQuiz.quiz.QuizActivity"},
                {"/exam/quiz-1", "main.courseAndQuiz.quiz.QuizActivity"},
                {"/testing/quiz-1", "main.courseAndQuiz.quiz.QuizActivity"},
                {context.getString(SharingType.ANNALS.getDeeplinkPathStringFormResId(), "c-1"), "main.training.annals.annalsContent.TrainingAnnalsActivity"},
                {"/event/ev-fair", "main.events.details.EventActivity"},
                {"/sponsorinfos/sp-health", "main.partners.details.PartnersDetailsActivity"},
                {"/courseandquiz", "main.LocalNotificationActivity"},
                {"/courses", "main.LocalNotificationActivity"},
                {"/quizzes", "main.LocalNotificationActivity"},
                {"/sponsorinfos", "main.LocalNotificationActivity"},
                {"/profile", "main.LocalNotificationActivity"},
                {"/events", "main.LocalNotificationActivity"},
                {"/exams", "main.LocalNotificationActivity"},
                {"/tests", "main.LocalNotificationActivity"},
                {"/training", "main.LocalNotificationActivity"}};
        for (String[] link : links) {
            // BROWSABLE is added, and an intent filter matches only if it declares every category
            // the intent carries.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(root + link[0])).addCategory(Intent.CATEGORY_BROWSABLE);
            assertEquals(link[0], UI + link[1], screen(view));
        }
        // An unknown path under the same host must not resolve to any activity.
        assertNull(context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(root + "/nowhere")), 0));
    }
}

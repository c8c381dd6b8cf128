/*
 * Drives LocalNotificationsService under Robolectric and checks its reminders. It schedules
 * reminders from first-launch state, counters and the job list flag, then reads the scheduled
 * alarms from ShadowAlarmManager by request code and delay. Firing the alarms lets the test check
 * the posted notifications' titles and the intents they open. freshPreferences nulls the
 * preference and counter singletons before each test, so state from an earlier test does not carry
 * over. The request codes 10000 to 10008 are also the ids the notifications are looked up by.
 */
package com.jaldevan.balthazar.android.core.localNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.counter.JobCounterManager;
import com.jaldevan.balthazar.android.core.counter.PodcastCounterManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserLevelInfos;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Reminders scheduled from the member's state, then posted when their alarm fires. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalNotificationsTest {

    /**
     * One day in milliseconds, matching the trigger times of the alarms.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private Context context;
    private ShadowAlarmManager alarms;

    @Before
    public void freshPreferences() throws Exception {
        // The preference and counter singletons outlive a test's application
        for (Class<?> holder : new Class<?>[]{SharedPreferencesUtils.class, CounterManager.class, PodcastCounterManager.class, JobCounterManager.class}) {
            // SharedPreferencesUtils keeps its singleton in a field named instance, and the
            // counter managers keep theirs in sInstance.
            Field field = holder.getDeclaredField(holder == SharedPreferencesUtils.class ? "instance" : "sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Maps each alarm's request code to its delay from now, rounded to the nearest second. For
     * example, a trigger 172,799,600 ms ahead gives 172,799.6 s, which rounds to 172,800 and
     * yields 172,800,000, or 2 days. It also asserts that every alarm is RTC_WAKEUP.
     */
    private Map<Integer, Long> delays() {
        Map<Integer, Long> delays = new HashMap<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            delays.put(shadowOf(alarm.operation).getRequestCode(), Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000.0) * 1000);
        }
        return delays;
    }

    @Test
    public void scheduleFollowsFirstLaunchContentAndCounters() {
        LocalNotificationsService service = new LocalNotificationsService(context);
        // The first run has no launched flag and zero counters, and schedules five reminders.
        service.manageLocalNotifications();
        Map<Integer, Long> expected = new HashMap<>();
        expected.put(10000, 2 * DAY);
        expected.put(10001, 7 * DAY);
        expected.put(10002, 14 * DAY);
        expected.put(10003, 30 * DAY);
        expected.put(10005, 10 * DAY);
        assertEquals(expected, delays());

        // Launched before, home opened three times, a job quiz opened
        SharedPreferencesUtils.getSharedPreferences(context).edit().putBoolean(BaseApplication.APPLICATION_HAS_LAUNCHED_ONCE_KEY, true).apply();
        for (int i = 0; i < 3; i++) {
            CounterManager.getInstance(context).podcastCounterManager().addHomeOpened();
        }
        CounterManager.getInstance(context).jobCounterManager().addJobQuizOpened();
        service.manageLocalNotifications();
        // After these changes, reminder 10003 is gone, the job test reminder 10007 comes after
        // four days, and the podcast reminder 10008 comes after ten seconds.
        expected.remove(10003);
        expected.put(10007, 4 * DAY);
        expected.put(10008, 10 * 1000L);
        assertEquals(expected, delays());

        // The podcast reminder comes once; without a job list the job test one is dropped
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Fires 10008 so it counts as shown; the next scheduling pass must leave it out.
            if (shadowOf(alarm.operation).getRequestCode() == 10008) {
                alarms.fireAlarm(alarm);
            }
        }
        // With the job list flag false, the job test reminder 10007 is dropped as well.
        SharedPreferencesUtils.getInstance(context).setHasJobList(false);
        service.manageLocalNotifications();
        assertFalse(delays().containsKey(10008));
        assertFalse(delays().containsKey(10007));
    }

    @Test
    public void firedRemindersPostTheirNotificationOpeningTheirScreen() {
        // Raises the same counters as the first test, so 10007 and 10008 are scheduled too.
        for (int i = 0; i < 3; i++) {
            CounterManager.getInstance(context).podcastCounterManager().addHomeOpened();
        }
        CounterManager.getInstance(context).jobCounterManager().addJobQuizOpened();
        LocalNotificationsService service = new LocalNotificationsService(context);
        service.manageLocalNotifications();
        // The profiling (10006) and level-up (10004) reminders are scheduled by their own calls,
        // bringing the total to nine alarms.
        service.scheduleLocalNotificationForProfilingNotFinished();
        service.scheduleLocalNotificationForLevelUp();
        User user = User.create("m-1", "t", "r", "ada@example.org", "Ada", "Lovelace", null);
        user.setUserLevelInfos(UserLevelInfos.create(UserLevel.create("lvl-2", "Expert", 100, false), null));
        UserSessionManager session = DatasourceFactory.getUserSessionManager(context);
        // The member is logged in while alarms fire, so the level-up text can name the level
        // Expert, as checked at the end.
        session.login(user);
        try {
            assertEquals(9, alarms.getScheduledAlarms().size());
            // Fires the alarms one at a time; idling the main looper runs the work each alarm
            // posts before the next alarm fires.
            while (alarms.peekNextScheduledAlarm() != null) {
                alarms.fireAlarm(alarms.peekNextScheduledAlarm());
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Logging out in finally keeps the shared session from holding this member after the
            // test, even when an assertion fails.
            session.logout();
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(9, shadowOf(manager).size());
        // Each row holds a request code, the expected title, and the data URI of the intent the
        // notification opens, or null when it opens the main screen directly.
        String[][] expected = {
                {"10000", "Bienvenue sur " + context.getApplicationInfo().loadLabel(context.getPackageManager()), null},
                {"10001", "Tes révisions t'attendent", "balthazar://balthazar.app/courseandquiz"},
                {"10002", "On ne lâche rien", "balthazar://balthazar.app/courseandquiz"},
                {"10003", "Tu nous manques", "balthazar://balthazar.app/courseandquiz"},
                {"10004", "Nouveau niveau", null},
                {"10005", "Nos partenaires", "balthazar://balthazar.app/sponsorinfos"},
                {"10006", "Ton profil n'est pas terminé", null},
                {"10007", "Tests métiers", null},
                {"10008", "Écoute tes cours", null}};
        for (String[] row : expected) {
            Notification notification = shadowOf(manager).getNotification(Integer.parseInt(row[0]));
            assertEquals(row[1], notification.extras.getString(Notification.EXTRA_TITLE));
            Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
            // Without a URI the intent names MainActivity itself; with one, the package manager
            // must resolve the URI to LocalNotificationActivity.
            if (row[2] == null) {
                assertNull(opened.getData());
                assertEquals("com.jaldevan.balthazar.android.ui.main.MainActivity", opened.getComponent().getClassName());
            } else {
                assertEquals(row[2], opened.getDataString());
                assertEquals("com.jaldevan.balthazar.android.ui.main.LocalNotificationActivity",
                        context.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
            }
        }
        // The level-up text must name the logged member's level, Expert.
        assertTrue(shadowOf(manager).getNotification(10004).extras.getString(Notification.EXTRA_TEXT).contains("Expert"));
    }
}

/*
 * Arms and cancels one-shot alarms that later become local notifications, and supplies the title,
 * text and tap target for each kind. Each kind is keyed by a fixed request code. That code goes
 * into both the broadcast PendingIntent and an extra, so LocalNotificationReceiver can read it
 * back and call notificationTitle, notificationDesc and notificationIntent.
 * manageLocalNotifications is the main entry point: it re-arms the inactivity reminders, and arms
 * the first-launch reminders while a stored flag is false. Level-up and profiling reminders are
 * armed from outside through public methods. Every interval is in seconds, added to the current
 * time.
 */
package com.jaldevan.balthazar.android.core.localNotifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserLevelInfos;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.util.Calendar;

public class LocalNotificationsService extends Object
{
    /**
     * Extra key under which the request code travels to the receiver.
     */
    protected static final String LOCAL_NOTIFICATION_REQUEST_CODE = "LOCAL_NOTIFICATION_REQUEST_CODE";
    /**
     * Request codes identify each alarm and each notification. They are matched in the switches
     * further down, so a new kind needs a case in each switch and in notificationDeeplink if it
     * should open a link.
     */
    private static final int LOCAL_NOTIFICATION_WELCOME_REQUEST_CODE 							= 10000;
    private static final int LOCAL_NOTIFICATION_DAY7_REQUEST_CODE 								= 10001;
    private static final int LOCAL_NOTIFICATION_DAY14_REQUEST_CODE 								= 10002;
    private static final int LOCAL_NOTIFICATION_DAY30_REQUEST_CODE 								= 10003;
    private static final int LOCAL_NOTIFICATION_LEVELUP_REQUEST_CODE 							= 10004;
    private static final int LOCAL_NOTIFICATION_PARTNER_REQUEST_CODE 							= 10005;
    private static final int LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_REQUEST_CODE 			= 10006;
    private static final int LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE 		                    = 10007;
    private static final int LOCAL_NOTIFICATION_PODCAST_REQUEST_CODE                            = 10008;

    private AlarmManager alarmManager;
    private Context context;
    /**
     * Intervals are in seconds, because createLocalNotification adds them with Calendar.SECOND.
     * One day is 24 * 3600 = 86400, so the 30-day value is 2,592,000, well within int range.
     */
    private int ONE_DAY_TIME_INTERVAL                                                           = 24 * 3600;
    private int LOCAL_NOTIFICATION_WELCOME_TIME_INTERVAL 	                                  	= ONE_DAY_TIME_INTERVAL * 2; //2 days
    private int LOCAL_NOTIFICATION_DAY4_TIME_INTERVAL                                         	= ONE_DAY_TIME_INTERVAL * 4; //4 days
    private int LOCAL_NOTIFICATION_DAY7_TIME_INTERVAL 	                                  		= ONE_DAY_TIME_INTERVAL * 7; //7 days
    private int LOCAL_NOTIFICATION_DAY14_TIME_INTERVAL 	                                  		= ONE_DAY_TIME_INTERVAL * 14; //14 days
    private int LOCAL_NOTIFICATION_DAY30_TIME_INTERVAL 	                                  		= ONE_DAY_TIME_INTERVAL * 30; //30 days
    private int LOCAL_NOTIFICATION_LEVELUP_TIME_INTERVAL 	                                  	= ONE_DAY_TIME_INTERVAL * 2; //2 days
    private int LOCAL_NOTIFICATION_PARTNER_TIME_INTERVAL 	                                  	= ONE_DAY_TIME_INTERVAL * 10; //10 days
    private int LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_TIME_INTERVAL 	                  	= ONE_DAY_TIME_INTERVAL * 3; //3 days
    /**
     * Unlike the others this is only ten seconds, so the podcast notification appears almost at
     * once after being armed.
     */
    private int LOCAL_NOTIFICATION_PODCAST_TIME_INTERVAL                                   = 10; //10 seconds

    public LocalNotificationsService(Context theContext)
    {
        super();
        this.context = theContext;
        // The AlarmManager is fetched once here and reused by every arm and cancel call.
        this.alarmManager = (AlarmManager)this.context.getSystemService(Context.ALARM_SERVICE);
    }

    // **********************************************
    // LOCAL NOTIFICATIONS
    // **********************************************

    public void manageLocalNotifications()
    {
        // The day 7 and day 14 alarms are deleted and recreated on every call, so each call pushes
        // them forward. They fire only after that many days pass with no further call. The day 30
        // and level-up alarms are cancelled on every call; day 30 is re-armed below only while the
        // flag is false.
        this.scheduleLocalNotificationsForInactivity();
        this.deleteLocalNotificationForDay30AfterFirstInstalling();
        this.deleteLocalNotificationForLevelUp();

        // The flag is read with a default of false and is never written in this class. The
        // welcome, day 30 and partner alarms are armed whenever this runs while the flag is still
        // false.
        Boolean applicationHasLaunchedOnce = SharedPreferencesUtils.getSharedPreferences(context).getBoolean("com.jaldevan.balthazar.android.core.application.HasLaunchedOnce", false);
        // Local Notifications when the app first launches.
        if (!applicationHasLaunchedOnce) {
            this.scheduleLocalNotificationForWelcome();
            this.scheduleLocalNotificationForDay30AfterFirstInstalling();
            this.scheduleLocalNotificationForPartner();
        }
        //Check when the last quiz is opened
        this.scheduleLocalNotificationJobTest();
        this.scheduleLocalNotificationPodcast();
    }

    private void scheduleLocalNotification(int iLocalNotificationRequestCode, int iLocalNotificationTimeInterval)
    {
        this.deleteLocalNotification(iLocalNotificationRequestCode);
        this.createLocalNotification(iLocalNotificationRequestCode, iLocalNotificationTimeInterval);
    }

    /**
     * Arms one alarm. It builds a broadcast with the custom action and the code as an extra, wraps
     * it in a PendingIntent keyed by that code, and sets it to fire at now plus the interval. For
     * example, an interval of 172800 fires two days after the call, and RTC_WAKEUP wakes the
     * device if it is asleep.
     */
    private void createLocalNotification(int iLocalNotificationRequestCode, int iLocalNotificationTimeInterval)
    {
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.putExtra(LocalNotificationsService.LOCAL_NOTIFICATION_REQUEST_CODE, iLocalNotificationRequestCode);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so the code stored
        // in the extra always matches the request code.
        PendingIntent broadcast = PendingIntent.getBroadcast(this.context, iLocalNotificationRequestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, iLocalNotificationTimeInterval);

        // From KitKat on, set() may be deferred and batched, so setExact is used to keep the
        // requested time. On older versions set() already fires at the given time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
        } else {
            this.alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
        }

    }

    /**
     * Cancels the alarm for a code by rebuilding a matching PendingIntent. Matching compares the
     * action, category and request code but ignores extras, so leaving out the extra here still
     * matches the intent built in createLocalNotification.
     */
    private void deleteLocalNotification(int iLocalNotificationRequestCode)
    {
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        PendingIntent broadcast = PendingIntent.getBroadcast(this.context, iLocalNotificationRequestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.alarmManager.cancel(broadcast);
    }

    private void scheduleLocalNotificationsForInactivity()
    {
        this.scheduleLocalNotificationForDay7();
        this.scheduleLocalNotificationForDay14();
    }

    /**
     * Replaces any pending welcome alarm with one two days from now.
     */
    private void scheduleLocalNotificationForWelcome()
    {
        this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_WELCOME_REQUEST_CODE);
        this.createLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_WELCOME_REQUEST_CODE, this.LOCAL_NOTIFICATION_WELCOME_TIME_INTERVAL);
    }

    /**
     * With no course and quiz content, the podcast alarm is cancelled and the podcast counter is
     * consumed and disabled. Otherwise the alarm is armed for ten seconds later, but only when the
     * counter reports it should be consumed; the counter is then consumed and disabled. The check
     * always runs before the consume and disable calls.
     */
    private void scheduleLocalNotificationPodcast()
    {
        if(!SharedPreferencesUtils.getInstance(context).hasCourseAndQuiz()) {
            this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_PODCAST_REQUEST_CODE);
            CounterManager.getInstance(context).podcastCounterManager().consumeCounter();
            CounterManager.getInstance(context).podcastCounterManager().disable();
            return;
        }

        if(CounterManager.getInstance(context).podcastCounterManager().shouldConsumeCounter()){
            this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_PODCAST_REQUEST_CODE);
            this.createLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_PODCAST_REQUEST_CODE, this.LOCAL_NOTIFICATION_PODCAST_TIME_INTERVAL);
            CounterManager.getInstance(context).podcastCounterManager().consumeCounter();
            CounterManager.getInstance(context).podcastCounterManager().disable();
        }
    }


    /**
     * With no job list, the job-test alarm is cancelled and the method returns without touching
     * the counter. Otherwise, a positive stored quiz time re-arms the alarm four days from now. A
     * time of 0 or less leaves any pending alarm as it is. The quiz counter is consumed in both of
     * those cases.
     */
    private void scheduleLocalNotificationJobTest()
    {
        if(!SharedPreferencesUtils.getInstance(context).hasJobList()) {
            this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE);
            return;
        }
        CounterManager counterManager = CounterManager.getInstance(context);
        long firstQuizOpenDate = counterManager.jobCounterManager().getLastOpenedJobQuizTime();
        if(firstQuizOpenDate > 0){
            this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE);
            this.createLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE, this.LOCAL_NOTIFICATION_DAY4_TIME_INTERVAL);
        }
        counterManager.jobCounterManager().consumeQuizCounter();
    }

    /**
     * Replaces any pending day 7 inactivity alarm with a fresh seven-day one.
     */
    private void scheduleLocalNotificationForDay7()
    {
        this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_DAY7_REQUEST_CODE);
        this.createLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_DAY7_REQUEST_CODE, this.LOCAL_NOTIFICATION_DAY7_TIME_INTERVAL);
    }

    /**
     * Replaces any pending day 14 inactivity alarm with a fresh fourteen-day one.
     */
    private void scheduleLocalNotificationForDay14()
    {
        this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_DAY14_REQUEST_CODE);
        this.createLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_DAY14_REQUEST_CODE, this.LOCAL_NOTIFICATION_DAY14_TIME_INTERVAL);
    }

    /**
     * Replaces any pending day 30 alarm with one thirty days from now. manageLocalNotifications
     * calls this only while the first-launch flag is false.
     */
    private void scheduleLocalNotificationForDay30AfterFirstInstalling()
    {
        this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_DAY30_REQUEST_CODE);
        this.createLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_DAY30_REQUEST_CODE, this.LOCAL_NOTIFICATION_DAY30_TIME_INTERVAL);
    }

    /**
     * Cancel-only counterpart, which manageLocalNotifications runs before it decides whether to
     * re-arm.
     */
    private void deleteLocalNotificationForDay30AfterFirstInstalling()
    {
        this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_DAY30_REQUEST_CODE);
    }

    /**
     * Public entry point: replaces any pending level-up alarm with one two days out. The next
     * manageLocalNotifications call cancels it unless this method is called again.
     */
    public void scheduleLocalNotificationForLevelUp()
    {
        this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_LEVELUP_REQUEST_CODE);
        this.createLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_LEVELUP_REQUEST_CODE, this.LOCAL_NOTIFICATION_LEVELUP_TIME_INTERVAL);
    }

    private void deleteLocalNotificationForLevelUp()
    {
        this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_LEVELUP_REQUEST_CODE);
    }

    /**
     * Partner reminder ten days out, armed only from the first-launch branch of
     * manageLocalNotifications.
     */
    private void scheduleLocalNotificationForPartner()
    {
        this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_PARTNER_REQUEST_CODE);
        this.createLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_PARTNER_REQUEST_CODE, this.LOCAL_NOTIFICATION_PARTNER_TIME_INTERVAL);
    }

    /**
     * Public pair with deleteLocalNotificationForProfilingNotFinished. It arms a three-day
     * reminder and replaces any pending one.
     */
    public void scheduleLocalNotificationForProfilingNotFinished()
    {
        this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_REQUEST_CODE);
        this.createLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_REQUEST_CODE, this.LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_TIME_INTERVAL);
    }

    public void deleteLocalNotificationForProfilingNotFinished()
    {
        this.deleteLocalNotification(LocalNotificationsService.LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_REQUEST_CODE);
    }

    /**
     * Maps a request code to its localized title; an unknown code returns null. The welcome title
     * is formatted with the app's label from the package manager.
     */
    protected static String notificationTitle(Context context, int identifier)
    {
        String notification_title = null;

        switch (identifier) {
            case LocalNotificationsService.LOCAL_NOTIFICATION_WELCOME_REQUEST_CODE:
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                CharSequence applicationName = context.getPackageManager().getApplicationLabel(applicationInfo);
                notification_title = context.getString(R.string.localNotification_welcomeNotif_title, applicationName);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_DAY7_REQUEST_CODE:
                notification_title = context.getString(R.string.localNotification_day7_title);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_DAY14_REQUEST_CODE:
                notification_title = context.getString(R.string.localNotification_day14_title);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_DAY30_REQUEST_CODE:
                notification_title = context.getString(R.string.localNotification_day30_title);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_LEVELUP_REQUEST_CODE:
                notification_title = context.getString(R.string.localNotification_levelUp_title);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_PARTNER_REQUEST_CODE:
                notification_title = context.getString(R.string.localNotification_partner_title);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_REQUEST_CODE:
                notification_title = context.getString(R.string.localNotification_profiling_not_finished_title);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE:
                notification_title = context.getString(R.string.localNotification_test_job_title);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_PODCAST_REQUEST_CODE:
                notification_title = context.getString(R.string.localNotification_podcast_title);
                break;
        }

        return notification_title;
    }

    /**
     * Maps a request code to the body text. A null result makes the receiver skip the
     * notification, so this method decides whether anything is shown.
     */
    protected static String notificationDesc(Context context, int identifier)
    {
        String notification_desc = null;

        switch (identifier) {
            case LocalNotificationsService.LOCAL_NOTIFICATION_WELCOME_REQUEST_CODE:
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                CharSequence applicationName = context.getPackageManager().getApplicationLabel(applicationInfo);
                notification_desc = context.getString(R.string.localNotification_welcomeNotif_message_no_smiley, applicationName);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_DAY7_REQUEST_CODE:
                notification_desc = context.getString(R.string.localNotification_day7_message_no_smiley);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_DAY14_REQUEST_CODE:
                notification_desc = context.getString(R.string.localNotification_day14_message_no_smiley);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_DAY30_REQUEST_CODE:
                notification_desc = context.getString(R.string.localNotification_day30_message_no_smiley);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_LEVELUP_REQUEST_CODE:
                // The level-up text is built when the notification is displayed, not when it was
                // armed, from the logged-in user's current level. With no current level the text
                // stays null and nothing is shown.
                ILoginDatasource userLocalDatasource = DatasourceFactory.loginDatasource(context);
                User user = userLocalDatasource.getLoggedUser();
                UserLevelInfos userLevelInfos = user.userLevelInfos();
                UserLevel userLevel = userLevelInfos.currentLevel();
                if(userLevel != null) {
                    String title = userLevel.title();
                    notification_desc = context.getString(R.string.localNotification_levelUp_message_no_smiley, title);
                }
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_PARTNER_REQUEST_CODE:
                notification_desc = context.getString(R.string.localNotification_partner_message_no_smiley);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_PROFILING_NOT_FINISHED_REQUEST_CODE:
                notification_desc = context.getString(R.string.localNotification_profiling_not_finished_no_smiley);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_JOB_TEST_REQUEST_CODE:
                notification_desc = context.getString(R.string.localNotification_test_job_message_no_smiley);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_PODCAST_REQUEST_CODE:
                notification_desc = context.getString(R.string.localNotification_podcast_message_no_smiley);
                break;
        }

        return notification_desc;
    }

    /**
     * Uses the deep link when one is defined for the code, otherwise the app's launch intent. So
     * the welcome, level-up, profiling, job-test and podcast codes simply open the app.
     */
    protected static Intent notificationIntent(Context context, int identifier)
    {
        String redirectUrl = notificationDeeplink(context, identifier);
        Intent notificationIntent;
        // TextUtils.isEmpty covers the null that notificationDeeplink returns for codes without a
        // case.
        if(TextUtils.isEmpty(redirectUrl)){
            notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }else{
            notificationIntent = IntentUtils.createUrlIntent(redirectUrl);
        }
        return notificationIntent;
    }

    private static String notificationDeeplink(Context context, int identifier) {

        String deeplink_url = null;
        switch (identifier)
        {
            // Day 7, 14 and 30 share the course-and-quiz path, the partner code uses the
            // sponsor-info path, and every other code falls through to null.
            case LocalNotificationsService.LOCAL_NOTIFICATION_DAY7_REQUEST_CODE:
            case LocalNotificationsService.LOCAL_NOTIFICATION_DAY14_REQUEST_CODE:
            case LocalNotificationsService.LOCAL_NOTIFICATION_DAY30_REQUEST_CODE:
                deeplink_url = context.getString(R.string.app_deeplink_scheme) +"://"+
                        context.getString(R.string.app_deeplink_host)+
                        context.getString(R.string.app_deeplink_course_and_quiz_path);
                break;
            case LocalNotificationsService.LOCAL_NOTIFICATION_PARTNER_REQUEST_CODE:
                deeplink_url = context.getString(R.string.app_deeplink_scheme) +"://"+
                        context.getString(R.string.app_deeplink_host)+
                        context.getString(R.string.app_deeplink_sponsorinfos_path);
                break;
        }

        return deeplink_url;
    }
}

/*
 * Tests the partners, agenda, job and job-test lists as a signed-up member meets them. Each list
 * fragment is hosted in a bare AppCompatActivity, against a local content API server shared by the
 * class. Clicks in a list are followed into detail activities, each rebuilt from the intent its
 * parent started. Before each test a member is signed up, and the content datasource supplies the
 * categories the fragments are built from. Helpers click, tap, swipe or send a question page's
 * callback, then idle the main looper so posted work and click debouncing settle before
 * assertions.
 */
package com.jaldevan.balthazar.android.ui.main;

import static com.jaldevan.balthazar.android.ui.main.home.MemberJourney.await;
import static com.jaldevan.balthazar.android.ui.main.home.MemberJourney.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.ui.main.events.details.EventActivity;
import com.jaldevan.balthazar.android.ui.main.events.list.EventsListFragment;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.jobs.list.JobListFragment;
import com.jaldevan.balthazar.android.ui.main.jobs.list.details.JobDetailActivity;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.JobTestListFragment;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.details.JobTestDetailActivity;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.details.JobTestDetailPagerAdapter;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.results.JobTestResultActivity;
import com.jaldevan.balthazar.android.ui.main.partners.details.PartnersDetailsActivity;
import com.jaldevan.balthazar.android.ui.main.partners.list.PartnersListFragment;
import com.jaldevan.balthazar.android.ui.sponsorForms.SponsorFormActivity;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Partners, agenda and jobs as a new member whose wished domain is Health uses them, against the
 * content API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnersEventsJobsTest {

    private static ContentApiServer server;
    private Context context;
    /**
     * The member's content datasource, fetched again in signUp for each test and used to build
     * fragments and check stored progress.
     */
    private IContentDatasource content;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentApiServer(ContentApiServer.DEFAULT_PORT, ContentApiServer.defaultDataDir()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        content = DatasourceFactory.contentDatasource(context);
    }

    @Test
    public void partnersOfTheWishedDomainAreListedAndOneLeadsToItsSponsorForm() throws Exception {
        // Built from the cat-partners category already held locally after signUp.
        AppCompatActivity host = host(PartnersListFragment.newInstance(content.getCategory("cat-partners")));
        View list = host.findViewById(android.R.id.content);
        View partner = await(() -> shownText(list, "HealthCare Academy"));
        // Only partners of the wished domain show: HealthCare Academy with Health, not TechWorks.
        assertNotNull(shownText(list, "Health"));
        assertNull(shownText(list, "TechWorks"));

        Activity details = open(host, partner, PartnersDetailsActivity.class);
        assertEquals("HealthCare Academy", text(details, R.id.activity_toolbar_title_textview));
        // The contact button starts SponsorFormActivity with the partner's form id in its extras.
        click(details.findViewById(R.id.partner_details_contact_button));
        Intent form = shadowOf(details).getNextStartedActivity();
        assertEquals(SponsorFormActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getExtras().toString().contains("sf-health"));
    }

    @Test
    public void agendaShowsTheMonthsEventsOnTheirDaysAndAnEventGoesToTheCalendarAndRegisters() throws Exception {
        AppCompatActivity host = host(EventsListFragment.newInstance(content.getCategory("cat-agenda")));
        View list = host.findViewById(android.R.id.content);
        // The calendar exists only once the fragment has loaded, so it is awaited by its id.
        CompactCalendarView calendar = await(() -> (CompactCalendarView) list.findViewById(R.id.item_events_list_calendar_view));
        Calendar now = Calendar.getInstance();
        // Counts the months from now to March 2027, with months zero-based and Calendar.MARCH
        // equal to 2. If now is in May (index 4) two years earlier, that gives 2 * 12 + 2 - 4 = 22
        // next-month clicks.
        for (int i = (2027 - now.get(Calendar.YEAR)) * 12 + Calendar.MARCH - now.get(Calendar.MONTH); i > 0; i--) {
            click(list.findViewById(R.id.events_list_calendar_next_month_button));
        }
        assertEquals(new GregorianCalendar(2027, Calendar.MARCH, 1).getTime(), calendar.getFirstDayOfCurrentMonth());
        // The calendar marks one event on the 12th and none on the 13th.
        assertEquals(1, calendar.getEvents(new GregorianCalendar(2027, Calendar.MARCH, 12).getTime()).size());
        assertEquals(0, calendar.getEvents(new GregorianCalendar(2027, Calendar.MARCH, 13).getTime()).size());

        View fair = null;
        // Taps the centre of each cell of a 7 by 7 grid from cell 7 to 48, skipping row 0, until
        // the fair is listed. Cell 10 is column 3, row 1, tapped at 3.5/7 of the width and 1.5/7
        // of the height.
        for (int cell = 7; fair == null && cell < 49; cell++) {
            tap(calendar, (cell % 7 + .5f) * calendar.getWidth() / 7, (cell / 7 + .5f) * calendar.getHeight() / 7);
            fair = shownText(list, "Careers fair");
        }
        assertNotNull(fair);
        // Open day is not listed together with the fair.
        assertNull(shownText(list, "Open day"));

        Activity event = open(host, fair, EventActivity.class);
        assertEquals("Careers fair", text(event, R.id.event_toolbar_event_title_textview));
        assertEquals("1 Main Street\n75001 Paris", text(event, R.id.events_details_address_textview));
        // The calendar button hands the event to the system calendar as an ACTION_INSERT intent
        // titled with the event's name.
        click(event.findViewById(R.id.events_details_add_calendar_button));
        Intent insert = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Careers fair", insert.getStringExtra(CalendarContract.Events.TITLE));

        // For an event with a sponsor form, more info posts a registration. The last post must
        // name the form and, as its source, the event id. The button then reads the details title.
        click(event.findViewById(R.id.events_details_more_infos_button));
        JsonObject registration = await(() -> {
            synchronized (server) {
                return server.sponsorFormPosts.isEmpty() ? null : server.sponsorFormPosts.get(server.sponsorFormPosts.size() - 1);
            }
        });
        assertEquals("sf-health", registration.get("sponsorForm").getAsString());
        assertEquals("ev-fair", registration.getAsJsonObject("source").get("id").getAsString());
        assertEquals(context.getString(R.string.eventDetail_detailsButton_title), text(event, R.id.events_details_more_infos_button));

        // An event without a sponsor form only opens its page
        int posts = server.sponsorFormPosts.size();
        // EventActivity.start only starts an intent from host, so the activity is built by hand
        // from that intent.
        EventActivity.start(host, "ev-webinar");
        Activity webinar = Robolectric.buildActivity(EventActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> context.getString(R.string.eventDetail_detailsButton_title).equals(text(webinar, R.id.events_details_more_infos_button)));
        click(webinar.findViewById(R.id.events_details_more_infos_button));
        // The click only opens the event's web address and adds no post, so the post count is
        // unchanged.
        assertEquals("https://example.org/webinar", shadowOf(webinar).getNextStartedActivity().getDataString());
        assertEquals(posts, server.sponsorFormPosts.size());
    }

    @Test
    public void jobTestIsAnsweredQuestionByQuestionAndItsResultShowsTheCompatibilityAndCanBeRetaken() throws Exception {
        AppCompatActivity host = host(JobListFragment.newInstance(content.getCategory("cat-jobs")));
        View list = host.findViewById(android.R.id.content);
        View nurse = await(() -> shownText(list, "Nurse"));
        assertNotNull(shownText(list, "Health"));
        // Jobs of other domains are filtered out, as the partners are.
        assertNull(shownText(list, "Software developer"));

        Activity job = open(host, nurse, JobDetailActivity.class);
        // Yields the chart only once its data is set, so the await keeps waiting while getData()
        // is null.
        RadarChart chart = await(() -> (RadarChart) (((RadarChart) job.findViewById(R.id.radar_chart_view)).getData() != null ? job.findViewById(R.id.radar_chart_view) : null));
        IRadarDataSet skills = chart.getData().getDataSets().get(0);
        assertEquals(2, skills.getEntryCount());
        assertEquals(4f, skills.getEntryForIndex(1).getValue(), 0f);
        // The radar's x axis indexes the skills, so the formatter maps 1 to the second skill's
        // name.
        assertEquals("Composure", chart.getXAxis().getValueFormatter().getFormattedValue(1f, null));
        Activity test = open(job, job.findViewById(R.id.quiz_button), JobTestDetailActivity.class);

        ViewPager pager = test.findViewById(R.id.list_view_pager);
        TextView button = test.findViewById(R.id.quiz_validate_current_question);
        await(() -> pager.getAdapter().getCount() == 2);
        // The question has not been answered yet, so a swipe must leave the pager on page 0 and
        // the button hidden.
        swipeForward(pager);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(button.isShown());
        // "Very much" helping people, "A little" calm in emergencies
        answer(pager, 3);
        // Once a choice is made the validate button shows the next-question label.
        assertEquals(context.getString(R.string.courseAndQuiz_quizScreen_next_question_button_text), button.getText().toString());
        click(button);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(button.isShown());
        // Answering the last question and validating starts the result screen instead of
        // advancing.
        answer(pager, 1);
        click(button);
        Intent resultIntent = shadowOf(test).getNextStartedActivity();
        assertEquals(JobTestResultActivity.class.getName(), resultIntent.getComponent().getClassName());

        // Empathy 4 of 4 and composure 2 of 4: (100 + 50) / 2
        Activity result = Robolectric.buildActivity(JobTestResultActivity.class, resultIntent).setup().get();
        // The percentage is computed after the screen starts, so its text is awaited.
        await(() -> "75%".equals(text(result, R.id.compatibility_value)));
        assertEquals("You enjoy helping others.", text(result, R.id.positive_result_text));
        assertEquals("Stressful situations are hard for you.", text(result, R.id.negative_result_text));

        AppCompatActivity tests = host(JobTestListFragment.newInstance(content.getCategory("cat-jobtests")));
        // After the test, opening Nurse from the job-test list leads to its result screen, not to
        // the questions.
        open(tests, await(() -> shownText(tests.findViewById(android.R.id.content), "Nurse")), JobTestResultActivity.class);

        // Retry starts the test again and resets the stored progression to not started. The start
        // may be posted, so it is awaited.
        click(result.findViewById(R.id.quiz_retry));
        assertEquals(JobTestDetailActivity.class.getName(),
                await(() -> shadowOf(result).getNextStartedActivity()).getComponent().getClassName());
        assertFalse(content.getJobTestProgression(content.getJob("job-nurse")).isStarted());
    }

    /**
     * commitNow runs the transaction before returning, so the fragment's views exist as soon as
     * the host comes back.
     */
    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Clicks the list row or button holding view and starts the screen it asks for. */
    private static Activity open(Activity from, View view, Class<? extends Activity> screen) throws Exception {
        // Climbs from the matched text to the nearest clickable ancestor but stops below a
        // RecyclerView, so the row is clicked and never the list.
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks, then lets ButterKnife's click debouncer enable clicks again. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the question page's script reports when a choice is tapped. */
    private static void answer(ViewPager pager, int choice) {
        View page = ((JobTestDetailPagerAdapter) pager.getAdapter()).getView(pager.getCurrentItem());
        WebView webView = page.findViewById(R.id.question_web_view);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "question://choice?index=" + choice + "&selected=1");
        idle();
    }

    private static void tap(View view, float x, float y) {
        // Down and then up at the same point 50 ms apart: a plain tap.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void swipeForward(View view) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Drags leftward from 10 px inside the right edge in ten steps of 1/12 of the width, then
        // lifts 10 px from the left edge after 120 ms. On a 1200 px view the moves go 1090, 990
        // and on to 190.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, view.getWidth() - 10 - i * view.getWidth() / 12f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }

    private static void idle() {
        // Runs everything queued on the main looper, including the debouncer's re-enabling of
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

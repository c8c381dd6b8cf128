/*
 * Drives the course and quiz screens end to end under Robolectric, against a local content API
 * server that is started once and shared by every test. Before each test a new member is
 * registered under a unique email and marked as having submitted profiling, and static content is
 * synchronised; both steps wait on posted events through await, which keeps spinning the main
 * looper. The tests then build activities and feed them input through click, tap and the swipe
 * helpers, each of which idles the main looper afterwards. Results are read back from views, from
 * the content datasource and, for uploads, from the server's member record.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.IStaticContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.RegisterUserCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationCompletedEvent;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.CurrentFragmentPagerAdapter;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Course and quiz screens as a new member meets them after the first synchronisation, against
 * the content API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseAndQuizTest {

    /**
     * Shared by all tests: startServer creates it before the first test and stopServer stops it
     * after the last. The upload check locks on it while reading a member.
     */
    private static ContentApiServer server;
    private Context context;
    /**
     * Obtained only after synchronisation has succeeded in signUpAndSynchronize, so the category
     * and question ids the tests look up come from content already synchronised.
     */
    private IContentDatasource content;
    /**
     * Built from System.nanoTime in signUpAndSynchronize, so every test registers a fresh member
     * on the shared server. The upload check later looks that member up by this address.
     */
    private String email;

    /** Keeps the events the datasources post. */
    public static class Events {
        /**
         * The two handlers add to this list and last reads it, all through synchronized methods on
         * this object. The polling in await therefore reads under the same lock that the handlers
         * add under.
         */
        final List<Object> received = new ArrayList<>();

        /**
         * Collects the result of registerNewUser while this object is registered with the login
         * datasource.
         */
        @Subscribe
        public synchronized void on(RegisterUserCompletedEvent event) {
            received.add(event);
        }

        /**
         * Collects the result of startStaticContentSynchronization while this object is registered
         * with the synchronisation datasource.
         */
        @Subscribe
        public synchronized void on(SynchronizationCompletedEvent event) {
            received.add(event);
        }

        /**
         * Scans in arrival order and returns the earliest event of the requested type, not the
         * most recent. It returns null when none has arrived yet, which keeps await polling.
         * Example: for [RegisterUserCompletedEvent, SynchronizationCompletedEvent], asking for
         * SynchronizationCompletedEvent skips index 0 and returns index 1.
         */
        synchronized <E> E last(Class<E> type) {
            for (Object event : received) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
            return null;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // start returns the running server, so one statement both launches it and stores it for
        // the whole class.
        server = new ContentApiServer(ContentApiServer.DEFAULT_PORT, ContentApiServer.defaultDataDir()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signUpAndSynchronize() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Events events = new Events();
        ILoginDatasource login = DatasourceFactory.loginDatasource(context);
        // Registration happens before registerNewUser, so a completion event posted right away is
        // still collected.
        login.register(events);
        // System.nanoTime differs on every call, so no test reuses an address already registered
        // on the shared server.
        email = "course" + System.nanoTime() + "@example.org";
        Map<String, Object> values = new HashMap<>();
        values.put("firstname", "Ada");
        values.put("lastname", "Lovelace");
        values.put("email", email);
        values.put("password", "s3cret-Pass");
        values.put("birthdate", "2000-01-01T00:00:00.000Z");
        values.put("terms", true);
        login.registerNewUser(values);
        // Polls for up to 30 seconds until the registration event arrives, then requires it to
        // report success. If no event arrives, await fails with "timed out" rather than returning
        // null.
        assertTrue(await(() -> events.last(RegisterUserCompletedEvent.class), 30).isSuccessful());
        // Unregistering here means this Events object gathers only the synchronisation events from
        // the next step.
        login.unregister(events);
        // Set before synchronisation and before any activity is built, so every screen the tests
        // open sees a member with profiling submitted.
        DatasourceFactory.getUserSessionManager(context).setProfilingSubmitted();
        IStaticContentSynchronizationDatasource sync = DatasourceFactory.staticContentSynchronizationDatasource(context);
        sync.register(events);
        sync.startStaticContentSynchronization(true, false, false);
        // Synchronisation is given up to 120 seconds, four times the registration wait, before
        // await fails.
        assertTrue(await(() -> events.last(SynchronizationCompletedEvent.class), 120).isSuccessful());
        sync.unregister(events);
        content = DatasourceFactory.contentDatasource(context);
    }

    @Test
    public void courseAndQuizTabListsDisciplinesThenChaptersWithTheirProgression() throws Exception {
        // Seeds one correct answer in the fractions chapter before the screen opens. That is why
        // its row reads "En cours (1/3)": one of its three questions is completed.
        Category fractions = content.getCategory("chap-fractions");
        content.setNewQuestionState(content.getQuestion("q-fr-1"), fractions, QuestionProgressionStatus.CORRECT, Arrays.asList(0));
        // setup drives the activity through create, start and resume, so its bottom bar exists
        // before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The second child of the bottom bar, index 1, is the tab that opens the discipline list.
        click(((ViewGroup) main.findViewById(R.id.mainscreen_bottombar)).getChildAt(1));
        // Waits until the list has laid out at least two rows; rows returns null until then.
        RecyclerView disciplines = await(() -> rows(main, R.id.course_discipline_list_recyclerview, 2), 30);
        assertEquals("Mathematics", text(disciplines.getChildAt(0), R.id.item_course_discipline_title_textview));
        assertEquals(View.VISIBLE, disciplines.getChildAt(0).findViewById(R.id.item_course_discipline_course_button).getVisibility());
        // The first discipline's quiz button replaces the discipline list with that discipline's
        // quiz chapters.
        click(disciplines.getChildAt(0).findViewById(R.id.item_course_discipline_quiz_button));

        // Quiz chapters with their progression; restarting clears the answers
        RecyclerView chapters = await(() -> rows(main, R.id.course_chapter_list_recyclerview, 2), 10);
        View row = chapters.getChildAt(0);
        assertEquals("Fractions", text(row, R.id.item_course_chapter_label_textview));
        assertEquals("En cours (1/3)", text(row, R.id.item_course_chapter_progression_textview));
        // The second chapter has no progression, so its progression label is empty.
        assertEquals("", text(chapters.getChildAt(1), R.id.item_course_chapter_progression_textview));
        // A not-started chapter's number stands on a grey disc
        assertEquals(new PorterDuffColorFilter(context.getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP),
                chapters.getChildAt(1).findViewById(R.id.item_course_chapter_number_textview).getBackground().getColorFilter());
        // A left swipe uncovers the row's buttons
        swipeLeft(chapters, row);
        // After the swipe the row's content is shifted left by exactly the button container's
        // width, which uncovers the buttons. The delta of 0 demands an exact match.
        View buttons = row.findViewById(R.id.item_course_chapter_button_container);
        assertTrue(buttons.getWidth() > 0);
        assertEquals(-buttons.getWidth(), row.findViewById(R.id.item_course_chapter_container).getTranslationX(), 0);
        click(row.findViewById(R.id.item_course_chapter_fav_button));
        assertEquals("chap-fractions", content.getFavoriteList().get(0).contextId());
        // Restarting drops the answer seeded at the start of the test, so the completed count
        // returns to 0 and the label goes blank.
        click(row.findViewById(R.id.item_course_chapter_restart_button));
        assertEquals(0, content.getCategoryQuizProgression(fractions).numberOfContentCompleted());
        assertEquals("", text(chapters.getChildAt(0), R.id.item_course_chapter_progression_textview));
        click(chapters.getChildAt(1).findViewById(R.id.item_course_chapter_container));
        // getNextStartedActivity consumes the recorded intent, so the null check further down only
        // sees intents started after this one.
        assertEquals(QuizActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A locked course chapter only shows the locked notice
        main.onBackPressed();
        idle();
        disciplines = await(() -> rows(main, R.id.course_discipline_list_recyclerview, 2), 10);
        click(disciplines.getChildAt(1).findViewById(R.id.item_course_discipline_course_button));
        chapters = await(() -> rows(main, R.id.course_chapter_list_recyclerview, 2), 10);
        assertEquals("Grammar", text(chapters.getChildAt(1), R.id.item_course_chapter_label_textview));
        swipeLeft(chapters, chapters.getChildAt(1));
        // A locked chapter's row does not move under the same swipe, so it has no buttons to
        // uncover.
        assertEquals(0, chapters.getChildAt(1).findViewById(R.id.item_course_chapter_container).getTranslationX(), 0);
        click(chapters.getChildAt(1).findViewById(R.id.item_course_chapter_container));
        // Null because tapping a locked chapter starts nothing; the earlier quiz intent was
        // already consumed above.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(context.getString(R.string.lockedContentPopup_message_text),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void courseIsReadPageByPageAndItsOptionsReachTheDynamicStore() throws Exception {
        Category chapter = content.getCategory("chap-fractions");
        // Opens the course directly from its starting intent for the chapter, without going
        // through the main screen.
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class,
                CourseActivity.getCourseStartingIntent(context, chapter)).setup().get();
        idle();
        TabLayout tabs = course.findViewById(R.id.course_tablayout);
        // One tab per course page; the second tab is labelled "Chapitre 2".
        assertEquals(2, tabs.getTabCount());
        assertEquals("Chapitre 2", tabs.getTabAt(1).getText().toString());
        assertTrue(loadedHtml(course.findViewById(R.id.single_course_content_webview)).contains("A fraction"));
        // Once the speech engine has answered, the page's button reads the post aloud
        ShadowActivity.IntentForResult engineCheck = shadowOf(course).getNextStartedActivityForResult();
        if (engineCheck != null) {
            shadowOf(course).receiveResult(engineCheck.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            idle();
        }
        View play = course.findViewById(R.id.tts_button);
        assertEquals(View.VISIBLE, play.getVisibility());
        click(play);
        // The spoken text must include the visible page's content, the same "A fraction" found in
        // its HTML.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().toString().contains("A fraction"));
        // The page shown is read, the other not yet
        assertEquals(1, content.getChapterCourseProgression(chapter).numberOfContentCompleted());
        tabs.getTabAt(1).select();
        idle();
        assertEquals(2, content.getChapterCourseProgression(chapter).numberOfContentCompleted());

        // clickMenuItem returns true only when the item exists and the activity handles the click.
        assertTrue(shadowOf(course).clickMenuItem(R.id.common_add_favorite));
        assertTrue(shadowOf(course).clickMenuItem(R.id.common_add_podcast));
        assertEquals("chap-fractions", content.getFavoriteList().get(0).contextId());
        List<Category> podcasts = new ArrayList<>();
        // The podcast list arrives through a callback, which has to run before the next line reads
        // the list.
        content.getPodcastList(podcasts::addAll);
        assertEquals("chap-fractions", podcasts.get(0).id());
        // Idling lets the toolbar menu refresh, so add-favourite is swapped for remove-favourite
        // and add-podcast is hidden.
        idle();
        Menu menu = ((Toolbar) course.findViewById(R.id.course_toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.common_remove_favorite).isVisible());
        assertFalse(menu.findItem(R.id.common_add_podcast).isVisible());

        // The dynamic synchronisation uploads the reading and the favourite
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // Polls for up to 30 seconds, reading the member under the server's lock. The upload
        // counts as done once the member has one favourite, one podcast and a progression that
        // names the second course page.
        await(() -> {
            synchronized (server) {
                ContentApiServer.Member member = server.member(email);
                return member.favorites.size() == 1 && member.podcasts.size() == 1
                        && member.progressions.toString().contains("post-fractions-2");
            }
        }, 30);
    }

    @Test
    public void quizCorrectsEachAnswerKeepsTheUserBehindTheFirstUnansweredAndScoresTheResults() throws Exception {
        Category chapter = content.getCategory("chap-fractions");
        // openQuiz also fires the page-finished callback on each question page, which the question
        // page needs before it handles any taps.
        QuizActivity quiz = openQuiz(QuizActivity.getQuizStartingIntent(context, chapter));
        ViewPager pager = quiz.findViewById(R.id.quiz_questions_viewpager);
        TextView bottomButton = quiz.findViewById(R.id.quiz_validate_current_question_textview);
        assertEquals(3, pager.getAdapter().getCount());

        // Single choice, judged on tap: the wrong answer is corrected, the question locked
        WebView question = currentWebView(pager);
        assertTrue(loadedHtml(question).contains("1/2 + 1/4"));
        // Only an exercise's questions offer its statement
        assertEquals(View.GONE, ((CurrentFragmentPagerAdapter) pager.getAdapter()).getCurrentPrimaryItem().getView()
                .findViewById(R.id.question_wording_exercise_button_textview).getVisibility());
        // For a single-choice question, the bottom button stays invisible until an answer is
        // given.
        assertEquals(View.INVISIBLE, bottomButton.getVisibility());
        // Swiping forward before answering leaves the pager on page 0, so an unanswered question
        // holds the user back.
        swipeForward(pager);
        assertEquals(0, pager.getCurrentItem());
        // A single choice is judged the moment it is tapped. Index 1 is wrong, so the page's touch
        // is disabled through JavaScript, the status is stored as INCORRECT, and the button
        // becomes "next".
        tap(question, "choice?index=1&selected=1");
        assertEquals("disableTouchOnQuestion()", shadowOf(question).getLastEvaluatedJavascript());
        assertEquals(QuestionProgressionStatus.INCORRECT, status(chapter, "q-fr-1"));
        assertEquals(context.getString(R.string.courseAndQuiz_quizScreen_next_question_button_text), bottomButton.getText().toString());

        // Multiple choice: validate stays off until a choice is made
        swipeForward(pager);
        // Once the first question is answered, the same swipe moves the pager on to page 1.
        assertEquals(1, pager.getCurrentItem());
        question = currentWebView(pager);
        assertEquals(context.getString(R.string.courseAndQuiz_quizScreen_validate_question_button_text), bottomButton.getText().toString());
        // For a multiple-choice question, the validate button is shown but disabled until a choice
        // is made.
        assertFalse(bottomButton.isEnabled());
        swipeForward(pager);
        assertEquals(1, pager.getCurrentItem());
        // Selecting choice 0 enables validation.
        tap(question, "choice?index=0&selected=1");
        assertTrue(bottomButton.isEnabled());
        click(bottomButton);
        // Validating asks the page for its selection through JavaScript. The page's answer comes
        // back as the selection link, tapped next.
        assertEquals("getSelectedIndexes()", shadowOf(question).getLastEvaluatedJavascript());
        // Indexes 1 and 0 are judged correct, and the status is stored as CORRECT.
        tap(question, "selection?indexes=1,0");
        assertEquals(QuestionProgressionStatus.CORRECT, status(chapter, "q-fr-2"));
        click(bottomButton);
        // After a validated question, the bottom button moves on to the next page.
        assertEquals(2, pager.getCurrentItem());
        tap(currentWebView(pager), "choice?index=0&selected=1");
        // On the last question the button becomes "finish" once an answer has been given.
        assertEquals(context.getString(R.string.courseAndQuiz_quizScreen_finish_question_button_text), bottomButton.getText().toString());

        // 2 right answers of 3: 67 %, "Bien"
        click(bottomButton);
        // Finishing records a results intent and closes the quiz. Robolectric does not launch the
        // results screen, so the test builds it from that intent. The score follows from 2 of 3:
        // 66.7 % rounds to 67.
        Intent resultsIntent = shadowOf(quiz).getNextStartedActivity();
        assertTrue(quiz.isFinishing());
        QuizResultsActivity results = Robolectric.buildActivity(QuizResultsActivity.class, resultsIntent).setup().get();
        idle();
        assertEquals("67 %", text(results, R.id.quiz_results_score_correct_answer_percent_textview));
        assertEquals("Mention : Bien", text(results, R.id.quiz_results_mention));
        // The results screen adds its completion dialog under the tag
        // "FinishedQuizDialogFragment".
        assertNotNull(results.getSupportFragmentManager().findFragmentByTag("FinishedQuizDialogFragment"));

        // A reopened quiz shows the stored correction; retrying clears the answers
        quiz = openQuiz(QuizActivity.getQuizStartingIntent(context, chapter));
        pager = quiz.findViewById(R.id.quiz_questions_viewpager);
        // The reopened quiz resumes on page 2, not on the first page.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle();
        String html = loadedHtml(currentWebView(pager));
        // The first question's page is rebuilt from its stored status, with the right answer
        // highlighted. The HTML is the failure message, so a mismatch shows the whole page.
        assertTrue(html, html.contains("status = 'INCORRECT'") && html.contains("highlightRightAnswer([0], [1])"));
        // The results activity built earlier is still alive, so its retry button can be clicked
        // after the quiz was reopened. The retry starts a new quiz and clears the chapter's quiz
        // progression to 0.
        click(results.findViewById(R.id.quiz_results_retry_button_textview));
        assertEquals(QuizActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, content.getCategoryQuizProgression(chapter).numberOfContentCompleted());

        // An exercise opens on its wording, which each of its questions can show again
        quiz = openQuiz(QuizActivity.getQuizStartingIntent(context, content.getCategory("chap-spelling")));
        pager = quiz.findViewById(R.id.quiz_questions_viewpager);
        bottomButton = quiz.findViewById(R.id.quiz_validate_current_question_textview);
        // The exercise has three pager pages, and the first one shows the exercise's wording
        // instead of a question.
        assertEquals(3, pager.getAdapter().getCount());
        View wording = ((CurrentFragmentPagerAdapter) pager.getAdapter()).getCurrentPrimaryItem().getView();
        assertTrue(loadedHtml(wording.findViewById(R.id.quiz_wording_mathjaxwebview)).contains("Read each word aloud"));
        // The wording inside the pager has no close button; the same wording opened as a dialog
        // shows one.
        assertEquals(View.GONE, wording.findViewById(R.id.quiz_wording_close_button).getVisibility());
        assertEquals(context.getString(R.string.courseAndQuiz_quizScreen_start_quiz_button_text), bottomButton.getText().toString());
        // The start button leaves the wording page for the first question, on page 1.
        click(bottomButton);
        assertEquals(1, pager.getCurrentItem());
        // An exercise question shows the statement button, which opens the wording as a dialog
        // fragment tagged "QuizWordingFragment".
        click(((CurrentFragmentPagerAdapter) pager.getAdapter()).getCurrentPrimaryItem().getView()
                .findViewById(R.id.question_wording_exercise_button_textview));
        View dialog = ((DialogFragment) quiz.getSupportFragmentManager().findFragmentByTag("QuizWordingFragment")).getView();
        assertTrue(loadedHtml(dialog.findViewById(R.id.quiz_wording_mathjaxwebview)).contains("Read each word aloud"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.quiz_wording_close_button).getVisibility());
    }

    @Test
    public void examRunsAgainstItsCountdownWithoutCorrectionAndKeepsItsProgressWhenPaused() throws Exception {
        Category exam = content.getCategory("exam-math");
        // TrainingType.EXAM starts the quiz in exam mode, with a countdown and no correction.
        Intent intent = QuizActivity.getQuizStartingIntent(context, exam, TrainingType.EXAM);
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
        idle();
        TextView timer = controller.get().findViewById(R.id.quiz_toolbar_duration_textview);
        assertEquals("0h10h00", timer.getText().toString());
        // 5100 ms of looper time lets five one-second ticks run, with 100 ms to spare, so the
        // countdown falls from ten minutes to 9:55.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals("0h09h55", timer.getText().toString());

        WebView question = currentWebView(controller.get().findViewById(R.id.quiz_questions_viewpager));
        tap(question, "choice?index=1&selected=1");
        // In exam mode a wrong tap triggers no JavaScript correction on the page, yet the answer
        // is still stored as INCORRECT.
        assertNull(shadowOf(question).getLastEvaluatedJavascript());
        assertEquals(QuestionProgressionStatus.INCORRECT, status(exam, "q-exam-1"));

        // Taking the activity through pause, stop and destroy saves the exam as IN_PROGRESS, with
        // 5 elapsed time units matching the five ticks.
        controller.pause().stop().destroy();
        ExamProgression progression = examProgression(exam);
        assertEquals(ExamProgressionStatus.IN_PROGRESS, progression.status());
        assertEquals(5, progression.timeElapsed());

        // A new activity built from the same intent restores the saved time, so the countdown
        // shows 0h09h55 again.
        controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
        idle();
        QuizActivity quiz = controller.get();
        assertEquals("0h09h55", text(quiz, R.id.quiz_toolbar_duration_textview));
        // The validate menu action opens a confirmation dialog; its positive button ends the exam
        // as FINISHED.
        assertTrue(shadowOf(quiz).clickMenuItem(R.id.quiz_menu_validate_action));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ExamProgressionStatus.FINISHED, examProgression(exam).status());
        QuizResultsActivity results = Robolectric.buildActivity(QuizResultsActivity.class,
                shadowOf(quiz).getNextStartedActivity()).setup().get();
        idle();
        // The only answer was wrong, so the score is 0 %.
        assertEquals("0 %", text(results, R.id.quiz_results_score_correct_answer_percent_textview));
        // viewTexts joins the score view's child texts with "|". The expected string pairs each
        // count with its label: 0 correct, 1 incorrect, 1 remaining, then the time text.
        View score = results.findViewById(R.id.quiz_results_score_result_view);
        // 1 wrong, 1 left, 5 seconds used
        assertEquals("0\n" + context.getString(R.string.scoreResult_correct_label) + "|1\n" + context.getString(R.string.scoreResult_incorrect_label)
                + "|1\n" + context.getString(R.string.scoreResult_remaining_label) + "|0h00\n" + context.getString(R.string.courseAndQuiz_quizResult_time_text) + "|", viewTexts(score));
    }

    /**
     * Relies on the callback having run before the call returns. If it has not, found is empty and
     * get(0) throws IndexOutOfBoundsException.
     */
    private QuestionProgressionStatus status(Category chapter, String questionId) {
        List<Progression> found = new ArrayList<>();
        content.getQuestionProgression(content.getQuestion(questionId), chapter, found::add);
        return ((QuestionProgression) found.get(0)).status();
    }

    /**
     * Like status, this reads the first progression delivered through the callback and casts it to
     * ExamProgression.
     */
    private ExamProgression examProgression(Category exam) {
        List<Progression> found = new ArrayList<>();
        content.getExamProgression(exam, found::add);
        return (ExamProgression) found.get(0);
    }

    /**
     * Reads the page the adapter holds as current. A page without the question web view, such as
     * the wording page, gives null.
     */
    private static WebView currentWebView(ViewPager pager) {
        return ((CurrentFragmentPagerAdapter) pager.getAdapter()).getCurrentPrimaryItem().getView()
                .findViewById(R.id.question_wording_mathjaxwebview);
    }

    private static String loadedHtml(WebView webView) {
        // The shadow keeps the arguments of the last loadDataWithBaseURL call; data is the HTML
        // passed in that call.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** A link the question template's script opens. */
    private static void tap(WebView webView, String questionLink) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "question://" + questionLink);
        idle();
    }

    private static void click(View view) {
        // performClick returns true only when a click listener handled the click, so a view that
        // ignores clicks fails here.
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Returns null both before the view is in the layout and while fewer than count rows exist,
     * which keeps await polling.
     */
    private static RecyclerView rows(android.app.Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        return list != null && list.getChildCount() >= count ? list : null;
    }

    private static String text(View parent, int id) {
        // Casts to TextView, so the id must name a TextView within parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Expects a ViewGroup whose direct children are all TextViews, and appends a "|" after each
     * one. Example: children "0" and "1" give "0|1|".
     */
    private static String viewTexts(View view) {
        StringBuilder texts = new StringBuilder();
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.append(((TextView) group.getChildAt(i)).getText()).append('|');
        }
        return texts.toString();
    }

    /** A finger dragged from right to left across the pager. */
    private static void swipeForward(ViewPager pager) {
        // The drag starts at 90 % of the width. Each of the ten moves, 20 ms apart, goes 8 %
        // further left, so move 10 lands at 0.9 - 0.8 = 10 %, where the up event also lands at 220
        // ms.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float width = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, width * (0.9f - i * 0.08f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        // The settling scroll runs on drawing, which nothing does here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the one-second clock advance, computeScroll is called by hand in place of drawing,
        // so the pending scroll can reach its end.
        pager.computeScroll();
        pager.computeScroll();
        idle();
    }

    /** A finger dragged from right to left across a list row, the list drawn as the screen would. */
    private static void swipeLeft(RecyclerView list, View row) {
        // The bitmap takes the list's measured size, so the list must already be laid out. A zero
        // width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        long t = SystemClock.uptimeMillis();
        // Touches are aimed at the row's vertical centre, in the list's coordinates.
        float y = row.getY() + row.getHeight() / 2f;
        float width = list.getWidth();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, width * (0.9f - i * 0.08f), y, 0));
            // Drawing after each move lets work the list does only while drawing take effect as
            // the finger moves.
            list.draw(canvas);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One last draw after the settling time applies the row's final position, which the tests
        // then read from its translation.
        list.draw(canvas);
    }

    /** Opens a quiz, whose question pages then finish loading (the web engine's callback). */
    private static QuizActivity openQuiz(Intent intent) {
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        idle();
        ViewGroup pager = quiz.findViewById(R.id.quiz_questions_viewpager);
        // Only pages the pager has attached are visited. Each page holding a question web view has
        // its page-finished callback fired with the templates asset URL.
        for (int i = 0; i < pager.getChildCount(); i++) {
            WebView page = pager.getChildAt(i).findViewById(R.id.question_wording_mathjaxwebview);
            if (page != null) {
                shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/templates/");
            }
        }
        idle();
        return quiz;
    }

    /** Runs what is due, with a frame's time for pending layouts. */
    private static void idle() {
        // Each call advances the main looper's clock by 50 ms and runs whatever comes due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until result gives something other than null or false. */
    private static <T> T await(Callable<T> result, int seconds) throws Exception {
        // The deadline is in wall-clock time, while idle advances only the looper's clock. For
        // example, 30 seconds gives a deadline 30 000 ms from now.
        long end = System.currentTimeMillis() + seconds * 1000L;
        T value;
        // Loops while the result is null or Boolean.FALSE. Any other value, including Boolean.TRUE
        // or a view, ends the wait and is returned.
        while ((value = result.call()) == null || Boolean.FALSE.equals(value)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            // The 10 ms real sleep gives work on other threads, such as server requests, time to
            // finish between polls.
            Thread.sleep(10);
        }
        return value;
    }
}

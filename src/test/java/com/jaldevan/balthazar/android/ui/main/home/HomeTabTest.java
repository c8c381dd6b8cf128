/*
 * Drives a newly signed-up member through the home tab of the main screen under Robolectric, with
 * one local ContentApiServer serving the content for the whole class. The test first checks the
 * empty state: the sub-tabs, the welcome cards that can be closed, and an empty playlist whose
 * button switches the main content to the discipline list. It then writes reading progress, a quiz
 * answer, a favourite and a playlist entry straight into the content datasource. A second
 * MainActivity is then built so the home tab loads them again. Each step waits through
 * MemberJourney.await, which idles the main looper until the given condition gives a non-null,
 * non-false value.
 */
package com.jaldevan.balthazar.android.ui.main.home;

import static com.jaldevan.balthazar.android.ui.main.home.MemberJourney.await;
import static com.jaldevan.balthazar.android.ui.main.home.MemberJourney.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.core.tts.TextToSpeechHelper;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * A new member's home tab, against the content API stand-in: its sub-tabs, then what the member
 * started, favoured and put in the playlist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class HomeTabTest {

    private static ContentApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Chapter, post and question ids such as chap-fractions and q-fr-1, and the titles
        // asserted below, are expected to come from the server's default data directory.
        server = new ContentApiServer(ContentApiServer.DEFAULT_PORT, ContentApiServer.defaultDataDir()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void forgetTheSpeechEngineOfAnotherTest() {
        // TextToSpeechHelper keeps a static field named instance, and a JVM shared by several
        // tests would keep the helper built by an earlier test. Clearing it by reflection keeps
        // the voice-data check and the speech shadows of this test from pointing at another test's
        // objects.
        ReflectionHelpers.setStaticField(TextToSpeechHelper.class, "instance", null);
    }

    @Test
    public void homeTabResumesWhatIsInProgressListsFavouritesAndReadsThePlaylist() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // signUp logs out first, so the main screen opens with no progress, favourite or playlist
        // entry.
        MemberJourney.signUp(context);

        // Nothing started yet: the sub-tabs, the welcome cards (two closed), the empty playlist leads to the study tab
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is not necessarily in the container right after setup; the lambda
        // returns null until it is, and await keeps looping on null.
        HomeFragment home = await(() -> content(main) instanceof HomeFragment ? (HomeFragment) content(main) : null);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.mainscreen_tablayout);
        assertEquals(4, tabs.getTabCount());
        // Joining the four labels with spaces checks both their text and their order in one
        // assertion; the index of PLAYLIST, 2, is used below as the pager position.
        assertEquals("En cours Favoris PLAYLIST Progression", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        // page(home, 0) is null until the pager has created the first page, and shownText returns
        // null for a null view, so await also covers the page's creation.
        await(() -> shownText(page(home, 0), "Bienvenue !"));
        close(page(home, 0), "Nos partenaires");
        close(page(home, 0), "Ton profil");
        // shownText returns null both for a missing view and a hidden one, so this holds whether
        // the card is removed or only hidden.
        assertNull(shownText(page(home, 0), "Ton profil"));
        pager(home).setCurrentItem(2);
        await(() -> shownText(page(home, 2), "Ta playlist est vide"));
        // The voice-data check must already have been started for result from this activity by
        // now; this answers it and reports the engine as initialised, so a playlist can later be
        // spoken.
        answerVoiceDataCheck(main);
        shownText(page(home, 2), "Choisir des cours").performClick();
        // This is the study tab's discipline list, replacing the home fragment in the main content
        // container.
        await(() -> content(main) instanceof CourseDisciplineListFragment);

        // The member reads a course of a chapter, answers a question of its quiz, favours and adds it to the playlist
        IContentDatasource datasource = DatasourceFactory.contentDatasource(context);
        // These writes bypass the screens: the home tab only sees them when it reloads, which is
        // why a new activity is built next.
        Category chapter = datasource.getCategory("chap-fractions");
        datasource.setNewCourseState(datasource.getPost("post-fractions-1"), chapter, CourseProgressionStatus.READ);
        datasource.setNewQuestionState(datasource.getQuestion("q-fr-1"), chapter, QuestionProgressionStatus.CORRECT, Arrays.asList(0));
        datasource.addFavorite(Favorite.create(null, "chap-fractions", "course"));
        datasource.addPodcast(Podcast.create(null, "chap-fractions", "course"));

        // A fresh activity makes the home tab read the datasource again with the progress just
        // written.
        MainActivity back = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home2 = await(() -> content(back) instanceof HomeFragment ? (HomeFragment) content(back) : null);
        // shownText matches the whole text exactly, so the trailing space and dash must be part of
        // the expected label.
        View course = await(() -> shownText(page(home2, 0), "1 cours restant - "));
        View quiz = shownText(page(home2, 0), "2 questions restantes - ");
        assertTrue(shownText(page(home2, 0), "Cours") != null && shownText(page(home2, 0), "Quiz") != null);
        ((View) course.getParent().getParent()).performClick();
        // assertOpens drains the started-activity queue in order, so the course intent must be
        // consumed before the quiz card is clicked.
        assertOpens(back, CourseActivity.class);
        ((View) quiz.getParent().getParent()).performClick();
        Intent quizIntent = assertOpens(back, QuizActivity.class);
        Activity resumed = Robolectric.buildActivity(QuizActivity.class, quizIntent).setup().get();
        ViewPager questions = (ViewPager) resumed.findViewById(R.id.quiz_questions_viewpager);
        // One of the chapter's questions was answered, so the quiz is expected to reopen on the
        // second question, index 1, once its adapter is set.
        await(() -> questions.getAdapter() != null && questions.getCurrentItem() == 1);

        // The favourite is listed and removed by its button
        pager(home2).setCurrentItem(1);
        await(() -> shownText(page(home2, 1), "Fractions"));
        page(home2, 1).findViewById(R.id.remove_button).performClick();
        await(() -> shownText(page(home2, 1), "Aucun favori"));
        // Checks that the button removed the favourite from the datasource, not only from the list
        // on screen.
        assertTrue(datasource.getFavoriteList().isEmpty());

        // The chapter of the playlist is read aloud, post after post, and its button comes back at the end
        pager(home2).setCurrentItem(2);
        // The title's parent is the playlist row, which holds both the click target and the
        // playback button.
        View row = (View) await(() -> shownText(page(home2, 2), "Fractions")).getParent();
        ImageView button = (ImageView) row.findViewById(R.id.play_list_playback_button);
        assertTrue(button.isShown());
        row.performClick();
        // The first four spoken texts are chapter heading, post title, post body, next heading;
        // the readings after them are not checked.
        assertEquals(Arrays.asList("Chapitre 1", "What is a fraction?", "A fraction a/b is a parts of b equal parts of a whole.", "Chapitre 2"),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().subList(0, 4));
        // Level 1 of the button's drawable is read right after the click, while reading is under
        // way; await then waits for level 0 when reading ends.
        assertEquals(1, button.getDrawable().getLevel());
        await(() -> button.getDrawable().getLevel() == 0);

        // The empty favourites lead to the study tab
        pager(home2).setCurrentItem(1);
        // After the removal above, the favourites page shows its empty state and this button.
        shownText(page(home2, 1), "Découvrir les cours").performClick();
        await(() -> content(back) instanceof CourseDisciplineListFragment);
    }

    /**
     * Closes one welcome card by its title and waits until the title is no longer shown.
     */
    private static void close(View page, String card) throws Exception {
        View title = await(() -> shownText(page, card));
        ((View) title.getParent().getParent()).findViewById(R.id.item_home_in_progress_local_close_button).performClick();
        await(() -> shownText(page, card) == null);
    }

    /** The engine says its voice data is there, then that it is up. */
    private static void answerVoiceDataCheck(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the next activity started for result; the action assertion fails if anything else
        // was started before the check.
        ShadowActivity.IntentForResult check = shadow.getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        shadow.receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        // Fires the engine's onInit by hand, since the shadow does not do it.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /**
     * Pops started intents in order, dropping those of other screens, until one targets the given
     * activity, and returns it.
     */
    private static Intent assertOpens(Activity activity, Class<? extends Activity> screen) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (!screen.getName().equals(intent.getComponent().getClassName()));
        // The intent's extras are only checked loosely: their string form must mention the chapter
        // id.
        assertTrue(intent.getExtras().toString().contains("chap-fractions"));
        return intent;
    }

    private static Fragment content(MainActivity main) {
        // Null while no fragment has been added to the main content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.mainscreen_main_content_container);
    }

    private static ViewPager pager(HomeFragment home) {
        return (ViewPager) home.getView().findViewById(R.id.home_viewpager);
    }

    private static View page(HomeFragment home, int position) {
        // getFragment may give null for a page the pager has not created yet, and page then
        // returns null; shownText treats null as nothing found, so waits keep going.
        Fragment page = ((HomePagerAdapter) pager(home).getAdapter()).getFragment(position);
        return page == null ? null : page.getView();
    }
}

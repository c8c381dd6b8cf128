/*
 * Drives the real TrainingFragment inside MainHost, which records the toolbar title, the tabs
 * pager and any fragment pushed over the tab. The test opens the annals item, confirms the mode
 * dialog and checks the intent for TrainingAnnalsActivity in exam mode. It then opens the exam
 * item, shows the pushed wording fragment itself and checks that its start button launches
 * QuizActivity as an exam. The main looper is idled after each step so the work posted by
 * fragments, dialogs and clicks runs before the asserts.
 */
package com.jaldevan.balthazar.android.ui.main.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsActivity;
import com.jaldevan.balthazar.android.ui.main.training.examWording.TrainingExamWordingFragment;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The training tab: annals, exams and tests pages; an annals opens in the mode
 * chosen, an exam with instructions opens them before its quiz.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingScreensTest {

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
    public void annalsOpenInTheChosenModeAndExamsThroughTheirInstructions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        // setup runs the activity through create, start and resume, so show can commit the
        // fragment at once.
        MainHost host = Robolectric.buildActivity(MainHost.class).setup().get();
        TrainingFragment training = host.show(TrainingFragment.newInstance(DatasourceFactory.contentDatasource(context).getCategory("cat-training")));
        // Idling runs the posted work, after which setupToolbar has filled host.title and
        // host.tabs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Training", host.title);
        PagerAdapter pages = host.tabs.getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals("Annals", pages.getPageTitle(0));
        assertEquals("Tests", pages.getPageTitle(2));

        // Waits until the annals title is on screen; the click goes to the text's parent view.
        View annals = MemberJourney.await(() -> MemberJourney.shownText(host.tabs, "Mathematics 2023"));
        ((View) annals.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mode dialog lives in the training fragment's child fragment manager; its positive
        // button picks exam mode, as the isExam extra checked below shows.
        DialogFragment mode = (DialogFragment) training.getChildFragmentManager().findFragmentByTag("SimpleDialogFragment");
        ((AlertDialog) mode.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity hands over each started intent once, so the quiz intent read
        // later is not mistaken for this one.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TrainingAnnalsActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra(TrainingAnnalsActivity.class.getName() + ".isExam", false));

        host.tabs.setCurrentItem(1);
        View exam = MemberJourney.await(() -> MemberJourney.shownText(host.tabs, "Mathematics exam"));
        // Not started: its duration, then "Commencer" in grey
        Spanned label = (Spanned) ((TextView) ((View) exam.getParent().getParent())
                .findViewById(R.id.item_training_testing_discipline_progression_textview)).getText();
        ForegroundColorSpan start = label.getSpans(0, label.length(), ForegroundColorSpan.class)[0];
        assertEquals("Commencer", label.subSequence(label.getSpanStart(start), label.getSpanEnd(start)).toString());
        assertEquals(context.getColor(R.color.colorGrey), start.getForegroundColor());
        ((View) exam.getParent().getParent()).performClick();
        assertTrue(host.pushed instanceof TrainingExamWordingFragment);
        // MainHost only records the pushed fragment, so the test adds it to the screen itself to
        // reach its start button.
        host.show(host.pushed);
        shadowOf(Looper.getMainLooper()).idle();
        // The wording fragment sets the toolbar to the exam's own title.
        assertEquals("Mathematics exam", host.title);
        MemberJourney.shownText(host.pushed.getView(), "Commencer l'épreuve").performClick();
        // Lets ButterKnife's click debouncer enable clicks again for the next test
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the exam launches the quiz with the EXAM training type.
        Intent quiz = shadowOf(host).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(TrainingType.EXAM, quiz.getSerializableExtra(QuizActivity.class.getName() + ".trainingType"));
    }
}

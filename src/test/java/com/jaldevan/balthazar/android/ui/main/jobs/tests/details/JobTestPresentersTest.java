/*
 * Runs a new member through the job-nurse job test using the presenters of the test screen and of
 * its question pages, each given a recording proxy as its view. Every round reloads the test,
 * checks it opens on the first unanswered question, then drives a fresh question presenter through
 * showing and answering that question and checks which bottom button it asks for. After the second
 * answer, finishing the quiz must start the results screen. The stored result is then checked for
 * its compatibility and comments.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import static com.jaldevan.balthazar.android.ui.main.home.MemberJourney.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestResult;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new member's job test through the test screen's and the question pages' presenters, against
 * the content API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JobTestPresentersTest {

    private static ContentApiServer server;
    /**
     * Shared by every proxy this instance makes, in call order; each entry is the method name
     * followed by its arguments.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentApiServer(ContentApiServer.DEFAULT_PORT, ContentApiServer.defaultDataDir()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void questionsAreAnsweredInTurnAndTheAnswersGiveTheCompatibility() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        JobTestDetailPresenter test = new JobTestDetailPresenter(content);
        test.attachView(view(JobTestDetailMvp.IView.class));

        // "Very much" helping people, then "A little" calm in emergencies
        int[] choices = {3, 1};
        for (int i = 0; i < 2; i++) {
            // Cleared each round so last and await find only this round's onDataRetrieved.
            calls.clear();
            test.loadData("job-nurse");
            // The first argument is the progression and the second the index of the first
            // unanswered question: 0 before any answer, 1 after the first.
            Object[] loaded = await(() -> last("onDataRetrieved"));
            assertEquals("opens on the first unanswered question", i, loaded[1]);
            JobTestQuizProgression progression = (JobTestQuizProgression) loaded[0];

            JobTestDetailQuestionPresenter question = new JobTestDetailQuestionPresenter(content);
            question.attachView(view(JobTestDetailQuestionMvp.IView.class));
            // Built with the question at index i out of a total of 2.
            question.setModel(progression, progression.questions().get(i), i, 2);
            question.onPageVisible(i, true);
            // Shown with no answer yet, the page hides its bottom button, and that is the most
            // recent view call.
            assertEquals("hideBottomButton", calls.get(calls.size() - 1)[0]);
            question.onChoiceClicked(choices[i], 1);
            assertEquals(i, last("onQuestionAnswered")[0]);
            // Answering index 0 of 2 offers the next button, answering the last index, 1, offers
            // the end-of-quiz button.
            assertEquals(i == 0 ? "displayNextButton" : "displayEndQuizButton", calls.get(calls.size() - 1)[0]);
        }
        test.onQuizFinished();
        // Finishing goes through the test presenter, whose view is also recorded in calls.
        assertEquals("startQuizResultsScreen", calls.get(calls.size() - 1)[0]);

        // Empathy 4 of 4 and composure 2 of 4: (100 + 50) / 2
        JobTestResult result = content.getJobTestQuizResult("job-nurse");
        assertEquals(75, result.compatibility());
        assertEquals(Arrays.asList("You enjoy helping others."), result.positiveComments());
        assertEquals(Arrays.asList("Stressful situations are hard for you."), result.negativeComments());
    }

    /** A view recording each call as its name followed by its arguments. */
    private <V> V view(Class<V> type) {
        // Every method returns null, so the proxy suits view interfaces whose methods return void
        // or an object.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // args is null for a method without parameters, which leaves an entry holding only the
            // name.
            Object[] call = new Object[args == null ? 1 : args.length + 1];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            return null;
        }));
    }

    /** The arguments of the last call of that name, or null. */
    private Object[] last(String name) {
        // Searches from the end so the most recent call wins.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (name.equals(calls.get(i)[0])) {
                // Drops the name, so index 0 of the result is the first argument.
                return Arrays.copyOfRange(calls.get(i), 1, calls.get(i).length);
            }
        }
        return null;
    }
}

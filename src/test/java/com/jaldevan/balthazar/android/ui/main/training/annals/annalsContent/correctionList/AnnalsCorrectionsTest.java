/*
 * Follows one annals correction from the correction list presenter, through the real details
 * fragment and its grade dialog, back to the list and up to the stub server. The list presenter
 * talks to a ViewCalls recorder, and its launchCorrectionDetailsScreen arguments are used to build
 * the details fragment in a FragmentHost. Grading there finishes the host. A refreshed list then
 * shows the first correction finished with its grade, and the test waits until the server holds
 * that grade for the signed-up member.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.training.FragmentHost;
import com.jaldevan.balthazar.android.ui.main.training.ViewCalls;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsFragment;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Annals corrections: a correction opened from the list is read, and in exam mode the
 * grade the user gives himself is stored, shown in the list and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnalsCorrectionsTest {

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
    public void correctionIsReadThenGradedAndTheGradeUploaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The returned email identifies the member on the server when the upload is checked at the
        // end.
        String email = MemberJourney.signUp(context);
        ViewCalls calls = new ViewCalls();
        TrainingAnnalsCorrectionListPresenter list = new TrainingAnnalsCorrectionListPresenter(DatasourceFactory.contentDatasource(context));
        list.attachView(ViewCalls.view(TrainingAnnalsCorrectionListMvp.IView.class, calls));
        // Annals id and exam mode are set before loadCategory, and the details launch below passes
        // both on.
        list.setAnnalsCategoryId("annals-math-2023");
        list.setIsExam(true);
        list.loadCategory("corr-math-2023");
        TrainingAnnalsCorrectionListItem first = item(calls, 0);
        assertEquals(2, ((List<?>) calls.last("setCorrectionItemList")[0]).size());
        // Nothing is graded yet, so the first item's grade is null.
        assertNull(first.grade());

        list.onCorrectionItemClicked(first.correction());
        Object[] details = calls.last("launchCorrectionDetailsScreen");
        assertEquals("annals-math-2023", details[0]);
        assertEquals("Corrections", details[1]);
        // The arguments are the annals id, the title, the correction post and the exam flag, in
        // that order.
        assertEquals(true, details[3]);

        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        TrainingAnnalsCorrectionDetailsFragment fragment = host.show(TrainingAnnalsCorrectionDetailsFragment.newInstance(
                "annals-math-2023", ((Post) details[2]).id(), true));
        TextView gradeButton = (TextView) fragment.getView().findViewById(
                com.jaldevan.balthazar.android.R.id.training_annals_correction_details_grade_button);
        assertEquals(View.VISIBLE, gradeButton.getVisibility());
        gradeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The grade dialog is found by tag in the host's fragment manager.
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("TrainingAnnalsCorrectionGradeDialogFragment");
        NumberPicker picker = FragmentHost.find(dialog.getDialog().getWindow().getDecorView(), NumberPicker.class);
        // Each picker step is half a point, so the value 13 below stands for 13 × 0.5 = 6.5.
        assertEquals(16, picker.getMaxValue()); // 0 to 8 by half points
        picker.setValue(13);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the grade finishes the host activity.
        assertTrue(host.isFinishing());

        calls.clear();
        // Refreshing makes the list send setCorrectionItemList again, which item() waits for after
        // the clear.
        list.refreshProgression();
        assertEquals(UiProgressionStatus.FINISHED, item(calls, 0).progression());
        assertEquals(6.5f, item(calls, 0).grade(), 0f);
        // The second correction, never opened, has no progression.
        assertNull(item(calls, 1).progression());
        // Waits until the server has a progression for this correction carrying 6.5.
        MemberJourney.await(() -> uploadedGrade(email, "post-corr-math-2023-1", "6.5"));
    }

    @SuppressWarnings("unchecked")
    private static TrainingAnnalsCorrectionListItem item(ViewCalls calls, int position) throws Exception {
        // Waits for a setCorrectionItemList call and takes the item at the given position from its
        // list.
        return (TrainingAnnalsCorrectionListItem) ((List<ITrainingAnnalsCorrectionListItem>) calls.await("setCorrectionItemList")[0]).get(position);
    }

    private static boolean uploadedGrade(String email, String correctionId, String grade) {
        // Holds the server's lock while walking the member's progressions.
        synchronized (server) {
            for (JsonObject progression : server.member(email).progressions) {
                // A match needs this correction's contentId and the grade as a quoted string
                // anywhere in the progression's JSON text.
                if (correctionId.equals(progression.get("contentId").getAsString()) && progression.toString().contains("\"" + grade + "\"")) {
                    return true;
                }
            }
        }
        return false;
    }
}

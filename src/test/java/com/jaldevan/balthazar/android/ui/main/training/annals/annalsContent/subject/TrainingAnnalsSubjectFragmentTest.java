/*
 * Drives the subject screen of an annals entry inside a host activity, against a local content
 * server started once for the class and stopped after it. The test signs up a member, reads a
 * subject post, opens the fragment and checks the PDF file behind the viewer and its page counter.
 * It then answers the storage permission request twice through answerStoragePermission. The first
 * visit refuses, so an error dialog appears and no copy is written. The second visit grants it, so
 * public Documents gets a byte-identical copy and the download manager records one completed
 * download.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.training.FragmentHost;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Annals subject: the synchronised PDF is shown, and saved to the public folder and the
 * download list once the storage permission is given; refused, an error dialog says why.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingAnnalsSubjectFragmentTest {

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
    public void subjectPdfIsShownAndSavedOnlyWithThePermission() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemberJourney.signUp(context);
        Post subject = DatasourceFactory.contentDatasource(context).getPost("post-subject-math-2023");
        ActivityController<FragmentHost> controller = Robolectric.buildActivity(FragmentHost.class).setup();
        FragmentHost host = controller.get();
        TrainingAnnalsSubjectFragment fragment = host.show(TrainingAnnalsSubjectFragment.newInstance(subject));

        // The viewer's file must already be on disk; its bytes are later compared with the saved
        // copy.
        File pdf = fragment.pdfView.getFile();
        assertTrue(pdf.isFile());
        // One page, so the counter reads current / total as 1 / 1.
        assertEquals("1 / 1", fragment.pageCounterTextView.getText().toString());

        answerStoragePermission(controller, fragment, false);
        // The error dialog is found by the tag SimpleDialogFragment, and its message view must
        // hold the permission error string.
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment");
        assertEquals(context.getString(R.string.training_annals_annalsContentScreen_subject_download_permission_error_android_text),
                ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Subject.pdf");
        // Refusal must leave no Subject.pdf behind, so the later comparison reads a file written
        // only by the granted visit.
        assertFalse(saved.exists());
        // Another visit, where the permission is given
        controller = Robolectric.buildActivity(FragmentHost.class).setup();
        fragment = controller.get().show(TrainingAnnalsSubjectFragment.newInstance(subject));
        answerStoragePermission(controller, fragment, true);
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(1, shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getCompletedDownloadsCount());
    }

    /** Taps Download, answers the system's permission request, and comes back to the screen. */
    private static void answerStoragePermission(ActivityController<FragmentHost> controller, TrainingAnnalsSubjectFragment fragment, boolean grant) {
        // Runs pending main-looper work so the fragment's button is ready before the click.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.downloadButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // Only the first requested permission is checked; its request code and array go back
        // unchanged, as the system would return them.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        if (grant) {
            // Granting in the shadow application, not only in the result array, lets later
            // permission checks see the permission held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Pausing and resuming imitates coming back from the system dialog; the idle that follows
        // runs whatever that return queued.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

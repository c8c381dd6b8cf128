/*
 * Shows one post's subject PDF and lets the user share it or save a copy to public storage, acting
 * as the MVP view that forwards every user action to its presenter. newInstance stores the post id
 * in the arguments and onCreate reads it back, throwing if it is absent. onViewCreated then asks
 * the presenter to load that post, which leads to displayPdf. On Android M and later, saving first
 * asks for write-storage permission; the answer is held in permissionGranted and acted on only in
 * onResume, which tells the presenter to retry the save or show an error. Views are bound in
 * onCreateView and released in onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.utils.FileUtils;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpFragment;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class TrainingAnnalsSubjectFragment extends MvpFragment<TrainingAnnalsSubjectMvp.IPresenter> implements TrainingAnnalsSubjectMvp.IView,OnPageChangeListener {

    /**
     * Key under which the post id travels in the fragment arguments; it is fully qualified so it
     * cannot clash with other argument keys.
     */
    private static final String POST_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject.TrainingAnnalsSubjectFragment.postId";

    /**
     * Request code for the storage permission; onRequestPermissionsResult ignores results carrying
     * any other code.
     */
    private static final int PERMISSIONS_WRITE_STORAGE_REQUEST_CODE = 1001;

    @BindView(R.id.training_annals_subject_pdfView)
    PDFView pdfView;
    @BindView(R.id.training_annals_subject_page_counter_textview)
    TextView pageCounterTextView;
    @BindView(R.id.training_annals_subject_share_button)
    ImageView shareButton;
    @BindView(R.id.training_annals_subject_download_button)
    ImageView downloadButton;

    private String postId;
    /**
     * Holds three states. Null means no permission answer is pending, while true or false hold the
     * answer until onResume acts on it and resets the field to null.
     */
    private Boolean permissionGranted = null;

    private Unbinder unbinder;

    /**
     * CREATING & LIFECYCLE
     */

    public static TrainingAnnalsSubjectFragment newInstance(@NonNull Post post) {
        // The id goes into the arguments rather than a field because the framework recreates
        // fragments through the no-argument constructor and restores only their arguments.
        Bundle args = new Bundle();
        args.putString(POST_ID_EXTRA_KEY, post.id());
        TrainingAnnalsSubjectFragment fragment = new TrainingAnnalsSubjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_training_annals_subject, container, false);
        // The unbinder is kept so onDestroyView can release the bound views and click listeners.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve arguments
        Bundle args = getArguments();
        // Only the key's presence is checked; a null id stored under the key passes and reaches
        // loadPost as null.
        if (args == null || !args.containsKey(POST_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a post id.");
        }
        postId = args.getString(POST_ID_EXTRA_KEY);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set buttons colors
        int blue = ContextCompat.getColor(getContext(), R.color.colorBlue);
        shareButton.setColorFilter(blue);
        downloadButton.setColorFilter(blue);
        // The post is loaded only after the views are bound, because the presenter's answer ends
        // in displayPdf, which writes to pdfView.
        presenter.loadPost(postId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields and click listeners; the reference is then cleared
        // because a second unbind on the same unbinder throws.
        unbinder.unbind();
        unbinder = null;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected TrainingAnnalsSubjectMvp.IPresenter createPresenter() {
        return new TrainingAnnalsSubjectPresenter(DatasourceFactory.contentDatasource(getContext()));
    }

    @Override
    public void displayPdf(@NonNull File pdfFile) {
        // onPageChange(this) sends each page change to onPageChanged, which keeps the counter text
        // current.
        pdfView.fromFile(pdfFile)
                .enableSwipe(true)
                .enableDoubletap(true)
                .swipeVertical(false)
                .defaultPage(1)
                .showMinimap(false)
                .onPageChange(this)
                .load();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void launchShareIntent(@NonNull String filePublicName, @NonNull String mimeType, @NonNull File pdfFile) {
        // FileProvider turns the private file into a content URI that other apps can read; the
        // authority is the package name followed by ".fileprovider".
        Uri fileUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", pdfFile);
        startActivity(Intent.createChooser(IntentUtils.createFileShareIntent(fileUri, mimeType),"Partager avec"));
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void copyFileToDownloadDir(@NonNull String filePublicName, @NonNull String mimeType, @NonNull File pdfFile) {
        // The runtime check applies only from M onward; on older versions the copy runs directly.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The copy does not continue here. The answer arrives in
                // onRequestPermissionsResult, and onResume then asks the presenter to start the
                // download again.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_WRITE_STORAGE_REQUEST_CODE);
            } else {
                // No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_WRITE_STORAGE_REQUEST_CODE);
            }
        } else {
            internalCopyFileToDownloadDir(filePublicName, mimeType, pdfFile);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void displayDownloadPermissionError() {
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(getString(R.string.training_annals_annalsContentScreen_subject_download_permission_error_android_text));
        dialogFragment.show(getFragmentManager(), "SimpleDialogFragment");
    }

    @SuppressWarnings("ConstantConditions")
    private void internalCopyFileToDownloadDir(String filePublicName, String mimeType, File pdfFile) {
        // DIRECTORY_DOCUMENTS exists only from KitKat onward, so older devices save into the
        // Downloads folder instead.
        String publicDirType =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Environment.DIRECTORY_DOCUMENTS : Environment.DIRECTORY_DOWNLOADS;
        File publicRootDir = Environment.getExternalStoragePublicDirectory(publicDirType);
        File destFile = new File(publicRootDir, filePublicName);
        try {
            // Any existing file with the same public name is deleted, so a new save replaces the
            // previous copy instead of failing.
            publicRootDir.mkdirs();
            if (destFile.exists()) {
                destFile.delete();
            }
            destFile.createNewFile();
            FileUtils.copy(pdfFile, destFile);
            // The copied file is registered with the download manager so it appears as a completed
            // download, can be picked up by the media scanner and shows a notification.
            DownloadManager downloadService = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            downloadService.addCompletedDownload(filePublicName, filePublicName, true,
                    mimeType, destFile.getAbsolutePath(), destFile.length(), true);
        } catch (IOException e) {
            // Only IOException is handled: it is logged and shown as an error dialog, so a failed
            // copy does not crash the screen.
            Timber.e(e, "Impossible to copy pdf file to the downloads directory");

            SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(getString(R.string.training_annals_annalsContentScreen_subject_download_error_android_text));
            dialogFragment.show(getFragmentManager(), "SimpleDialogFragment");
        }
    }

    /**
     * PERMISSIONS CALLS CALLBACKS
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_WRITE_STORAGE_REQUEST_CODE:
                // Access counts as granted only if at least one result arrived and the first one
                // is granted, so a cancelled request with an empty array counts as denied.
                permissionGranted = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;
        }
    }

    /**
     * UI LOGIC
     */
    @Override
    public void onResume() {
        super.onResume();
        // The stored answer is acted on here, once the fragment is resumed after the permission
        // dialog. Resetting it to null below ensures each answer triggers only one action.
        if (permissionGranted != null) {
            if (permissionGranted) {
                presenter.onWriteStoragePermissionGranted();
            } else {
                presenter.onWriteStoragePermissionDenied();
            }
            permissionGranted = null;
        }
    }

    /**
     * The current page and the page count fill the counter string in that order.
     */
    public void onPageChanged(int page, int pageCount) {
        pageCounterTextView.setText(
                getString(R.string.training_annals_annalsContentScreen_subject_page_counter_text, page, pageCount));
    }

    @OnClick(R.id.training_annals_subject_share_button)
    public void onShareButtonClicked() {
        presenter.onShareButtonClicked();
    }

    @OnClick(R.id.training_annals_subject_download_button)
    public void onDownloadButtonClicked() {
        presenter.onDownloadButtonClicked();
    }


}

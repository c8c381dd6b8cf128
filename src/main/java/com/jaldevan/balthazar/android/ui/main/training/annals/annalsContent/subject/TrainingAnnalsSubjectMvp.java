/*
 * Defines the contract for the subject screen. The presenter receives the post id and the user's
 * actions, and answers by telling the view to show the PDF, share it, save it, or report a refused
 * storage permission.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.io.File;

interface TrainingAnnalsSubjectMvp {

    interface IView extends Mvp.IView {
        void displayPdf(@NonNull File pdfFile);

        void launchShareIntent(@NonNull String fileName, @NonNull String mimeType, @NonNull File pdfFile);

        void copyFileToDownloadDir(@NonNull String fileName, @NonNull String mimeType, @NonNull File pdfFile);

        void displayDownloadPermissionError();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadPost(@Nullable String postId);
        void onShareButtonClicked();
        void onDownloadButtonClicked();

        void onWriteStoragePermissionGranted();

        void onWriteStoragePermissionDenied();
    }
}

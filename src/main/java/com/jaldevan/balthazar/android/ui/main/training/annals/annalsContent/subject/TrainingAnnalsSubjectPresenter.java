/*
 * Loads a post and then its media, and keeps the first media entry so the share and download
 * actions can pass its file to the view. loadPost asks the datasource for the post, and the reply
 * arrives in onGetCourseCompleted, which stores it as subject and requests its media.
 * onGetMediaCompleted keeps the first entry and shows the PDF if its file exists. Share and
 * download do nothing until that entry is set. Both build the public file name from the post title
 * plus an extension derived from the MIME type.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

class TrainingAnnalsSubjectPresenter extends BasePresenter<TrainingAnnalsSubjectMvp.IView>
        implements TrainingAnnalsSubjectMvp.IPresenter, PostCallbackCaller {

    /**
     * CALLBACKS CLASSES
     */

    private static class MediaCallback implements ContentCallback<List<MediaWithFile>> {
        /**
         * The presenter is held weakly so a pending media request does not keep it alive; if it
         * has been collected, the result is dropped.
         */
        @NonNull
        private final WeakReference<TrainingAnnalsSubjectPresenter> callerWeak;

        public MediaCallback(@NonNull TrainingAnnalsSubjectPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(@Nullable List<MediaWithFile> content) {
            TrainingAnnalsSubjectPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetMediaCompleted(content);
            }
        }
    }

    /**
     * MEMBERS
     */

    @NonNull
    private final IContentDatasource contentDatasource;
    private Post subject;
    private MediaWithFile subjectMedia;

    /**
     * LIFECYCLE
     */

    public TrainingAnnalsSubjectPresenter(@NonNull IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    /**
     * PUBLIC API
     */

    @Override
    public void loadPost(@Nullable String postId) {
        this.contentDatasource.getPost(postId, new PostCallback(this));
    }

    @Override
    public void onShareButtonClicked() {
        shareSubjectFile();
    }

    @Override
    public void onDownloadButtonClicked() {
        downloadSubjectFile();
    }

    @Override
    public void onWriteStoragePermissionGranted() {
        // Granting permission repeats the download, because the earlier attempt stopped at the
        // permission request.
        downloadSubjectFile();
    }

    @Override
    public void onWriteStoragePermissionDenied() {
        view.displayDownloadPermissionError();
    }


    @NonNull
    private String getCompleteFileName(@Nullable String mimeType) {
        // For "application/pdf" the extension is "pdf", so a title "Sujet" gives "Sujet.pdf"; a
        // type with no known extension gives the bare title.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        String fileName = subject.title();
        return extension != null ? fileName + "." + extension : fileName;
    }

    /**
     * CALLBACK RESPONSES
     */
    @Override
    public void onGetCourseCompleted(Post course) {
        onSubjectLoaded(course);
    }

    public void onGetMediaCompleted(@Nullable List<MediaWithFile> media) {
        // A null or empty list leaves subjectMedia unset, so share and download stay no-ops; only
        // the first entry is ever used.
        if (media != null && media.size() > 0) {
            // subjectMedia is stored before the file check, so share and download become active
            // even when the PDF is not shown.
            subjectMedia = media.get(0);
            File subjectFile = subjectMedia.mediaFile();
            if (subjectFile != null && subjectFile.exists()) {
                view.displayPdf(subjectFile);
            }
        }
    }

    /**
     * PRIVATE DATA LOGIC
     */

    private void onSubjectLoaded(Post subject) {
        // The subject must be stored before any share or download, because getCompleteFileName
        // reads its title.
        this.subject = subject;
        this.contentDatasource.getMedia(subject, new MediaCallback(this));
    }

    private void shareSubjectFile() {
        if (subjectMedia != null) {
            String mimeType = subjectMedia.media().mimeType();
            String fileName = getCompleteFileName(mimeType);
            view.launchShareIntent(fileName, mimeType, subjectMedia.mediaFile());
        }
    }

    private void downloadSubjectFile() {
        if (subjectMedia != null) {
            String mimeType = subjectMedia.media().mimeType();
            String fileName = getCompleteFileName(mimeType);
            view.copyFileToDownloadDir(fileName, mimeType, subjectMedia.mediaFile());
        }
    }
}

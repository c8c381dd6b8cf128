/*
 * Drives an exercise's wording page. loadQuiz fetches the quiz and shows its text, then fetches
 * its media and keeps the first AUDIO item for the view. hasAudio and isPlaying are the shared
 * state. Every start or stop goes through startAudioMedia or stopAudioMedia, which do nothing
 * without a view or an audio medium and keep the sound button's selected state in step with
 * playback. Page appearance, the sound button, validation and closing all route through those two
 * helpers.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.media.MediaType;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loads an exercise's wording and its first AUDIO medium, and plays that sound while the page is
 * shown, like QuestionPresenter does for a question.
 */
class QuizWordingPresenter extends BasePresenter<QuizWordingMvp.IView> implements QuizWordingMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private boolean hasAudio;
    private boolean isPlaying;

    QuizWordingPresenter(IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void loadQuiz(String quizId) {
        // Results come back through weakly held callbacks, so a pending load does not keep the
        // presenter alive, and it is dropped if the presenter has been collected.
        contentDatasource.getQuiz(quizId, new QuizLoadedCallback(this));
    }

    private void onQuizLoaded(Quiz quiz) {
        // A missing quiz or a detached view ends the chain here, and no media request is made.
        if (view == null || quiz == null) {
            return;
        }
        view.displayQuizWording(quiz.content());
        contentDatasource.getMedia(quiz, new MediaLoadedCallback(this));
    }

    private void onMediaLoaded(List<MediaWithFile> mediaList) {
        if (view == null) {
            return;
        }
        // Reset on every media result, so a quiz without audio hides the button even after an
        // earlier quiz had sound.
        hasAudio = false;
        for (MediaWithFile media : mediaList) {
            if (media.media().typeName() == MediaType.AUDIO) {
                hasAudio = true;
                view.setAudioMedia(media);
                // Only the first AUDIO medium reaches the view; later ones are ignored.
                break;
            }
        }
        view.setQuizSoundButtonSelected(false);
        view.setQuizSoundButtonVisible(hasAudio);
    }

    @Override
    public void questionAppeared() {
        // Does nothing until the media result has set hasAudio, so a page shown before its media
        // loaded stays silent.
        startAudioMedia();
    }

    @Override
    public void questionDisappeared() {
        stopAudioMedia();
    }

    @Override
    public void onQuizSoundButtonClicked() {
        // isPlaying changes only in startAudioMedia and stopAudioMedia, so the toggle follows this
        // presenter's own calls.
        if (isPlaying) {
            stopAudioMedia();
        } else {
            startAudioMedia();
        }
    }

    @Override
    public void onValidateButtonClicked() {
        // The sound is stopped before moving on, so it does not play over the next question.
        stopAudioMedia();
        view.displayNextQuestion();
    }

    @Override
    public void onCloseButtonClicked() {
        stopAudioMedia();
        view.dismissDialog();
    }

    private void startAudioMedia() {
        if (view != null && hasAudio) {
            isPlaying = true;
            view.setQuizSoundButtonSelected(true);
            view.startAudioMedia();
        }
    }

    private void stopAudioMedia() {
        if (view != null && hasAudio) {
            isPlaying = false;
            view.setQuizSoundButtonSelected(false);
            view.stopAudioMedia();
        }
    }

    private static class QuizLoadedCallback implements ContentCallback<Quiz> {
        private final WeakReference<QuizWordingPresenter> callerWeak;

        QuizLoadedCallback(QuizWordingPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(Quiz content) {
            QuizWordingPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onQuizLoaded(content);
            }
        }
    }

    private static class MediaLoadedCallback implements ContentCallback<List<MediaWithFile>> {
        private final WeakReference<QuizWordingPresenter> callerWeak;

        MediaLoadedCallback(QuizWordingPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(List<MediaWithFile> content) {
            QuizWordingPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onMediaLoaded(content);
            }
        }
    }
}

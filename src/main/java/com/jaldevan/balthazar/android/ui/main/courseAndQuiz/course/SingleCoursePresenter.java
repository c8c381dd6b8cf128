/*
 * Presents a single course post and its text-to-speech controls. setParentCategoryId resolves the
 * parent category. loadCourse sends the analytics page and requests the post. The loaded post is
 * handed back through PostCallback to onGetCourseCompleted, which stores it, shows its title and
 * content, and decides whether the TTS buttons appear. From then on the presenter is subscribed to
 * the default EventBus and reacts on the main thread to TTS ready, stop and playback events,
 * keeping only those whose id matches the post. Until the post is stored, startTextToSpeech and
 * every event handler do nothing.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.text.TextUtils;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.ui.core.tts.TTSTrack;
import com.jaldevan.balthazar.android.ui.core.tts.TextToSpeechHelper;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSPlaybackEvent;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSReadyEvent;
import com.jaldevan.balthazar.android.ui.core.tts.events.TTSStopEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleCoursePresenter extends BasePresenter<SingleCourseMvp.IView> implements SingleCourseMvp.IPresenter, PostCallbackCaller {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    private final TextToSpeechHelper ttsHelper;
    /**
     * Both stay null until setParentCategoryId runs, so it must be called before loadCourse for
     * the analytics page to carry the id; startTextToSpeech skips podcast tracking while the
     * category is null.
     */
    private String parentCategoryId;
    private Category parentCategory;
    /**
     * Null until onGetCourseCompleted; it is the guard checked by every TTS action and event
     * handler.
     */
    private Post post;

    SingleCoursePresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager, TextToSpeechHelper ttsHelper) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
        this.ttsHelper = ttsHelper;
    }

    @Override
    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
        this.parentCategory = contentDatasource.getCategory(parentCategoryId);
    }

    @Override
    public void loadCourse(String courseId) {
        analyticsManager.sendPage(AnalyticsPage.COURSE, parentCategoryId, courseId);
        // PostCallback wraps this presenter, and the loaded post comes back through it to
        // onGetCourseCompleted.
        contentDatasource.getPost(courseId, new PostCallback(this));
    }

    @Override
    public void startTextToSpeech() {
        // TextUtils.isEmpty is true for both null and empty content, so nothing is spoken without
        // readable text.
        if (post == null || TextUtils.isEmpty(post.content())) {
            return;
        }

        if (parentCategory != null) {
            AnalyticsUtils.trackPodcastPlayed(analyticsManager, parentCategory.title());
        }

        // The track id is the post id, which is how onStopEvent and onPlaybackEvent later match
        // events back to this course.
        TTSTrack ttsTrack = TTSTrack.newBuilder()
                .id(post.id())
                .addPost(post)
                .build();
        ttsHelper.speak(ttsTrack);
    }

    @Override
    public void stopTextToSpeech() {
        ttsHelper.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyEvent(TTSReadyEvent event) {
        // Covers a helper that becomes ready after the post has loaded; onGetCourseCompleted
        // covers a helper that was already ready.
        if (post != null && isTTSEnabled()) {
            view.displayTextToSpeechButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(TTSStopEvent event) {
        // Stops for other tracks are ignored; TextUtils.equals also accepts a null event id
        // without throwing.
        if (isTTSEnabled() && post != null && TextUtils.equals(event.id, post.id())) {
            view.setPlayButtonMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackEvent(TTSPlaybackEvent event) {
        // Playback events for any other track id leave this view unchanged.
        if (post == null || !TextUtils.equals(post.id(), event.id)) {
            return;
        }

        // A playbackType of 1 switches the view to its started state, 2 and 3 both put the button
        // back in play mode, and any other value is ignored.
        switch (event.playbackType) {
            case 1:
                view.textToSpeechStarted();
                break;
            case 2:
                view.setPlayButtonMode();
                break;
            case 3:
                view.setPlayButtonMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void registerEvents() {
        // The guard is needed because EventBus throws if a subscriber registers twice, and
        // onGetCourseCompleted calls this on every load.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterEvents() {
        // The guard lets this be called whether or not a post ever loaded.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * False before any post loads, and false for a post whose textToSpeech flag is off.
     */
    private boolean isTTSEnabled() {
        return (post != null && post.textToSpeech());
    }

    @Override
    public void onGetCourseCompleted(Post p) {
        this.post = p;
        view.displayCourseContent(p.title(), p.content());

        boolean isTtsEnabled = isTTSEnabled();
        // The button is shown now only if the helper is already ready; otherwise onReadyEvent
        // shows it once the presenter is subscribed below.
        if (ttsHelper.isReady() && isTtsEnabled) {
            view.displayTextToSpeechButton();
        }

        // The floating-button layout depends only on the post's flag, not on helper readiness.
        if (isTtsEnabled) {
            view.setHasFloatingButton();
        }

        // Subscribing after the post is stored means events are handled against a loaded course.
        registerEvents();
    }

}

package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Post;

import java.lang.ref.WeakReference;

/**
 * Forwards a post to a weakly held caller; the result is dropped once the caller is gone.
 */
public class PostCallback implements ContentCallback<Post> {

    private final WeakReference<PostCallbackCaller> callerWeak;

    public PostCallback(PostCallbackCaller caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onContentRetrieved(Post content) {
        PostCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetCourseCompleted(content);
        }
    }
}

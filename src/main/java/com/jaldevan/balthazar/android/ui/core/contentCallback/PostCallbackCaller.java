/*
 * PostCallback hands its retrieved post to onGetCourseCompleted while the caller still exists.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Post;

/**
 * Receives a post.
 */
public interface PostCallbackCaller {
    void onGetCourseCompleted(Post content);
}

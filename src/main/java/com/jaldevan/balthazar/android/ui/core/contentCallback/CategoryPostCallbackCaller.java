/*
 * CategoryPostCallback passes the posts here, only while the implementing caller has not been
 * collected.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Post;

import java.util.List;

/**
 * Receives a category's posts.
 */
public interface CategoryPostCallbackCaller {
    void onGetCategoryPostChildrenCompleted(List<Post> content);
}

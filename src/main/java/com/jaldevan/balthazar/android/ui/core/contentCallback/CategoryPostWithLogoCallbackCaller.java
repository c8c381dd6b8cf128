package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;

import java.util.List;

/**
 * Receives a category's posts with their logos.
 */
public interface CategoryPostWithLogoCallbackCaller {
    void onGetCategoryPostWithLogoChildrenCompleted(List<PostWithLogo> content);
}

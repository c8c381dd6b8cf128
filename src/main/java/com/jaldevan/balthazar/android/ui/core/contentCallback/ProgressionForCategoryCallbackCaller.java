/*
 * ProgressionForCategoryCallback passes the whole list of a category's progressions here in one
 * call, if the caller still exists.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.progression.Progression;

import java.util.List;

/**
 * Receives the progressions of a category.
 */
public interface ProgressionForCategoryCallbackCaller {
    void onProgressionForCategoryCompleted(List<Progression> content);
}

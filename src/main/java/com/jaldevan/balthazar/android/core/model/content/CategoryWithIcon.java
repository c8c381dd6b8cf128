/*
 * Holds a Category with an optional MediaWithFile. create stores its logo argument as icon and
 * accepts null there, but not for category.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

public abstract class CategoryWithIcon {

    public abstract Category category();
    @Nullable
    public abstract MediaWithFile icon();

    public static CategoryWithIcon create(Category category, MediaWithFile logo) {
        return new AutoValue_CategoryWithIcon(category, logo);
    }

}

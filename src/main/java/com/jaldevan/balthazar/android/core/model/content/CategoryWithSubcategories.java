/*
 * Immutable tree node pairing a category with its child nodes. subcategories may be null, so code
 * walking the tree must treat null like an empty list.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class CategoryWithSubcategories {

    public abstract Category category();
    @Nullable
    public abstract List<CategoryWithSubcategories> subcategories();

    public static CategoryWithSubcategories create(Category category, List<CategoryWithSubcategories> subcategories) {
        return new AutoValue_CategoryWithSubcategories(category, subcategories);
    }
}

/*
 * Value type for one favorites row: the favorite, its category, its parent category with icon and
 * an optional progression.
 */
package com.jaldevan.balthazar.android.ui.main.home.favorites;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;

abstract class MyFavoriteItem {

    /**
     * Builds the concrete value. A null category, parent category or favorite throws
     * NullPointerException, while a null progression is accepted.
     */
    static MyFavoriteItem create(Category category,
                                 CategoryWithIcon parentCategory,
                                 Favorite favorite,
                                 @Nullable CategoryContentProgression progression) {
        return new AutoValue_MyFavoriteItem(category, parentCategory, favorite, progression);
    }

    abstract Category category();

    abstract CategoryWithIcon parentCategory();

    abstract Favorite favorite();

    @Nullable
    abstract CategoryContentProgression progression();
}

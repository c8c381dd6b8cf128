/*
 * Value type for a favorites list header naming one content type, such as course or quiz.
 */
package com.jaldevan.balthazar.android.ui.main.home.favorites;

abstract class MyFavoriteHeaderItem {

    static MyFavoriteHeaderItem create(String contentType) {
        return new AutoValue_MyFavoriteHeaderItem(contentType);
    }

    public abstract String contentType();
}

package com.jaldevan.balthazar.android.ui.search;

import com.google.auto.value.AutoValue;

/**
 * A course or a quiz of the course and quiz content, with the title of its chapter.
 */
@AutoValue
abstract class SearchResultItem {

    abstract String contentId();

    abstract String title();

    abstract String chapterTitle();

    abstract boolean isQuiz();

    static SearchResultItem create(String contentId, String title, String chapterTitle, boolean isQuiz) {
        return new AutoValue_SearchResultItem(contentId, title, chapterTitle, isQuiz);
    }
}

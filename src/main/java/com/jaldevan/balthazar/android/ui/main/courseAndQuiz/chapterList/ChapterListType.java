/*
 * Distinguishes quiz and course chapter lists, each carrying the string resource the fragment
 * formats with the category title to build the screen title.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.support.annotation.StringRes;

import com.jaldevan.balthazar.android.R;

public enum ChapterListType {

    QUIZ(R.string.courseAndQuiz_quizChapterListScreen_title_text),
    COURSE(R.string.courseAndQuiz_courseChapterListScreen_title_text);

    @StringRes
    private final int screenTitlePrefixResId;

    ChapterListType(@StringRes int screenTitlePrefixResId) {
        this.screenTitlePrefixResId = screenTitlePrefixResId;
    }

    public int screenTitlePrefixResId() {
        return screenTitlePrefixResId;
    }

}

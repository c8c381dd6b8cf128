/*
 * Recycler adapter for chapter rows. Every view holder it creates gets the same presenter and list
 * type, so all rows send their actions to one presenter; item storage and binding come from
 * BaseListAdapter.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;

class CourseChapterListAdapter extends BaseListAdapter<CourseChapterListViewHolder, CourseChapterListItem> {

    private final CourseChapterListMvp.IPresenter presenter;
    private final ChapterListType chapterListType;

    CourseChapterListAdapter(CourseChapterListMvp.IPresenter presenter, ChapterListType chapterListType) {
        this.presenter = presenter;
        this.chapterListType = chapterListType;
    }

    @Override
    public CourseChapterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CourseChapterListViewHolder.newInstance(parent.getContext(), parent, presenter, chapterListType);
    }

}

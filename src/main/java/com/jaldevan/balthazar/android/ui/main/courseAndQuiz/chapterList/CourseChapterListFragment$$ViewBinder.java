/*
 * Looks up the chapter list's RecyclerView and its progress bar in the given source and stores
 * them on the fragment, then returns an unbinder that nulls both fields. Each lookup is required,
 * so a layout without course_chapter_list_recyclerview or list_progressbar makes bind fail with
 * the quoted field name. The unbinder holds the fragment only until its single allowed unbind()
 * call.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class CourseChapterListFragment$$ViewBinder<T extends CourseChapterListFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.course_chapter_list_recyclerview, "field 'chapterListRecyclerView'");
        target.chapterListRecyclerView = finder.<RecyclerView>castView(view, R.id.course_chapter_list_recyclerview, "field 'chapterListRecyclerView'");
        view = finder.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
        target.progressBar = finder.<ProgressBar>castView(view, R.id.list_progressbar, "field 'progressBar'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends CourseChapterListFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind() throws instead of succeeding quietly, so lifecycle code that
            // releases the bindings twice fails at once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.chapterListRecyclerView = null;
            target.progressBar = null;
        }
    }
}

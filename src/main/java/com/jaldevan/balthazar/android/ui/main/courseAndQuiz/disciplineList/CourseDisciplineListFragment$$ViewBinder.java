/*
 * Connects CourseDisciplineListFragment's three view fields to views in its layout and clears them
 * again. bind looks up the recycler view, error view and progress bar by id in the given source
 * and assigns them to the target, then returns an InnerUnbinder that holds the target. The
 * fragment keeps that unbinder and calls unbind once when its view is destroyed.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class CourseDisciplineListFragment$$ViewBinder<T extends CourseDisciplineListFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each lookup uses the required form, and the description string names the field being
        // filled for that lookup.
        view = finder.findRequiredView(source, R.id.course_discipline_list_recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.course_discipline_list_recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.course_discipline_list_errorview, "field 'errorView'");
        target.errorView = finder.castView(view, R.id.course_discipline_list_errorview, "field 'errorView'");
        view = finder.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
        // The progress bar is stored as a plain View, so unlike the two fields above it needs no
        // cast.
        target.progressBar = view;
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends CourseDisciplineListFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call fails here because the first call sets target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Nulls every field that bind assigned, so the fragment holds no views from its destroyed
         * layout.
         */
        protected void unbind(T target) {
            target.recyclerView = null;
            target.errorView = null;
            target.progressBar = null;
        }
    }
}

/*
 * Wires the playlist fragment's list, error view and progress bar to the views found by id in its
 * inflated layout. It returns an unbinder that clears those fields once, when the fragment's view
 * is torn down.
 */
package com.jaldevan.balthazar.android.ui.main.home.playlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class MyPlaylistFragment$$ViewBinder<T extends MyPlaylistFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted field description if the id is missing, so
        // binding fails unless the layout has all three views.
        view = finder.findRequiredView(source, R.id.list_recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.list_recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.list_errorview, "field 'errorView'");
        target.errorView = finder.castView(view, R.id.list_errorview, "field 'errorView'");
        view = finder.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
        // The progress bar field is a plain View, so it is assigned without a cast.
        target.progressBar = view;
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    /**
     * Holds the bound fragment until the first unbind so it can clear that fragment's view fields.
     */
    protected static class InnerUnbinder<T extends MyPlaylistFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * The target is nulled after clearing, so a second unbind throws IllegalStateException
         * instead of running again.
         */
        @Override public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * Protected so a subclass can clear extra fields on top of these three.
         */
        protected void unbind(T target) {
            target.recyclerView = null;
            target.errorView = null;
            target.progressBar = null;
        }
    }
}

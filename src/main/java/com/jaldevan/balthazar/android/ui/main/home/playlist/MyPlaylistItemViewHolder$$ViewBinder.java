/*
 * Binds a playlist row's title text and playback button from its inflated item layout. It returns
 * an unbinder that clears both fields once.
 */
package com.jaldevan.balthazar.android.ui.main.home.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class MyPlaylistItemViewHolder$$ViewBinder<T extends MyPlaylistItemViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // A missing id makes findRequiredView fail with the quoted field description; castView
        // then casts the view to the field's type, TextView here.
        view = finder.findRequiredView(source, R.id.play_list_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.play_list_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.play_list_playback_button, "field 'playbackButtonView'");
        target.playbackButtonView = finder.castView(view, R.id.play_list_playback_button, "field 'playbackButtonView'");
        return unbinder;
    }

    /**
     * Protected so a subclass can return an unbinder that clears more fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends MyPlaylistItemViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * The target is nulled after clearing, so calling unbind a second time throws
         * IllegalStateException rather than repeating.
         */
        @Override public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * Drops the row's title and button references so the holder no longer points at its views.
         */
        protected void unbind(T target) {
            target.titleView = null;
            target.playbackButtonView = null;
        }
    }
}

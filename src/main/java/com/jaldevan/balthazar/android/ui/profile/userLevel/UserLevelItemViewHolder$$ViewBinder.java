/*
 * Binds the three text views of UserLevelItemViewHolder from the inflated goal layout and returns
 * an Unbinder that clears them. bind looks up each id with findRequiredView, casts it, and assigns
 * it to the holder's field, labelling failures with the quoted field name. The returned
 * InnerUnbinder keeps the target until unbind nulls the three fields, and a second unbind throws.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class UserLevelItemViewHolder$$ViewBinder<T extends UserLevelItemViewHolder> implements ViewBinder<T> {

    @Override 
    public Unbinder bind(Finder finder, final T target, Object source) { 
        // The unbinder is created through the overridable createUnbinder so a subclass can supply
        // its own subtype.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.user_level_goal_title_textview, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.user_level_goal_title_textview, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.user_level_goal_points_textview, "field 'pointsTextView'");
        target.pointsTextView = finder.castView(view, R.id.user_level_goal_points_textview, "field 'pointsTextView'");
        view = finder.findRequiredView(source, R.id.user_level_goal_description_textview, "field 'descriptionTextView'");
        target.descriptionTextView = finder.castView(view, R.id.user_level_goal_description_textview, "field 'descriptionTextView'");
        return unbinder;
    }
 
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends UserLevelItemViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }
        
        @Override
        public final void unbind() {
            // The null check makes unbinding one-shot, because the target is dropped after the
            // first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }
        
        /**
         * Clears the same three fields that bind assigned.
         */
        protected void unbind(T target) {
            target.titleTextView = null;
            target.pointsTextView = null;
            target.descriptionTextView = null;
        }
    }
}

/*
 * Binds the four views of UserLevelHeaderViewHolder from the inflated header layout and returns an
 * Unbinder that clears them. bind looks up each id with findRequiredView, casts it to the field's
 * type and assigns it. The quoted field names label the failure when an id is absent or has the
 * wrong type. The returned InnerUnbinder holds the target until unbind is called, which nulls all
 * four fields.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.CircularProgressBar;

public class UserLevelHeaderViewHolder$$ViewBinder<T extends UserLevelHeaderViewHolder> implements ViewBinder<T> {

    @Override 
    public Unbinder bind(Finder finder, final T target, Object source) { 
        // The unbinder comes from the overridable createUnbinder, so a subclass can return its own
        // InnerUnbinder subtype that clears extra fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.user_level_progress_percent_circularprogressbar, "field 'levelProgressCircularProgressBar'");
        target.levelProgressCircularProgressBar = finder.castView(view, R.id.user_level_progress_percent_circularprogressbar, "field 'levelProgressCircularProgressBar'");
        view = finder.findRequiredView(source, R.id.user_level_progress_textview, "field 'levelProgressTextView'");
        target.levelProgressTextView = finder.castView(view, R.id.user_level_progress_textview, "field 'levelProgressTextView'");
        view = finder.findRequiredView(source, R.id.user_level_current_level_textview, "field 'currentLevelTextView'");
        target.currentLevelTextView = finder.castView(view, R.id.user_level_current_level_textview, "field 'currentLevelTextView'");
        view = finder.findRequiredView(source, R.id.user_level_next_level_description_textview, "field 'nextLevelDescriptionTextView'");
        target.nextLevelDescriptionTextView = finder.castView(view, R.id.user_level_next_level_description_textview, "field 'nextLevelDescriptionTextView'");
        return unbinder;
    }
 
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the bound holder so that its view fields can be released later.
     */
    protected static class InnerUnbinder<T extends UserLevelHeaderViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }
        
        @Override
        public final void unbind() {
            // unbind works only once; a second call throws because the target reference was
            // already dropped.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Dropping the reference keeps the unbinder from holding the view holder after its
            // fields are cleared.
            target = null;
        }
        
        /**
         * Clears exactly the four fields that bind assigned; a subclass override can extend this.
         */
        protected void unbind(T target) {
            target.levelProgressCircularProgressBar = null;
            target.levelProgressTextView = null;
            target.currentLevelTextView = null;
            target.nextLevelDescriptionTextView = null;
        }
    }
}

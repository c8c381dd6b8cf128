/*
 * Connects TrainingAnnalsCorrectionDetailsFragment to its layout through ButterKnife. bind looks
 * up the required web view and grade button, stores them in the fragment's fields, and routes
 * debounced grade-button clicks to onGradeButtonClicked. The returned InnerUnbinder keeps the
 * button so unbind can later remove the listener and clear both fields.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class TrainingAnnalsCorrectionDetailsFragment$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted description if the id is missing from the
        // inflated layout.
        view = finder.findRequiredView(source, R.id.training_annals_correction_details_webview, "field 'correctionWebview'");
        target.correctionWebview = finder.castView(view, R.id.training_annals_correction_details_webview, "field 'correctionWebview'");
        view = finder.findRequiredView(source, R.id.training_annals_correction_details_grade_button, "field 'gradeButton' and method 'onGradeButtonClicked'");
        target.gradeButton = finder.castView(view, R.id.training_annals_correction_details_grade_button, "field 'gradeButton'");
        // The button is kept here because unbind must detach its listener after the fragment's
        // field has been cleared.
        unbinder.gradeButtonView = view;
        // The debouncing listener drops further clicks that arrive in quick succession, so one tap
        // opens at most one grade dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGradeButtonClicked();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails.TrainingAnnalsCorrectionDetailsFragment> implements Unbinder {
        private T target;

        View gradeButtonView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws rather than silently doing nothing, because target has been
            // set to null after the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.correctionWebview = null;
            gradeButtonView.setOnClickListener(null);
            target.gradeButton = null;
        }
    }
}

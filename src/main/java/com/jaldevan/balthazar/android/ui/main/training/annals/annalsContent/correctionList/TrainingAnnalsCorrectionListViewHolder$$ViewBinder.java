/*
 * Binds the three TextViews of a correction list row to the view holder's fields by resource id,
 * and fails if a required view is missing or has the wrong type. It returns an unbinder that keeps
 * the target until unbind is called, then sets all three fields to null and drops the target. A
 * second unbind call throws, because the target is already null. Subclasses can supply their own
 * unbinder through createUnbinder or extend the clearing in unbind(T).
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class TrainingAnnalsCorrectionListViewHolder$$ViewBinder<T extends TrainingAnnalsCorrectionListViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name goes into the error message when the view cannot be found or cast.
    view = finder.findRequiredView(source, R.id.item_training_annals_correction_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.item_training_annals_correction_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.item_training_annals_correction_progression_textview, "field 'progressionStatusTextView'");
    target.progressionStatusTextView = finder.castView(view, R.id.item_training_annals_correction_progression_textview, "field 'progressionStatusTextView'");
    view = finder.findRequiredView(source, R.id.item_training_annals_correction_grade_textview, "field 'progressionGradeTextView'");
    target.progressionGradeTextView = finder.castView(view, R.id.item_training_annals_correction_grade_textview, "field 'progressionGradeTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TrainingAnnalsCorrectionListViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleTextView = null;
      target.progressionStatusTextView = null;
      target.progressionGradeTextView = null;
    }
  }
}

/*
 * Fills SynchronizationProgressDialogFragment's progressBar and percentageTextView from views
 * found by id in the source. The returned unbinder nulls both fields and drops the fragment
 * reference on its one allowed call; a later call throws IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.main.synchronization;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the progress bar and the percentage of dialog_synchronization_progress.
 */
public class SynchronizationProgressDialogFragment$$ViewBinder<T extends SynchronizationProgressDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both lookups must succeed: a missing id, or a view that is not a ProgressBar or TextView,
    // makes bind throw.
    view = finder.findRequiredView(source, R.id.synchronization_progress_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.synchronization_progress_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.synchronization_progress_percentage_textview, "field 'percentageTextView'");
    target.percentageTextView = finder.castView(view, R.id.synchronization_progress_percentage_textview, "field 'percentageTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    // Subclasses may override this to return an unbinder that clears extra fields.
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SynchronizationProgressDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Only the fields are cleared here; the final unbind then drops target, so this unbinder no
      // longer references the fragment.
      target.progressBar = null;
      target.percentageTextView = null;
    }
  }
}

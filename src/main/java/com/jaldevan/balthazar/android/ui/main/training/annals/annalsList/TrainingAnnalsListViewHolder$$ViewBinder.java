/*
 * Binds the row's four text views to the TrainingAnnalsListViewHolder fields and wires clicks on
 * the row container to its onAnnalsClicked. Clicks pass through a DebouncingOnClickListener to
 * damp quick repeated taps. The container view is kept on the unbinder because unbind needs it to
 * remove the listener, while the text view fields are stored on the holder and nulled there.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class TrainingAnnalsListViewHolder$$ViewBinder<T extends TrainingAnnalsListViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout lacks this id, and castView throws if the found view
    // is not a TextView.
    view = finder.findRequiredView(source, R.id.item_training_annals_discipline_textview, "field 'disciplineTextView'");
    target.disciplineTextView = finder.castView(view, R.id.item_training_annals_discipline_textview, "field 'disciplineTextView'");
    view = finder.findRequiredView(source, R.id.item_training_annals_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.item_training_annals_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.item_training_annals_info_textview, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.item_training_annals_info_textview, "field 'infoTextView'");
    view = finder.findRequiredView(source, R.id.item_training_annals_progression_textview, "field 'progressionTextView'");
    target.progressionTextView = finder.castView(view, R.id.item_training_annals_progression_textview, "field 'progressionTextView'");
    view = finder.findRequiredView(source, R.id.item_training_annals_container, "method 'onAnnalsClicked'");
    // Stored on the unbinder, not on the holder, so that unbind can later remove the click
    // listener.
    unbinder.containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is declared final in bind so this anonymous listener can call it.
        target.onAnnalsClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TrainingAnnalsListViewHolder> implements Unbinder {
    private T target;

    View containerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.disciplineTextView = null;
      target.titleTextView = null;
      target.infoTextView = null;
      target.progressionTextView = null;
      // Removing the listener breaks the link from the container view back to the holder.
      containerView.setOnClickListener(null);
    }
  }
}

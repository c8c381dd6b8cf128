/*
 * Connects the discipline row holder to its layout: it finds each required view by id, stores it
 * in the holder's fields, and attaches debounced click listeners that call the holder's restart
 * and share handlers. The returned unbinder keeps the two clickable views, so it can later clear
 * the fields and detach both listeners.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class TrainingTestingDisciplineListViewHolder$$ViewBinder<T extends TrainingTestingDisciplineListViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_training_testing_discipline_icon_imageview, "field 'iconImageView'");
    target.iconImageView = finder.castView(view, R.id.item_training_testing_discipline_icon_imageview, "field 'iconImageView'");
    view = finder.findRequiredView(source, R.id.item_training_testing_discipline_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.item_training_testing_discipline_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.item_training_testing_discipline_progression_textview, "field 'progressionTextView'");
    target.progressionTextView = finder.castView(view, R.id.item_training_testing_discipline_progression_textview, "field 'progressionTextView'");
    view = finder.findRequiredView(source, R.id.item_training_testing_discipline_button_container, "field 'buttonsContainer'");
    target.buttonsContainer = view;
    view = finder.findRequiredView(source, R.id.item_training_testing_discipline_container, "field 'chapterContainer'");
    target.chapterContainer = view;
    // The restart button is both stored as a field and wired to a click handler. It is also kept
    // in the unbinder so its listener can be removed later.
    view = finder.findRequiredView(source, R.id.item_training_testing_discipline_restart_button, "field 'restartButton' and method 'onRestartButtonClicked'");
    target.restartButton = view;
    unbinder.restartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartButtonClicked();
      }
    });
    // The share button is not stored as a holder field. The unbinder's reference is the only way
    // its listener gets removed.
    view = finder.findRequiredView(source, R.id.item_training_testing_discipline_share_button, "method 'onShareButtonClicked'");
    unbinder.shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TrainingTestingDisciplineListViewHolder> implements Unbinder {
    private T target;

    View restartButtonView;

    View shareButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second `unbind` throws, because `target` is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.iconImageView = null;
      target.titleTextView = null;
      target.progressionTextView = null;
      target.buttonsContainer = null;
      target.chapterContainer = null;
      restartButtonView.setOnClickListener(null);
      target.restartButton = null;
      shareButtonView.setOnClickListener(null);
    }
  }
}

/*
 * Wires the favorite row's views into a MyFavoriteItemViewHolder and returns an Unbinder that
 * undoes the wiring. bind looks up each required view in the source, casts it into the holder's
 * field, and hooks the remove button to onRemoveButtonClicked. The unbinder keeps a reference to
 * the button so its listener can be detached later. The holder's constructor reaches this through
 * ButterKnife.bind.
 */
package com.jaldevan.balthazar.android.ui.main.home.favorites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class MyFavoriteItemViewHolder$$ViewBinder<T extends MyFavoriteItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the field when the layout lacks the id, so a
    // renamed id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.item_home_favorite_discipline_icon_imageview, "field 'disciplineIconImageView'");
    target.disciplineIconImageView = finder.castView(view, R.id.item_home_favorite_discipline_icon_imageview, "field 'disciplineIconImageView'");
    view = finder.findRequiredView(source, R.id.item_home_favorite_content_title_textview, "field 'contextTitleTextView'");
    target.contextTitleTextView = finder.castView(view, R.id.item_home_favorite_content_title_textview, "field 'contextTitleTextView'");
    view = finder.findRequiredView(source, R.id.item_home_favorite_progression_textview, "field 'progressionTextView'");
    target.progressionTextView = finder.castView(view, R.id.item_home_favorite_progression_textview, "field 'progressionTextView'");
    view = finder.findRequiredView(source, R.id.item_home_favorite_study_content_type_textview, "field 'studyContentTypeTitleTextView'");
    target.studyContentTypeTitleTextView = finder.castView(view, R.id.item_home_favorite_study_content_type_textview, "field 'studyContentTypeTitleTextView'");
    // progressionContainer is typed as a plain View, so no cast step is needed.
    target.progressionContainer = finder.findRequiredView(source, R.id.progression_container, "field 'progressionContainer'");
    view = finder.findRequiredView(source, R.id.remove_button, "method 'onRemoveButtonClicked'");
    unbinder.removeButtonView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so
    // quick double taps reach onRemoveButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyFavoriteItemViewHolder> implements Unbinder {
    private T target;

    View removeButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws because target is nulled after the first, so the caller must
      // unbind exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.disciplineIconImageView = null;
      target.contextTitleTextView = null;
      target.progressionTextView = null;
      target.studyContentTypeTitleTextView = null;
      target.progressionContainer = null;

      // Clearing the listener drops the anonymous listener's hold on the holder it captured.
      removeButtonView.setOnClickListener(null);
    }
  }
}

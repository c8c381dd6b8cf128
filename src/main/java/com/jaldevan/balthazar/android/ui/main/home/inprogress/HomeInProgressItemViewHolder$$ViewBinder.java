/*
 * Binds the four views of an in-progress row from a source view into
 * HomeInProgressItemViewHolder's fields, then returns an unbinder that nulls them. bind and unbind
 * touch the same four fields, so a field added to one must be added to the other.
 */
package com.jaldevan.balthazar.android.ui.main.home.inprogress;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class HomeInProgressItemViewHolder$$ViewBinder<T extends HomeInProgressItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required: a missing id fails with the quoted field name, and castView then
    // casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.item_home_in_progress_study_content_type_textview, "field 'studyContentTypeTitleTextView'");
    target.studyContentTypeTitleTextView = finder.castView(view, R.id.item_home_in_progress_study_content_type_textview, "field 'studyContentTypeTitleTextView'");
    view = finder.findRequiredView(source, R.id.item_home_in_progress_content_title_textview, "field 'contextTitleTextView'");
    target.contextTitleTextView = finder.castView(view, R.id.item_home_in_progress_content_title_textview, "field 'contextTitleTextView'");
    view = finder.findRequiredView(source, R.id.item_home_in_progress_discipline_icon_imageview, "field 'disciplineIconImageView'");
    target.disciplineIconImageView = finder.castView(view, R.id.item_home_in_progress_discipline_icon_imageview, "field 'disciplineIconImageView'");
    view = finder.findRequiredView(source, R.id.item_home_in_progress_progression_textview, "field 'progressionTextView'");
    target.progressionTextView = finder.castView(view, R.id.item_home_in_progress_progression_textview, "field 'progressionTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeInProgressItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since target is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that does the clearing; the public unbind wraps it with the null check.
     */
    protected void unbind(T target) {
      target.studyContentTypeTitleTextView = null;
      target.contextTitleTextView = null;
      target.disciplineIconImageView = null;
      target.progressionTextView = null;
    }
  }
}

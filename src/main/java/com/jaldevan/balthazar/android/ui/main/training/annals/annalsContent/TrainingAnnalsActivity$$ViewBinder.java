/*
 * Looks up the activity's tab layout, content pager, toolbar title and error view by id in the
 * source, casting each to its field's type, and returns an Unbinder that nulls all four fields.
 * findRequiredView throws when an id is absent, and its message names the field, so a layout
 * missing one of these views fails when binding. The returned unbinder works once; a second unbind
 * throws IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class TrainingAnnalsActivity$$ViewBinder<T extends TrainingAnnalsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookup. createUnbinder is protected, so a subclass binder can supply an
    // unbinder that clears more fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.training_annals_tablayout, "field 'annalsTabLayout'");
    target.annalsTabLayout = finder.castView(view, R.id.training_annals_tablayout, "field 'annalsTabLayout'");
    view = finder.findRequiredView(source, R.id.training_annals_main_content_viewpager, "field 'contentViewPager'");
    target.contentViewPager = finder.castView(view, R.id.training_annals_main_content_viewpager, "field 'contentViewPager'");
    view = finder.findRequiredView(source, R.id.training_annals_title_textview, "field 'toolbarTitleTextView'");
    target.toolbarTitleTextView = finder.castView(view, R.id.training_annals_title_textview, "field 'toolbarTitleTextView'");
    view = finder.findRequiredView(source, R.id.training_annals_errorview, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.training_annals_errorview, "field 'errorView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TrainingAnnalsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, which is how a repeated unbind is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Clears the same four fields that bind set.
      target.annalsTabLayout = null;
      target.contentViewPager = null;
      target.toolbarTitleTextView = null;
      target.errorView = null;
    }
  }
}

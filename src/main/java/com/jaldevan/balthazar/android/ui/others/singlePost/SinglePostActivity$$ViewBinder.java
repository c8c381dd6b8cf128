/*
 * Connects SinglePostActivity's five view fields to the views of its layout, and clears them again
 * through the returned Unbinder. bind looks up each id in source, casts the view to the field's
 * type and stores it; the quoted field name only labels the failure when a view is missing or of
 * the wrong type. The Unbinder keeps the target until unbind is called once.
 */
package com.jaldevan.balthazar.android.ui.others.singlePost;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

/**
 * Binds SinglePostActivity's view fields.
 */
public class SinglePostActivity$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.others.singlePost.SinglePostActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every bound field
    // is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.activity_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.activity_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_toolbar_title_textview, "field 'titleTextView'");
    target.titleTextView = (TextView) finder.castView(view, R.id.activity_toolbar_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.single_post_content_textview, "field 'contentTextView'");
    target.contentTextView = (TextView) finder.castView(view, R.id.single_post_content_textview, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.single_post_progressbar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.single_post_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.single_post_errorview, "field 'errorView'");
    target.errorView = (ErrorView) finder.castView(view, R.id.single_post_errorview, "field 'errorView'");
    return unbinder;
  }

  /**
   * A subclass of this binder can override it to return an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.others.singlePost.SinglePostActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, and nulling target afterwards drops this object's reference to the
      // activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.titleTextView = null;
      target.contentTextView = null;
      target.progressBar = null;
      target.errorView = null;
    }
  }
}

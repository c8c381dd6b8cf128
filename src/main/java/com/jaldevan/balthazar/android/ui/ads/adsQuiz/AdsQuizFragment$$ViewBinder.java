/*
 * Finds the ad image view and its progress bar inside the source view and stores them in the
 * fragment's fields. It returns an unbinder that clears both fields again.
 */
package com.jaldevan.balthazar.android.ui.ads.adsQuiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class AdsQuizFragment$$ViewBinder<T extends AdsQuizFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given field description when the id is not in the inflated
    // layout, so a layout missing either view is reported at bind time.
    view = finder.findRequiredView(source, R.id.quiz_ad_imageview, "field 'adImageView'");
    target.adImageView = finder.castView(view, R.id.quiz_ad_imageview, "field 'adImageView'");
    view = finder.findRequiredView(source, R.id.quiz_ad_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.quiz_ad_progressbar, "field 'progressBar'");
    return unbinder;
  }

  /**
   * This is a hook that subclasses can override to supply an unbinder that also clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AdsQuizFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.adImageView = null;
      target.progressBar = null;
    }
  }
}

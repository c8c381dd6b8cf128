/*
 * Binds the interstitial activity's views. bind looks up the required ad image view and close
 * button in the source, assigns the image view to the target's field, and routes close-button
 * clicks through a debouncing listener to onAdCloseButtonClicked. The returned InnerUnbinder keeps
 * the target and the close button so that unbind can later null the field and drop the listener,
 * and it can be unbound only once.
 */
package com.jaldevan.balthazar.android.ui.ads.interstitial;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class InterstitialAdActivity$$ViewBinder<T extends InterstitialAdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If the id is absent, findRequiredView throws, and the description string names the member in
    // that error.
    view = finder.findRequiredView(source, R.id.interstitial_ad_imageview, "field 'adImageView'");
    target.adImageView = finder.castView(view, R.id.interstitial_ad_imageview, "field 'adImageView'");
    view = finder.findRequiredView(source, R.id.interstitial_ad_close_button, "method 'onAdCloseButtonClicked'");
    // The close button is kept on the unbinder because the target has no field for it, and unbind
    // still needs it to clear the listener.
    unbinder.closeButton = view;
    // The debouncing listener drops clicks that arrive before the previous click's reset has run,
    // so a double tap calls onAdCloseButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAdCloseButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends InterstitialAdActivity> implements Unbinder {
    private T target;

    View closeButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that are already cleared, so a second unbind call throws
      // instead of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This is protected so that a subclass can clear extra bindings; the final unbind() guards it
     * and then nulls target.
     */
    protected void unbind(T target) {
      target.adImageView = null;

      closeButton.setOnClickListener(null);
    }
  }
}

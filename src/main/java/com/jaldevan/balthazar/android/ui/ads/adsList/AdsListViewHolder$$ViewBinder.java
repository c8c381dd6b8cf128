/*
 * Binds an AdsListViewHolder's adImageView to the required item_list_ad_imageview view and returns
 * an unbinder that sets that field back to null.
 */
package com.jaldevan.balthazar.android.ui.ads.adsList;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class AdsListViewHolder$$ViewBinder<T extends AdsListViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_list_ad_imageview, "field 'adImageView'");
    target.adImageView = finder.castView(view, R.id.item_list_ad_imageview, "field 'adImageView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AdsListViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after unbinding, so a second unbind() throws instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclass unbinders can override this to clear further fields.
     */
    protected void unbind(T target) {
      target.adImageView = null;
    }
  }
}

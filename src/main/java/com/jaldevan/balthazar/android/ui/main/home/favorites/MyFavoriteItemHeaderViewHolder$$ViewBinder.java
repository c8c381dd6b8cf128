/*
 * Wires the header view holder's title field to its text view and clears it again on unbind. bind
 * looks up the view by id, fails if that view is absent, and returns an unbinder tied to the
 * target.
 */
package com.jaldevan.balthazar.android.ui.main.home.favorites;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class MyFavoriteItemHeaderViewHolder$$ViewBinder<T extends MyFavoriteItemHeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_header_my_favorite_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.item_header_my_favorite_textview, "field 'titleTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyFavoriteItemHeaderViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws: the target reference is dropped after the field is cleared, so a
      // second call finds null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleTextView = null;
    }
  }
}

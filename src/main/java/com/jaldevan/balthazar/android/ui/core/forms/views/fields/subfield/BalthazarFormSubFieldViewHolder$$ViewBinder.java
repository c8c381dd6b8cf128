/*
 * Binds the row's title TextView and separator view by id into the view holder, and returns an
 * unbinder that nulls both references.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class BalthazarFormSubFieldViewHolder$$ViewBinder<T extends BalthazarFormSubFieldViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_form_subfield_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.item_form_subfield_title_textview, "field 'titleTextView'");
    // The separator is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.item_form_subfield_separator, "field 'separatorView'");
    target.separatorView = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BalthazarFormSubFieldViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Single use: target is cleared after the first call, so calling unbind again throws instead
     * of clearing fields twice.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears only the fields bound above; a field added to bind must also be cleared here.
     */
    protected void unbind(T target) {
      target.titleTextView = null;
      target.separatorView = null;
    }
  }
}

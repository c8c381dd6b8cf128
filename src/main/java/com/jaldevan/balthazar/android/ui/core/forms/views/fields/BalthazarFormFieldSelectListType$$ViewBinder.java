/*
 * Extends the abstract text field's bindings so that clicks on the value edit text call
 * onFieldClick. createUnbinder is overridden, so super.bind hands back this subclass's
 * InnerUnbinder and the cast in bind holds. unbind clears the parent's bindings first, then
 * removes this click listener.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jaldevan.balthazar.android.R;

public class BalthazarFormFieldSelectListType$$ViewBinder<T extends BalthazarFormFieldSelectListType> extends BalthazarFormFieldAbstractTextType$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The parent binds its views first, and the cast relies on createUnbinder below being the one
    // super.bind calls.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.form_field_text_edittext, "method 'onFieldClick'");
    // Stored so unbind can detach the click listener later.
    unbinder.fieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFieldClick();
      }
    });
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BalthazarFormFieldSelectListType> extends BalthazarFormFieldAbstractTextType$$ViewBinder.InnerUnbinder<T> {
    View fieldView;

    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      super.unbind(target);
      // Runs after the parent's cleanup, which has already checked that bindings were not cleared
      // before.
      fieldView.setOnClickListener(null);
    }
  }
}

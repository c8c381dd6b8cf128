/*
 * Binds the sub-field dialog's title text, options list and validate button from a source view
 * into the fragment's fields. It also wires the button to the fragment's onValidateButtonClicked
 * and returns an unbinder that later clears those fields. The unbinder keeps its own reference to
 * the button so it can detach the click listener, and it may be used only once.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class BalthazarFormSubFieldDialogFragment$$ViewBinder<T extends BalthazarFormSubFieldDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that it can record the button view as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.form_subfield_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.form_subfield_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.form_subfield_options_recyclerview, "field 'optionsRecyclerView'");
    target.optionsRecyclerView = finder.castView(view, R.id.form_subfield_options_recyclerview, "field 'optionsRecyclerView'");
    // The description names both the field and the click method, so a missing view is reported
    // against both.
    view = finder.findRequiredView(source, R.id.form_subfield_validate_button, "field 'validateButton' and method 'onValidateButtonClicked'");
    target.validateButton = view;
    unbinder.validateButtonView = view;
    // The debouncing listener ignores taps that come in quick succession, so the validate action
    // is not started twice by one rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BalthazarFormSubFieldDialogFragment> implements Unbinder {
    private T target;

    View validateButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first call and that null
      // marks the bindings as cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleTextView = null;
      target.optionsRecyclerView = null;
      // The listener is removed through the stored validateButtonView rather than through the
      // target's field, because the next line sets that field to null.
      validateButtonView.setOnClickListener(null);
      target.validateButton = null;
    }
  }
}

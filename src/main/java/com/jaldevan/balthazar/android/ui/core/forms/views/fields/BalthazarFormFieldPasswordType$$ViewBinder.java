/*
 * Binds the password field's child views by resource id into the target's fields and wires the
 * edit text's editor action and the show button's click back to target methods. It returns an
 * unbinder that keeps the two views that received listeners. Calling unbind on it detaches those
 * listeners and nulls every bound field, and a second call throws IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class BalthazarFormFieldPasswordType$$ViewBinder<T extends BalthazarFormFieldPasswordType> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that views given listeners can be recorded on it as they
    // are bound. Being protected, createUnbinder lets a subclass return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.form_field_password_label_textview, "field 'labelTextView'");
    target.labelTextView = finder.castView(view, R.id.form_field_password_label_textview, "field 'labelTextView'");
    view = finder.findRequiredView(source, R.id.form_field_password_edittext, "field 'editText' and method 'onEditorAction'");
    target.editText = finder.castView(view, R.id.form_field_password_edittext, "field 'editText'");
    // The view is also kept on the unbinder, so unbind removes the listener from this exact view
    // rather than reading it back from the target.
    unbinder.editTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.form_field_password_secure_show_textview, "field 'secureShowButton' and method 'onSecureShowButtonClicked'");
    target.secureShowButton = finder.castView(view, R.id.form_field_password_secure_show_textview, "field 'secureShowButton'");
    unbinder.secureShowView = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap does not toggle
    // visibility twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecureShowButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.form_field_password_right_text_textview, "field 'rightTextView'");
    target.rightTextView = finder.castView(view, R.id.form_field_password_right_text_textview, "field 'rightTextView'");
    view = finder.findRequiredView(source, R.id.form_field_password_error_textview, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.form_field_password_error_textview, "field 'errorTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BalthazarFormFieldPasswordType> implements Unbinder {
    private T target;

    View editTextView;

    View secureShowView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is cleared after the first unbind, so this guard makes a repeated call fail
      // instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each view with a listener has that listener removed before the matching target field is
     * nulled. The plain text views only need their fields cleared.
     */
    protected void unbind(T target) {
      target.labelTextView = null;

      ((TextView) editTextView).setOnEditorActionListener(null);
      target.editText = null;

      secureShowView.setOnClickListener(null);
      target.secureShowButton = null;

      target.rightTextView = null;
      target.errorTextView = null;
    }
  }
}

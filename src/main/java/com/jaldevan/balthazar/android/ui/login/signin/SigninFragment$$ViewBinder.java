/*
 * Connects SigninFragment's layout to the fragment. bind finds the two edit texts and the
 * forgotten password button in the inflated view, stores the edit texts on the target and wires
 * the button to the fragment's handler. The returned unbinder keeps the button so that unbind can
 * remove its listener and clear the fields. Unbind may be called only once; a second call throws
 * IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.login.signin;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

/**
 * Binds SigninFragment's fields and its forgotten password click handler.
 */
public class SigninFragment$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.login.signin.SigninFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the layout lacks the id, and the description string names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.signin_email_edittext, "field 'emailEditText'");
    target.emailEditText = (EditText) finder.castView(view, R.id.signin_email_edittext, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.signin_password_edittext, "field 'passwordEditText'");
    target.passwordEditText = (EditText) finder.castView(view, R.id.signin_password_edittext, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.signin_forgot_password_button, "method 'onForgotPasswordButtonClicked'");
    // The button is kept on the unbinder, not the fragment, because only its click method is bound
    // and the fragment has no field for it.
    unbinder.forgotPasswordButton = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.login.signin.SigninFragment> implements Unbinder {
    private T target;

    View forgotPasswordButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target also serves as the bound flag, since it becomes null after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing the listener drops the anonymous class's reference to the fragment, and nulling
      // the fields frees the destroyed views while the fragment itself lives on.
      forgotPasswordButton.setOnClickListener(null);
      target.emailEditText = null;
      target.passwordEditText = null;
    }
  }
}

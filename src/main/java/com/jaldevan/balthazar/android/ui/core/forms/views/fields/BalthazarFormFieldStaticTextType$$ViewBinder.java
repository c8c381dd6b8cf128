/*
 * Binds the static text field's TextView by id into the target's staticTextTextView, and returns
 * an unbinder that clears that reference again.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class BalthazarFormFieldStaticTextType$$ViewBinder<T extends BalthazarFormFieldStaticTextType> implements ViewBinder<T> {

    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // If the layout lacks this id, findRequiredView fails with an exception naming the field
        // instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.form_field_statictext_textview, "field 'staticTextTextView'");
        target.staticTextTextView = finder.castView(view, R.id.form_field_statictext_textview, "field 'staticTextTextView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends BalthazarFormFieldStaticTextType> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Works once: after the first call target is null, so a second unbind throws instead of
         * touching a released view.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.staticTextTextView = null;
        }
    }
}

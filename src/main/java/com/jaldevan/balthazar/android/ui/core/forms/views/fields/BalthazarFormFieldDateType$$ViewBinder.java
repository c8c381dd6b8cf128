/*
 * Extends the text-field binding for date fields. After the parent binds the label, value and
 * error views, it also routes clicks on the value box to onFieldClick. Its unbinder subclass keeps
 * that view, so unbinding clears the parent's fields and then removes the click listener.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jaldevan.balthazar.android.R;

public class BalthazarFormFieldDateType$$ViewBinder<T extends BalthazarFormFieldDateType> extends BalthazarFormFieldAbstractTextType$$ViewBinder<T> {

    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds because createUnbinder is overridden here, so the parent's bind builds
        // this class's unbinder.
        InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.form_field_text_edittext, "method 'onFieldClick'");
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

    protected static class InnerUnbinder<T extends BalthazarFormFieldDateType>
            extends BalthazarFormFieldAbstractTextType$$ViewBinder.InnerUnbinder<T> {

        View fieldView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override protected void unbind(T target) {
            super.unbind(target);
            // Runs after the parent nulls the target's fields; it uses the unbinder's own view
            // reference, so clearing the listener still works.
            fieldView.setOnClickListener(null);
        }
    }
}

/*
 * Connects a checkbox form field to its checkbox and label views, and routes checkbox clicks to
 * the field's onCheckboxClicked. bind finds each required view by id, stores it in the target, and
 * keeps the checkbox view on the unbinder so its click listener can be removed later. unbind runs
 * once: it detaches the listener, nulls both target fields and drops the target, so a second call
 * throws.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class BalthazarFormFieldCheckboxType$$ViewBinder<T extends BalthazarFormFieldCheckboxType> implements ViewBinder<T> {

    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.form_field_checkbox_checkbox, "field 'checkBox' and method 'onCheckboxClicked'");
        target.checkBox = finder.castView(view, R.id.form_field_checkbox_checkbox, "field 'checkBox'");
        // Held on the unbinder so unbind can detach the click listener through its own reference
        // rather than the target's field.
        unbinder.checkBoxView = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckboxClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.form_field_checkbox_label_textview, "field 'labelTextView'");
        target.labelTextView = finder.castView(view, R.id.form_field_checkbox_label_textview, "field 'labelTextView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends BalthazarFormFieldCheckboxType>
            implements Unbinder {
        private T target;

        View checkBoxView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            // The listener is removed before the fields are nulled, so a checkbox that outlives
            // the binding no longer calls into the target.
            checkBoxView.setOnClickListener(null);
            target.checkBox = null;
            target.labelTextView = null;
        }
    }
}

/*
 * Wires the three views of a text form field to the field's members by resource id, and clears
 * them again later. bind finds each required view in the source, casts it into the matching target
 * field, and returns an unbinder tied to that target. Calling unbind on that unbinder nulls the
 * fields, and a second call throws. The unbinder comes from createUnbinder, so a subclass binder
 * can supply its own unbinder that also undoes extra listeners.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class BalthazarFormFieldAbstractTextType$$ViewBinder<T extends BalthazarFormFieldAbstractTextType> implements ViewBinder<T> {

    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is made first, through the overridable factory, so a subclass that calls
        // super.bind gets back its own unbinder type and can cast it.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.form_field_text_label_textview, "field 'labelTextView'");
        target.labelTextView = finder.castView(view, R.id.form_field_text_label_textview, "field 'labelTextView'");
        view = finder.findRequiredView(source, R.id.form_field_text_edittext, "field 'valueEditText'");
        target.valueEditText = finder.castView(view, R.id.form_field_text_edittext, "field 'valueEditText'");
        view = finder.findRequiredView(source, R.id.form_field_text_error_textview, "field 'errorTextView'");
        target.errorTextView = finder.castView(view, R.id.form_field_text_error_textview, "field 'errorTextView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends BalthazarFormFieldAbstractTextType>
            implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // Nulling target after the first unbind makes the unbinder single-use: a repeated call
            // hits this check and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.labelTextView = null;
            target.valueEditText = null;
            target.errorTextView = null;
        }
    }
}

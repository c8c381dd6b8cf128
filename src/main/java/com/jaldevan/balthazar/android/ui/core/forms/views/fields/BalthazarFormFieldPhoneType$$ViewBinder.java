/*
 * Connects the phone field's child views to its fields and hooks the country indicator click and
 * the phone keyboard action to the field's own methods. bind looks up each view in source by id,
 * casts it to the field's type and stores it. The two views that carry listeners are also kept on
 * an InnerUnbinder. That unbinder's unbind later detaches those listeners and nulls every bound
 * field, and it may run only once.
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

public class BalthazarFormFieldPhoneType$$ViewBinder<T extends BalthazarFormFieldPhoneType> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so the views that get listeners can be recorded on
    // it as they are bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, quoting the description string, when source lacks the id, so the
    // inflated layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.form_field_phone_country_container, "field 'countryIndicatorContainer'");
    target.countryIndicatorContainer = view;
    view = finder.findRequiredView(source, R.id.form_field_phone_country_indicator_label_textview, "field 'countryIndicatorLabelTextView'");
    target.countryIndicatorLabelTextView = finder.castView(view, R.id.form_field_phone_country_indicator_label_textview, "field 'countryIndicatorLabelTextView'");
    view = finder.findRequiredView(source, R.id.form_field_phone_country_indicator_edittext, "field 'countryIndicatorEditText' and method 'onCountryIndicatorClicked'");
    target.countryIndicatorEditText = finder.castView(view, R.id.form_field_phone_country_indicator_edittext, "field 'countryIndicatorEditText'");
    // Kept on the unbinder because target.countryIndicatorEditText is nulled during unbind, yet
    // the click listener still has to be removed from this view afterwards.
    unbinder.countryIndicatorEditTextView = view;
    // ButterKnife's debouncing listener drops further clicks that arrive before the next frame, so
    // a quick double tap opens a single picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryIndicatorClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.form_field_phone_label_textview, "field 'phoneLabelTextView'");
    target.phoneLabelTextView = finder.castView(view, R.id.form_field_phone_label_textview, "field 'phoneLabelTextView'");
    view = finder.findRequiredView(source, R.id.form_field_phone_edittext, "field 'phoneEditText' and method 'onEditorAction'");
    target.phoneEditText = finder.castView(view, R.id.form_field_phone_edittext, "field 'phoneEditText'");
    unbinder.phoneEditTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The target's return value is passed straight back, so its false result leaves the editor
        // action unconsumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.form_field_phone_error_textview, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.form_field_phone_error_textview, "field 'errorTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BalthazarFormFieldPhoneType> implements Unbinder {
    /**
     * Set to null once bindings are cleared; unbind uses that to detect a second call.
     */
    private T target;

    View countryIndicatorEditTextView;

    View phoneEditTextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.countryIndicatorContainer = null;
      target.countryIndicatorLabelTextView = null;
      // Listeners are removed through the unbinder's own view references, since the matching
      // target fields are being nulled in this same method.
      countryIndicatorEditTextView.setOnClickListener(null);
      target.countryIndicatorEditText = null;
      target.phoneLabelTextView = null;
      ((TextView) phoneEditTextView).setOnEditorActionListener(null);
      target.phoneEditText = null;
      target.errorTextView = null;
    }
  }
}

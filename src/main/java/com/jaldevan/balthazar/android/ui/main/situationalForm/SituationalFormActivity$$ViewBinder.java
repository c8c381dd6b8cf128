/*
 * Fills SituationalFormActivity's annotated fields from its views and a string resource, and wires
 * the validate button's click. It returns an Unbinder that reverses this. Each view is looked up
 * by id and must exist. The unbinder keeps its own reference to the validate button so that
 * unbinding can still remove the click listener after the activity field has been cleared.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class SituationalFormActivity$$ViewBinder<T extends SituationalFormActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is not in the layout, and the message names the field for
    // diagnosis.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.list_error_view, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.list_error_view, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
    // The field is typed as a plain View, so no cast is needed.
    target.progressBar = view;
    view = finder.findRequiredView(source, R.id.validate_button, "field 'validateButton' and method 'onValidateButtonClicked'");
    target.validateButton = finder.castView(view, R.id.validate_button, "field 'validateButton'");
    unbinder.validateButton = view;
    // The call to onValidateButtonClicked is wrapped in ButterKnife's debouncing listener, which
    // filters repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidateButtonClicked();
      }
    });
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // The toolbar title is read from resources here, so it is set before onCreate's init methods
    // use it.
    target.title = res.getString(R.string.situationalFormScreen_header_labe_text);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SituationalFormActivity> implements Unbinder {
    private T target;

    View validateButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind is rejected, because the target reference is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.errorView = null;
      target.progressBar = null;
      // Uses the unbinder's own reference, since the activity field is nulled on the next line.
      validateButton.setOnClickListener(null);
      target.validateButton = null;
    }
  }
}

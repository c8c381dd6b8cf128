/*
 * Binds the title, description and action label views of a catalogue row holder to its fields. It
 * returns an unbinder that sets them back to null once.
 */
package com.jaldevan.balthazar.android.ui.main.catalogApps;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the title, the description and the action label of item_application_catalog.
 */
public class ApplicationCatalogAdapter$ApplicationCatalogViewHolder$$ViewBinder<T extends ApplicationCatalogAdapter.ApplicationCatalogViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, and the description names the field so a missing id can be traced.
    view = finder.findRequiredView(source, R.id.item_application_catalog_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.item_application_catalog_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.item_application_catalog_content_textview, "field 'contentTextView'");
    target.contentTextView = finder.castView(view, R.id.item_application_catalog_content_textview, "field 'contentTextView'");
    view = finder.findRequiredView(source, R.id.item_application_catalog_action_textview, "field 'actionTextView'");
    target.actionTextView = finder.castView(view, R.id.item_application_catalog_action_textview, "field 'actionTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ApplicationCatalogAdapter.ApplicationCatalogViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call clears the fields and drops the target; any later call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same three fields that bind set.
     */
    protected void unbind(T target) {
      target.titleTextView = null;
      target.contentTextView = null;
      target.actionTextView = null;
    }
  }
}

/*
 * Fills SearchActivity's search field, result list and error view from its layout by id, and gives
 * back an Unbinder that nulls the three fields again. Each lookup fails with the quoted field name
 * when the view is missing or cannot be cast.
 */
package com.jaldevan.balthazar.android.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

/**
 * Binds the search field, the result list and the no-result view of activity_search.
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.search_edittext, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.search_edittext, "field 'searchEditText'");
    view = finder.findRequiredView(source, R.id.list_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.list_errorview, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.list_errorview, "field 'errorView'");
    return unbinder;
  }

  /**
   * Overridable so a binder for a subclass of the activity can clear more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Rejects a second call, then forgets the activity so the unbinder holds no reference to it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same three fields that bind set.
     */
    protected void unbind(T target) {
      target.searchEditText = null;
      target.recyclerView = null;
      target.errorView = null;
    }
  }
}

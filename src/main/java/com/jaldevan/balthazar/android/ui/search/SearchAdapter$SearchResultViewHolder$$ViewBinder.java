/*
 * Fills a search row holder's title and detail text views from its item view and returns an
 * Unbinder that nulls them. Each required lookup fails with the quoted field name when the view is
 * absent.
 */
package com.jaldevan.balthazar.android.ui.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the title and the detail of item_search_result.
 */
public class SearchAdapter$SearchResultViewHolder$$ViewBinder<T extends SearchAdapter.SearchResultViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // source is the item view passed to ButterKnife.bind by the holder's constructor.
    view = finder.findRequiredView(source, R.id.item_search_result_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.item_search_result_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.item_search_result_detail_textview, "field 'detailTextView'");
    target.detailTextView = finder.castView(view, R.id.item_search_result_detail_textview, "field 'detailTextView'");
    return unbinder;
  }

  /**
   * Overridable for holder subclasses with more fields to clear.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchAdapter.SearchResultViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws; target is dropped only after its fields are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleTextView = null;
      target.detailTextView = null;
    }
  }
}

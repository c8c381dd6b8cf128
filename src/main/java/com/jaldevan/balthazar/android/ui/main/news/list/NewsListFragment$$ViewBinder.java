/*
 * Assigns the fragment's RecyclerView from the inflated layout and returns an unbinder that clears
 * it again. The unbinder holds the fragment until its single unbind call; calling it again throws.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the list of fragment_simple_list.
 */
public class NewsListFragment$$ViewBinder<T extends NewsListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list_recyclerview, "field 'recyclerView'");
    // castView converts the found View to RecyclerView, the field's declared type.
    target.recyclerView = finder.castView(view, R.id.list_recyclerview, "field 'recyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NewsListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The null target marks bindings already cleared, so the fragment must unbind only once per
      // bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Nulling the field lets the destroyed view hierarchy be released while the fragment lives
      // on.
      target.recyclerView = null;
    }
  }
}

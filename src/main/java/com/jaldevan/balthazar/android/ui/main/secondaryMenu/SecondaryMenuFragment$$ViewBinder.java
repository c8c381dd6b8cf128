/*
 * Stores the RecyclerView found under secondary_menu_category_list_recyclerview into
 * SecondaryMenuFragment.recyclerView, and returns an unbinder that nulls the field on a single
 * unbind call.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the category list of fragment_secondary_menu.
 */
public class SecondaryMenuFragment$$ViewBinder<T extends SecondaryMenuFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Throws if the id is absent from the source; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.secondary_menu_category_list_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.secondary_menu_category_list_recyclerview, "field 'recyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    // Overridable, so a subclass can return an InnerUnbinder subclass that clears more fields.
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SecondaryMenuFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, since after the first one target is null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
    }
  }
}

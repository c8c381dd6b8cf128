/*
 * Connects a PartnersListFragment's recyclerView and progressBar fields to views found in its
 * inflated layout. It returns an Unbinder that clears those fields again. bind looks up both views
 * by id as required views, and the Unbinder can be used only once.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class PartnersListFragment$$ViewBinder<T extends PartnersListFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the given field, when the id is missing, so a layout without
    // either view fails as soon as it is bound.
    view = (View) finder.findRequiredView(source, R.id.list_recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.list_recyclerview, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.list_progressbar, "field 'progressBar'");
    target.progressBar = (View) (view);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PartnersListFragment> implements Unbinder {

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws, because target is set to null after the first call. Clearing the
     * fields lets the fragment drop its view references once its view is destroyed.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbind(target);

      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.progressBar = null;
    }
  }
}

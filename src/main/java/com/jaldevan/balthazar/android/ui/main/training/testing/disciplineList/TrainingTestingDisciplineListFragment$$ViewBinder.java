/*
 * Connects the fragment's list and error view fields to views looked up by id in the layout, and
 * returns an unbinder that clears them again. bind finds each view, casts it to the field's type
 * and stores it on the target. The returned InnerUnbinder keeps the target until its single
 * allowed unbind call.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class TrainingTestingDisciplineListFragment$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList.TrainingTestingDisciplineListFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is handed to the finder with each lookup and cast, so a failure on
    // either id identifies which field it concerns.
    view = finder.findRequiredView(source, R.id.training_testing_discipline_list_recyclerview, "field 'disciplineRecyclerView'");
    target.disciplineRecyclerView = finder.castView(view, R.id.training_testing_discipline_list_recyclerview, "field 'disciplineRecyclerView'");
    view = finder.findRequiredView(source, R.id.training_testing_discipline_list_errorview, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.training_testing_discipline_list_errorview, "field 'errorView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList.TrainingTestingDisciplineListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulling the fields drops the fragment's references to the destroyed views.
     */
    protected void unbind(T target) {
      target.disciplineRecyclerView = null;
      target.errorView = null;
    }
  }
}

/*
 * Connects a CourseDisciplineListViewHolder to its item layout. bind finds the icon, title, quiz
 * button and course button by id, stores them in the holder's fields, and attaches click listeners
 * that call the holder's onQuizButtonClicked and onCourseButtonClicked. The returned InnerUnbinder
 * keeps both button views so that unbind can remove their listeners and null the holder's fields.
 * It can be used only once.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class CourseDisciplineListAdapter$CourseDisciplineListViewHolder$$ViewBinder<T extends CourseDisciplineListAdapter.CourseDisciplineListViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the source, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.item_course_discipline_icon_imageview, "field 'iconImageView'");
    target.iconImageView = finder.castView(view, R.id.item_course_discipline_icon_imageview, "field 'iconImageView'");
    view = finder.findRequiredView(source, R.id.item_course_discipline_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.item_course_discipline_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.item_course_discipline_quiz_button, "field 'quizButton' and method 'onQuizButtonClicked'");
    target.quizButton = view;
    // The unbinder keeps its own reference so that unbind can clear the listener independently of
    // the holder's fields.
    unbinder.quizButtonView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly, so one tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuizButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.item_course_discipline_course_button, "field 'courseButton' and method 'onCourseButtonClicked'");
    target.courseButton = view;
    unbinder.courseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CourseDisciplineListAdapter.CourseDisciplineListViewHolder> implements Unbinder {
    private T target;

    View quizButtonView;

    View courseButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removing the listeners stops the views from keeping the anonymous listeners, and through
     * them the holder, reachable.
     */
    protected void unbind(T target) {
      target.iconImageView = null;
      target.titleTextView = null;
      quizButtonView.setOnClickListener(null);
      target.quizButton = null;
      courseButtonView.setOnClickListener(null);
      target.courseButton = null;
    }
  }
}

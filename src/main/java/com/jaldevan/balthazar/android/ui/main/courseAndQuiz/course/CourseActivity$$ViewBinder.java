/*
 * Binds the five view fields of the course screen from its layout and hands back an object that
 * later clears them. bind looks up each view by id through the Finder, casts it to the field's
 * type and assigns it to the target. A missing view fails with the quoted field name in the error.
 * The returned unbinder holds the target until unbind runs, then nulls the same five fields.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

public class CourseActivity$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, and bind returns it only after all five fields
    // are assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.course_toolbar_title_textview, "field 'screenToolbarTextView'");
    target.screenToolbarTextView = finder.castView(view, R.id.course_toolbar_title_textview, "field 'screenToolbarTextView'");
    view = finder.findRequiredView(source, R.id.course_tablayout, "field 'courseTabLayout'");
    target.courseTabLayout = finder.castView(view, R.id.course_tablayout, "field 'courseTabLayout'");
    view = finder.findRequiredView(source, R.id.course_main_content_viewpager, "field 'courseViewPager'");
    target.courseViewPager = finder.castView(view, R.id.course_main_content_viewpager, "field 'courseViewPager'");
    view = finder.findRequiredView(source, R.id.course_empty_errorview, "field 'emptyErrorView'");
    target.emptyErrorView = finder.castView(view, R.id.course_empty_errorview, "field 'emptyErrorView'");
    view = finder.findRequiredView(source, R.id.course_banner_ad_imageview, "field 'adBannerImageView'");
    target.adBannerImageView = finder.castView(view, R.id.course_banner_ad_imageview, "field 'adBannerImageView'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass can return its own InnerUnbinder that clears more
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must clear exactly the fields that bind assigns, so keep both lists in step when a view
     * is added.
     */
    protected void unbind(T target) {
      target.screenToolbarTextView = null;
      target.courseTabLayout = null;
      target.courseViewPager = null;
      target.emptyErrorView = null;
      target.adBannerImageView = null;
    }
  }
}

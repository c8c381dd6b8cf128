/*
 * Binds a CourseChapterListViewHolder to its inflated row. bind looks up each required view by id
 * from the source and stores it in the holder's fields, casting where the field is typed. It also
 * wires four click listeners to the holder's handler methods and loads one drawable and two colors
 * from the source context's resources and theme. The returned InnerUnbinder keeps the clickable
 * views so that unbind can later detach their listeners and null the holder's view fields, and it
 * may be called only once per bind.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

/**
 * Must share the holder's package because it assigns the holder's package-private fields directly.
 */
public class CourseChapterListViewHolder$$ViewBinder<T extends CourseChapterListViewHolder> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails when the id is absent, and the quoted description names the
   * field or method that needed it, so a layout missing any of these ids cannot be bound.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_course_chapter_container, "field 'chapterContainer'");
    target.chapterContainer = view;
    view = finder.findRequiredView(source, R.id.item_course_chapter_number_textview, "field 'chapterNumberTextView'");
    target.chapterNumberTextView = finder.castView(view, R.id.item_course_chapter_number_textview, "field 'chapterNumberTextView'");
    view = finder.findRequiredView(source, R.id.item_course_chapter_label_textview, "field 'chapterLabelTextView'");
    target.chapterLabelTextView = finder.castView(view, R.id.item_course_chapter_label_textview, "field 'chapterLabelTextView'");
    view = finder.findRequiredView(source, R.id.item_course_chapter_progression_textview, "field 'chapterProgressionTextView'");
    target.chapterProgressionTextView = finder.castView(view, R.id.item_course_chapter_progression_textview, "field 'chapterProgressionTextView'");
    view = finder.findRequiredView(source, R.id.item_course_chapter_button_container, "field 'buttonsContainer'");
    target.buttonsContainer = view;
    view = finder.findRequiredView(source, R.id.item_course_chapter_restart_button, "field 'restartButton' and method 'onRestartButtonClicked'");
    target.restartButton = view;
    // The unbinder keeps its own reference so unbind can detach this listener without reading the
    // holder's field.
    unbinder.restartButtonView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession; the
    // clicked view argument is ignored because the handler takes no parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.item_course_chapter_podcast_button, "field 'podcastButton' and method 'onPodcastButtonClicked'");
    target.podcastButton = view;
    unbinder.podcastButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPodcastButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.item_course_chapter_podcast_button_image, "field 'podcastButtonImage'");
    target.podcastButtonImage = finder.castView(view, R.id.item_course_chapter_podcast_button_image, "field 'podcastButtonImage'");
    view = finder.findRequiredView(source, R.id.item_course_chapter_fav_button, "field 'favoriteButton' and method 'onFavoriteButtonClicked'");
    target.favoriteButton = view;
    unbinder.favoriteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.item_course_chapter_fav_button_image, "field 'favoriteButtonImage'");
    target.favoriteButtonImage = finder.castView(view, R.id.item_course_chapter_fav_button_image, "field 'favoriteButtonImage'");
    // The share button has no holder field, so the unbinder holds the only reference this binding
    // keeps.
    view = finder.findRequiredView(source, R.id.item_course_chapter_share_button, "method 'onShareButtonClicked'");
    unbinder.shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClicked();
      }
    });
    // Resources are resolved through the source's context and theme, so theme-dependent colors and
    // drawables follow the row's context.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.backgroundDrawable = Utils.getDrawable(res, theme, R.drawable.shape_circle_background);
    target.colorGreen = Utils.getColor(res, theme, R.color.colorGreen);
    target.colorGreenLight = Utils.getColor(res, theme, R.color.colorGreenLight);
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Simple unbinder holds the view references that should be cleared to prevent leaks.
   */
  protected static class InnerUnbinder<T extends CourseChapterListViewHolder> implements Unbinder {
    /**
     * Set to null by unbind to mark the bindings as cleared, which makes a second unbind throw.
     */
    private T target;

    View restartButtonView;
    View podcastButtonView;
    View favoriteButtonView;
    View shareButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are detached through the views stored at bind time rather than through the
     * holder's fields. The share view is only detached, since the holder has no field for it.
     */
    protected void unbind(T target) {
      target.chapterContainer = null;
      target.chapterNumberTextView = null;
      target.chapterLabelTextView = null;
      target.chapterProgressionTextView = null;
      target.buttonsContainer = null;
      restartButtonView.setOnClickListener(null);
      target.restartButton = null;
      podcastButtonView.setOnClickListener(null);
      target.podcastButton = null;
      target.podcastButtonImage = null;
      favoriteButtonView.setOnClickListener(null);
      target.favoriteButton = null;
      target.favoriteButtonImage = null;
      shareButtonView.setOnClickListener(null);
    }
  }
}

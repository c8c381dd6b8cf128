/*
 * Looks up the three row views of a news list item and assigns them to the holder's fields, then
 * clears them on unbind. Because each lookup is required, a layout lacking one of these ids fails
 * at bind time rather than on the first update. The returned unbinder keeps the holder until
 * unbind runs once, and a second call throws.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the logo, the title and the excerpt of item_partners_list.
 */
public class NewsListAdapter$NewsListViewHolder$$ViewBinder<T extends NewsListAdapter.NewsListViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_partners_list_logo_imageview, "field 'logoImageView'");
    // castView converts the found View to the field's type, here ImageView; the text fields below
    // become TextView.
    target.logoImageView = finder.castView(view, R.id.item_partners_list_logo_imageview, "field 'logoImageView'");
    view = finder.findRequiredView(source, R.id.item_partners_list_title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.item_partners_list_title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.item_partners_list_excerpt_textview, "field 'excerptTextView'");
    target.excerptTextView = finder.castView(view, R.id.item_partners_list_excerpt_textview, "field 'excerptTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NewsListAdapter.NewsListViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the fields were already cleared by an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * After this the holder has no view references, so update must not run on it again.
     */
    protected void unbind(T target) {
      target.logoImageView = null;
      target.titleTextView = null;
      target.excerptTextView = null;
    }
  }
}

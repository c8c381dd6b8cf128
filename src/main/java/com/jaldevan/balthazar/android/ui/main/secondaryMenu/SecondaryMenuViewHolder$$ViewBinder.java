/*
 * Sets a secondary menu row's categoryIconImageView and categoryTitleTextView from views found by
 * id in the source, each cast to its field type. The returned unbinder nulls both fields and
 * releases the holder once; any later unbind throws IllegalStateException.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

/**
 * Binds the icon and the title of item_secondary_menu_category.
 */
public class SecondaryMenuViewHolder$$ViewBinder<T extends SecondaryMenuViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Lookups run in field order, so when the first id is missing the call throws and the title
    // field is left unset.
    view = finder.findRequiredView(source, R.id.item_secondary_menu_category_icon_imageview, "field 'categoryIconImageView'");
    target.categoryIconImageView = finder.castView(view, R.id.item_secondary_menu_category_icon_imageview, "field 'categoryIconImageView'");
    view = finder.findRequiredView(source, R.id.item_secondary_menu_category_title_textview, "field 'categoryTitleTextView'");
    target.categoryTitleTextView = finder.castView(view, R.id.item_secondary_menu_category_title_textview, "field 'categoryTitleTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    // InnerUnbinder is a static nested class, so it holds only the target it is given and no
    // reference to this binder.
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SecondaryMenuViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Nulling the fields lets the row views be released even while the holder object remains
      // referenced.
      target.categoryIconImageView = null;
      target.categoryTitleTextView = null;
    }
  }
}

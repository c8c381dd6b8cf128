/*
 * Connects a sponsor row holder to its layout by finding the logo image and the title and excerpt
 * text views by resource id and assigning them to the holder's fields. The returned unbinder later
 * sets those fields back to null.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class SponsorListItemViewHolder$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.main.situationalForm.SponsorListItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups, and the same instance is returned to the caller
    // once all three fields are set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is a required one, and the quoted field name serves as the description in the
    // failure message if the view is absent.
    view = finder.findRequiredView(source, R.id.item_partners_list_logo_imageview, "field 'logoImageView'");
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

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.main.situationalForm.SponsorListItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // An unbinder works once: after the first call `target` is null, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulling the fields releases the holder's references to the row's views.
     */
    protected void unbind(T target) {
      target.logoImageView = null;
      target.titleTextView = null;
      target.excerptTextView = null;
    }
  }
}

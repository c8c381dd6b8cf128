/*
 * Connects a UserProfileFragment to its inflated layout: five views are assigned to fields, and
 * three views get click listeners that forward to the fragment's handlers. The InnerUnbinder keeps
 * its own references to the three clickable views, because two of them are never stored on the
 * fragment. This lets unbind detach every listener and null the view fields once the view is gone.
 */
package com.jaldevan.balthazar.android.ui.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jaldevan.balthazar.android.R;

public class UserProfileFragment$$ViewBinder<T extends com.jaldevan.balthazar.android.ui.profile.UserProfileFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The level section container is both a field and a click target, so it is stored on the
    // fragment and also in the unbinder.
    view = finder.findRequiredView(source, R.id.user_profile_level_section_container, "field 'levelSectionContainer' and method 'onLevelMoreDetailsButtonClicked'");
    target.levelSectionContainer = view;
    unbinder.levelMoreDetailsButtonView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelMoreDetailsButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_level_textview, "field 'levelTextView'");
    target.levelTextView = (TextView) finder.castView(view, R.id.user_profile_level_textview, "field 'levelTextView'");
    view = finder.findRequiredView(source, R.id.user_profile_points_textview, "field 'pointsTextView'");
    target.pointsTextView = (TextView) finder.castView(view, R.id.user_profile_points_textview, "field 'pointsTextView'");
    view = finder.findRequiredView(source, R.id.user_profile_infos_section_container, "field 'infosSectionContainer'");
    target.infosSectionContainer = view;
    view = finder.findRequiredView(source, R.id.user_profile_infos_fields_container, "field 'infosFieldsContainer'");
    target.infosFieldsContainer = (ViewGroup) finder.castView(view, R.id.user_profile_infos_fields_container, "field 'infosFieldsContainer'");
    // The edit and logout buttons are only click targets; nothing on the fragment holds them, so
    // the unbinder keeps the reference needed to clear their listeners.
    view = finder.findRequiredView(source, R.id.user_profile_infos_edit_button, "method 'onEditUserProfileInfosButtonClicked'");
    unbinder.editUserProfileInfosButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditUserProfileInfosButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.user_profile_logout_button, "method 'onLogoutButtonClicked'");
    unbinder.logoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutButtonClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.jaldevan.balthazar.android.ui.profile.UserProfileFragment> implements Unbinder {
    private T target;

    View levelMoreDetailsButtonView;

    View editUserProfileInfosButtonView;

    View logoutButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, since target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The anonymous listeners capture target, so they are removed from the views rather than
      // left pointing at the fragment.
      levelMoreDetailsButtonView.setOnClickListener(null);
      target.levelSectionContainer = null;
      target.levelTextView = null;
      target.pointsTextView = null;
      target.infosSectionContainer = null;
      target.infosFieldsContainer = null;
      editUserProfileInfosButtonView.setOnClickListener(null);
      logoutButtonView.setOnClickListener(null);
    }
  }
}

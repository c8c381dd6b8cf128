/*
 * Shows the profile content: a level section with level title and points, a section of label/value
 * profile fields, and edit and logout buttons. The presenter drives everything through the IView
 * methods, deciding which sections are visible and what they hold, and receives every tap and
 * dialog answer. Each warning dialog is shown with this fragment as target and its own request
 * code, and the dialog's positive or negative callback is routed back to the presenter by that
 * code. Opening the level screen relies on the host being UserProfileActivity.
 */
package com.jaldevan.balthazar.android.ui.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeActivity;
import com.jaldevan.balthazar.android.ui.profile.userLevel.UserLevelFragment;

import java.util.List;

public class UserProfileFragment extends BaseMvpFragment<UserProfileFragmentMvp.IPresenter> implements UserProfileFragmentMvp.IView, SimpleDialogFragmentListener {

    /**
     * The two request codes must differ, since the dialog callbacks tell the edit and logout
     * warnings apart only by this value.
     */
    public static final int EDIT_PROFILE_WARNING_REQUEST_CODE = 53;
    public static final int LOGOUT_WARNING_DIALOG_REQUEST_CODE = 71;

    @BindView(R.id.user_profile_level_section_container) View levelSectionContainer;
    @BindView(R.id.user_profile_level_textview) TextView levelTextView;
    @BindView(R.id.user_profile_points_textview) TextView pointsTextView;
    @BindView(R.id.user_profile_infos_section_container) View infosSectionContainer;
    @BindView(R.id.user_profile_infos_fields_container) ViewGroup infosFieldsContainer;

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private Unbinder unbinder;


    public static UserProfileFragment newInstance() {
        Bundle args = new Bundle();

        UserProfileFragment fragment = new UserProfileFragment();
        // Starts with an empty argument bundle; nothing is read from it here.
        fragment.setArguments(args);

        return fragment;
    }


    /*
        Lifecycle
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs for every new view, including when the fragment returns from the back stack after
        // UserLevelFragment is popped, so the sections are refilled each time.
        presenter.loadUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the bound views and listeners of the destroyed view; nulling the field prevents
        // a second unbind, which would throw.
        unbinder.unbind();
        unbinder = null;
    }


    /*
        MVP
     */

    @Override
    protected UserProfileFragmentMvp.IPresenter createPresenter() {
        Context context = getContext();

        return new UserProfileFragmentPresenter(
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context));
    }


    /*
        IView implementation
     */

    @Override
    public void displayUserLevelSection() {
        levelSectionContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUserLevelSection() {
        levelSectionContainer.setVisibility(View.GONE);
    }

    @Override
    public void setUserLevelInfos(String currentLevelTitle, int points) {
        String levelLabelString = getString(R.string.profileUserScreen_current_level_text, currentLevelTitle);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(levelLabelString);

        levelTextView.setText(stringBuilder);
        // Both labels come from format strings: the level title and the points count are inserted
        // into their resource text.
        pointsTextView.setText(getString(R.string.profileUserScreen_current_points_text, points));
    }

    @Override
    public void displayUserInfosSection() {
        infosSectionContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUserInfosSection() {
        infosSectionContainer.setVisibility(View.GONE);
    }

    @Override
    public void setUserProfileFields(List<Pair<String, String>> userProfileFieldList) {
        // Old rows are removed first, so repeated calls replace the list instead of appending to
        // it, and a null list leaves the container empty. Example: [("Age","30"),("City","Paris")]
        // yields two rows, Age then City, in list order.
        infosFieldsContainer.removeAllViews();

        if (userProfileFieldList != null) {
            int userProfileFieldListSize = userProfileFieldList.size();

            for (int i = 0; i < userProfileFieldListSize; i++) {
                Pair<String, String> userProfileField = userProfileFieldList.get(i);
                UserProfileFieldView userProfileFieldView = new UserProfileFieldView(getContext());

                userProfileFieldView.setLabel(userProfileField.first);
                userProfileFieldView.setValue(userProfileField.second);

                infosFieldsContainer.addView(userProfileFieldView);
            }
        }
    }

    @Override
    public void displayUserLevelScreen() {
        FragmentActivity activity = getActivity();

        // Only the profile activity can swap its content fragment; under any other host the
        // request is ignored.
        if (activity instanceof UserProfileActivity) {
            UserProfileActivity userProfileActivity = (UserProfileActivity) activity;

            userProfileActivity.replaceContentFragment(UserLevelFragment.newInstance());
        }
    }

    @Override
    public void displayEditProfileWarningDialog() {
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(
                getString(R.string.profileUserScreen_profiling_infos_edit_warning_popup_title),
                getString(R.string.profileUserScreen_profiling_infos_edit_warning_popup_message),
                getString(R.string.profileUserScreen_profiling_infos_edit_warning_popup_validate_button),
                getString(R.string.profileUserScreen_profiling_infos_edit_warning_popup_cancel_button),
                EDIT_PROFILE_WARNING_REQUEST_CODE
        );
        // The target fragment and request code identify where the answer comes back and for which
        // dialog; the callbacks below route on that code.
        dialogFragment.setTargetFragment(this, EDIT_PROFILE_WARNING_REQUEST_CODE);
        dialogFragment.show(getFragmentManager(), SimpleDialogFragment.class.getSimpleName());
    }

    @Override
    public void launchProfilingScreen() {
        startActivity(LoginActivity.getEditProfilingStartingIntent(getContext()));
    }

    @Override
    public void displayLogoutWarningDialog() {
        // The logout warning has no title, only a message and yes/cancel buttons.
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(
                null,
                getString(R.string.profileUserScreen_logout_warning_popup_message),
                getString(R.string.common_alert_yesButton_text),
                getString(R.string.common_alert_cancelButton_text),
                LOGOUT_WARNING_DIALOG_REQUEST_CODE
        );
        dialogFragment.setTargetFragment(this, LOGOUT_WARNING_DIALOG_REQUEST_CODE);
        dialogFragment.show(getFragmentManager(), SimpleDialogFragment.class.getSimpleName());
    }

    @Override
    public void redirectToWelcomeScreen() {
        // The welcome screen is started before the host is finished; the null check covers a
        // fragment already detached from its activity.
        WelcomeActivity.start(getContext());

        FragmentActivity activity = getActivity();

        if (activity != null) {
            activity.finish();
        }
    }


    /*
        UI events
     */

    @OnClick(R.id.user_profile_level_section_container)
    public void onLevelMoreDetailsButtonClicked() {
        // Click handlers hold no logic; each one forwards to the presenter, which answers through
        // the IView methods.
        presenter.onLevelMoreDetailsButtonClicked();
    }

    @OnClick(R.id.user_profile_infos_edit_button)
    public void onEditUserProfileInfosButtonClicked() {
        presenter.onEditUserProfileInfosButtonClicked();
    }

    @OnClick(R.id.user_profile_logout_button)
    public void onLogoutButtonClicked() {
        presenter.onLogoutButtonClicked();
    }


    /*
        SimpleDialogFragmentListener implementation
     */

    @Override
    public void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode) {
        // The dialog is dismissed before dispatch. The switch unboxes requestCode, so it must not
        // be null, and unknown codes are ignored.
        dialog.dismiss();

        switch (requestCode) {
            case EDIT_PROFILE_WARNING_REQUEST_CODE:
                presenter.onConfirmEditProfileWarningDialog();
                break;
            case LOGOUT_WARNING_DIALOG_REQUEST_CODE:
                presenter.onConfirmLogoutWarningDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialog, Integer requestCode) {
        // Same routing as the positive case, but to the cancel handlers.
        dialog.dismiss();

        switch (requestCode) {
            case EDIT_PROFILE_WARNING_REQUEST_CODE:
                presenter.onCancelEditProfileWarningDialog();
                break;
            case LOGOUT_WARNING_DIALOG_REQUEST_CODE:
                presenter.onCancelLogoutWarningDialog();
                break;
            default:
                break;
        }
    }
}

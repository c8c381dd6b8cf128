/*
 * Hosts the profile screen: a toolbar, a header showing the logged user's name and email, and a
 * container holding either the profile fragment or the user-level fragment. onCreate binds the
 * views, sets up the toolbar, picks the first fragment from an intent extra and asks the presenter
 * for the user, which answers through setUserMainInfos. Fragments pushed with
 * replaceContentFragment go on the back stack. Both the toolbar close button and the system back
 * key run handleBack, which pops one fragment or finishes the activity.
 */
package com.jaldevan.balthazar.android.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.profile.userLevel.UserLevelFragment;

public class UserProfileActivity extends BaseMvpActivity<UserProfileActivityMvp.IPresenter> implements UserProfileActivityMvp.IView {

    /**
     * Boolean extra set only by getUserLevelStartingIntent; when true, the level fragment is shown
     * first instead of the profile fragment.
     */
    private static final String OPEN_USER_LEVEL_FRAGMENT_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.profile.UserProfileActivity.openUserLevelFragment";

    @BindView(R.id.screen_toolbar) Toolbar toolbar;
    @BindView(R.id.user_profile_username_textview) TextView usernameTextView;
    @BindView(R.id.user_profile_email_textview) TextView emailTextView;

    public static Intent getStartingIntent(Context context) {
        return new Intent(context, UserProfileActivity.class);
    }

    public static Intent getUserLevelStartingIntent(Context context) {
        return new Intent(context, UserProfileActivity.class)
                .putExtra(OPEN_USER_LEVEL_FRAGMENT_EXTRA_KEY, true);
    }


    @Override
    protected boolean isConnectedActivity() {
        return true;
    }


    /*
        Lifecycle
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_profile);

        // Binding must follow setContentView, since the bound views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);

        setupToolbar();

        // On recreation the fragment manager restores the fragment already in the container, so a
        // fresh one is only added on first creation.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Fragment fragmentToAdd;

            if (intent != null && intent.getBooleanExtra(OPEN_USER_LEVEL_FRAGMENT_EXTRA_KEY, false)) {
                fragmentToAdd = UserLevelFragment.newInstance();
            } else {
                fragmentToAdd = UserProfileFragment.newInstance();
            }

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.user_profile_fragment_container, fragmentToAdd)
                    .commit();
        }

        // The header views keep no text across recreation, so the user is loaded every time.
        presenter.loadUser();
    }


    /*
        UI
     */

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }


    /*
        MVP
     */

    @Override
    protected UserProfileActivityMvp.IPresenter createPresenter() {
        return new UserProfileActivityPresenter(DatasourceFactory.loginDatasource(getApplicationContext()));
    }


    /*
        Navigation
     */

    public void replaceContentFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.user_profile_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
        // Shows the up indicator while a pushed fragment is on the back stack; handleBack turns it
        // off again once the stack is empty.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void handleBack(){
        FragmentManager fragmentManager = getSupportFragmentManager();

        // popBackStackImmediate returns false when nothing was on the back stack, which is the
        // case for the first fragment, so back then closes the screen. Example: after one
        // replaceContentFragment call, the first back press pops to a count of 0 and restores the
        // close icon, and the second finishes the activity.
        if (fragmentManager.popBackStackImmediate()) {
            if (fragmentManager.getBackStackEntryCount() == 0) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }


    /*
        IView implementation
     */

    @Override
    public void setUserMainInfos(String username, String email) {
        usernameTextView.setText(username);
        emailTextView.setText(email);
    }
}

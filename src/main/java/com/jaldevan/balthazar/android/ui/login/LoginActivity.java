/*
 * Hosts the login flow's fragments in one container and lets them drive the shared screen parts
 * (toolbar, app-bar logo, title and background, validate button, profiling progress bar) through
 * LoginFragmentActivityInterface. The static intent factories store an int extra, and onCreate
 * reads it to choose the first fragment; a missing or unknown value falls back to sign-in.
 * Validate clicks, back presses and toolbar up clicks are first offered to the current fragment
 * when it is a LoginFragment. Only when the fragment declines does the activity take its own back
 * or up action. On phones the app-bar background image is sized to the app bar's height once
 * layout is done.
 */
package com.jaldevan.balthazar.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.LinearProgressBar;
import com.jaldevan.balthazar.android.ui.login.profiling.ProfilingFragment;
import com.jaldevan.balthazar.android.ui.login.signin.SigninFragment;
import com.jaldevan.balthazar.android.ui.login.signup.SignupChoiceFragment;
import com.jaldevan.balthazar.android.utils.TabletUtils;

public class LoginActivity extends BaseMvpActivity<LoginMvp.IPresenter> implements LoginMvp.IView, LoginFragmentActivityInterface{
    /**
     * Intent extra key whose int value selects the fragment that onCreate shows first.
     */
    private static final String FRAGMENT_TYPE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.login.LoginActivity.FragmentType";

    /**
     * The values stored under FRAGMENT_TYPE_EXTRA_KEY. onCreate compares against them, so each
     * factory and branch must use the same constant.
     */
    private static final int SIGNIN_FRAGMENT = 0;
    private static final int SIGNUP_CHOICE_FRAGMENT = 1;
    private static final int PROFILING_FRAGMENT = 2;
    private static final int EDIT_PROFILING_FRAGMENT = 3;

    /**
     * These fields are assigned by the ViewBinder, which is why they are not private. They are
     * null before ButterKnife.bind runs and after unbinding.
     */
    @BindView(R.id.login_validate_button) FrameLayout validateButton;
    @BindView(R.id.login_toolbar) Toolbar toolbar;
    @BindView(R.id.login_appbar_logo_imageview) ImageView appBarLogoImageView;
    @BindView(R.id.login_appbar_title_textview) TextView appBarTitleTextView;
    @BindView(R.id.login_appbar_background_blendedimageview) ImageView appBarBackgroundImageView;
    @BindView(R.id.login_appbar) View appBar;
    @BindView(R.id.profiling_progress_bar) LinearProgressBar mProfilingProgressBar;

    public static Intent getSigninStartingIntent(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(FRAGMENT_TYPE_EXTRA_KEY, SIGNIN_FRAGMENT);
        return intent;
    }

    public static Intent getSignupStartingIntent(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(FRAGMENT_TYPE_EXTRA_KEY, SIGNUP_CHOICE_FRAGMENT);
        return intent;
    }

    public static Intent getProfilingStartingIntent(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(FRAGMENT_TYPE_EXTRA_KEY, PROFILING_FRAGMENT);
        return intent;
    }

    public static Intent getEditProfilingStartingIntent(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(FRAGMENT_TYPE_EXTRA_KEY, EDIT_PROFILING_FRAGMENT);
        return intent;
    }

    @Override
    protected LoginMvp.IPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected boolean isConnectedActivity() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the views are looked up in the newly
        // inflated layout.
        ButterKnife.bind(this);

        initToolbar();
        // On tablets the background view keeps its own layout height.
        if (!TabletUtils.isTablet(this)){
            restrictBackgroundViewToAppBarHeight();
        }

        // Only on first creation. After recreation the FragmentManager restores the previous
        // fragment, and replacing it here would discard that fragment and its state.
        if (savedInstanceState == null){
            // Example: an intent built by getProfilingStartingIntent carries 2, which picks
            // ProfilingFragment.newInstance(). A missing extra, or a value such as 7, reaches the
            // final else branch and picks SigninFragment.
            int fragmentType = this.getIntent().getIntExtra(FRAGMENT_TYPE_EXTRA_KEY, SIGNIN_FRAGMENT);

            Fragment fragmentToAdd;
            if (fragmentType == SIGNUP_CHOICE_FRAGMENT){
                fragmentToAdd = SignupChoiceFragment.newInstance();
            } else if (fragmentType == PROFILING_FRAGMENT){
                fragmentToAdd = ProfilingFragment.newInstance();
            } else if (fragmentType == EDIT_PROFILING_FRAGMENT){
                fragmentToAdd = ProfilingFragment.newInstance(true);
            } else {
                fragmentToAdd = SigninFragment.newInstance();
            }

            // The first fragment is not put on the back stack, so popping the stack can never
            // leave the container empty. It is also shown without animation.
            replaceContainerFragment(fragmentToAdd, false, false);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets first chance to consume back. If it returns false, the default
        // behaviour pops the back stack or closes the activity.
        if (!handleBackInFragment()){
            super.onBackPressed();
        }
    }

    private void initToolbar(){
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar that was just installed, so it is non-null at
        // this point.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow is routed to onUpNavigationClicked so that the current fragment can
        // intercept it, the same as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onUpNavigationClicked();
            }
        });
    }

    /**
     * Restrict AppBar Background View to top AppBar height
     */
    private void restrictBackgroundViewToAppBarHeight() {
        // A height of 0 means the app bar has not been laid out yet. The resize is then deferred
        // to the first pre-draw, when the measured height is known.
        if (appBar.getHeight() == 0){
            appBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener is removed before resizing so that it runs once, not on every
                    // frame. Returning true lets this draw go ahead.
                    appBar.getViewTreeObserver().removeOnPreDrawListener(this);
                    restrictBackgroundViewToAppBarHeightInternal();
                    return true;
                }
            });
        } else {
            restrictBackgroundViewToAppBarHeightInternal();
        }
    }

    private void restrictBackgroundViewToAppBarHeightInternal() {
        ViewGroup.LayoutParams appBarBackgroundLayoutParams = appBarBackgroundImageView.getLayoutParams();
        // Copies the app bar's measured height into the background's layout params.
        // setLayoutParams then requests a new layout with that height.
        appBarBackgroundLayoutParams.height = appBar.getHeight();
        appBarBackgroundImageView.setLayoutParams(appBarBackgroundLayoutParams);
    }

    @OnClick(R.id.login_validate_button)
    public void onValidateButtonClicked(){
        Fragment containedFragment = getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
        // Fragments that are not LoginFragment ignore the validate button.
        if (containedFragment instanceof LoginFragment){
            ((LoginFragment)containedFragment).onValidateButtonClicked();
        }
    }

    @Override
    public void setActivityTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void setAppBarTitle(String title){
        // A null title shows the logo in place of the text. Any non-null string, even an empty
        // one, hides the logo and shows the text view.
        if (title == null){
            appBarLogoImageView.setVisibility(View.VISIBLE);
            appBarTitleTextView.setVisibility(View.GONE);
        } else {
            appBarTitleTextView.setText(title);
            appBarLogoImageView.setVisibility(View.GONE);
            appBarTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAppBarBackground(@DrawableRes int drawableResId){
        appBarBackgroundImageView.setImageResource(drawableResId);
    }

    @Override
    public void replaceContainerFragment(Fragment fragment, boolean addToBackStack, boolean animated){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (animated){
            // The same fade is used for enter, exit, pop-enter and pop-exit, so going back looks
            // the same as going forward.
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        }
        fragmentTransaction.replace(R.id.login_fragment_container, fragment);
        if (addToBackStack) {
            // Saved without a name, so up navigation in onUpNavigationClicked can pop back to the
            // previous fragment.
            fragmentTransaction.addToBackStack(null);
        }
        // commit() runs the transaction asynchronously. If it is called after the activity's state
        // is saved, the FragmentManager throws.
        fragmentTransaction.commit();
    }

    @Override
    public void setValidateButtonEnabled(boolean enabled){
        validateButton.setEnabled(enabled);
    }

    @Override
    public void displayValidateButton(){
        validateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideValidateButton(){
        validateButton.setVisibility(View.GONE);
    }

    @Override
    public void hideProfilingProgressBar() {
        // INVISIBLE keeps the bar's layout space, unlike hideValidateButton, which uses GONE and
        // collapses it.
        mProfilingProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void displayProfilingProgressBar() {
        mProfilingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setProfilingProgress(int progress) {
        mProfilingProgressBar.setProgress(progress);
    }

    @Override
    public void setProfilingProgressMax(int max) {
        mProfilingProgressBar.setMax(max);
    }

    private void onUpNavigationClicked(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!handleBackInFragment()){
            // When the fragment declines, up pops a pushed fragment if there is one. With an empty
            // back stack it closes the activity, for example when only the initial fragment is
            // showing.
            if (fragmentManager.getBackStackEntryCount() > 0){
                fragmentManager.popBackStack();
            } else {
                finish();
            }
        }
    }

    private boolean handleBackInFragment(){
        Fragment containedFragment = getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
        // Any other fragment type, or an empty container, counts as "not handled".
        if (containedFragment instanceof LoginFragment){
            return ((LoginFragment)containedFragment).handleBackEvent();
        }
        return false;
    }
}

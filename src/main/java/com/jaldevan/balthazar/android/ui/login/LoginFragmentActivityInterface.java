/*
 * Callbacks through which the login fragments change their host's shared UI: titles, app-bar
 * background, the container fragment, the validate button and the profiling progress bar.
 * LoginActivity implements all of them.
 */
package com.jaldevan.balthazar.android.ui.login;

import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;

public interface LoginFragmentActivityInterface {
    void setActivityTitle(String title);
    void setAppBarTitle(String title);
    void setAppBarBackground(@DrawableRes int drawableResId);
    void replaceContainerFragment(Fragment fragment, boolean addToBackStack, boolean animated);
    void setValidateButtonEnabled(boolean enabled);
    void displayValidateButton();
    void hideValidateButton();
    void hideProfilingProgressBar();
    void displayProfilingProgressBar();
    void setProfilingProgress(int progress);
    void setProfilingProgressMax(int max);
}

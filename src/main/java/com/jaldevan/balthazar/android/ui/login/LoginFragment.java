package com.jaldevan.balthazar.android.ui.login;

/**
 * A screen hosted in LoginActivity's container: it receives the shared validate button and the
 * back / up events first.
 */
public interface LoginFragment {

    void onValidateButtonClicked();

    /**
     * @return true if event consumed, false otherwise
     */
    boolean handleBackEvent();
}

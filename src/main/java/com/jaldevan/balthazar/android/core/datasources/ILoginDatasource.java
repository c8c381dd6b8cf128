/*
 * Declares login and account operations: app registration, sign-in by email, Facebook or Google,
 * the signup and profiling forms, password reset and logout. It extends IBusDatasource, and every
 * method except getLoggedUser returns void, so their results do not come back as return values.
 */
package com.jaldevan.balthazar.android.core.datasources;

import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.user.User;

import java.util.List;
import java.util.Map;

public interface ILoginDatasource extends IBusDatasource {

    // ###### App registration ######
    void registerApplication(boolean forceApplicationRegistration);

    // ###### Login ######
    void loginWithEmail(String email, String password);

    /**
     * Facebook sign-in takes both a token id and a token, while Google sign-in takes a single
     * token.
     */
    void loginWithFacebook(String accessTokenFacebookId, String accessTokenFacebookToken);

    void loginWithGoogle(String accessTokenGoogle);

    void getSignupForm();

    void registerNewUser(Map<String, Object> fieldsAndValues);

    void postForgotPassword(String email);


    void invalidateFirstSynchronization();

    void getProfilingForm();

    void submitProfilingForm(Form profilingForm,
                             List<FormStep> profilingFormSteps,
                             List<Map<String, FormFieldValue>> profilingFormAnswers);

    User getLoggedUser();

    void logout();
}

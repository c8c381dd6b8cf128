/*
 * Runs app registration, email, Facebook and Google login, signup, password reset, profiling form
 * fetch and submit, and logout through NetworkManager, turning most network results into events
 * posted on the default EventBus. Network callbacks route results back into the private handle
 * methods, which update UserSessionManager and post the matching completed event. A successful
 * login is finished only after a second request for the profiling progression; then the previous
 * user's stored content is wiped, the user is stored, the event is posted and the app is
 * registered again. Application registration state lives in SharedPreferences and is cleared only
 * when the configuration request succeeds.
 */
package com.jaldevan.balthazar.android.core.datasources;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.events.GetProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.GetSignupFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.LoginCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.PostForgotPasswordCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.RegisterUserCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SubmitProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormDisplayCondition;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormHiddenField;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;
import com.jaldevan.balthazar.android.core.model.form.FormType;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Datasource which manages :
 * * application registration
 * * login (email, facbeook, google)
 * * account registration
 * * forgot password
 * * profiling form
 * * user logout
 */
public class LoginDatasource extends BaseDatasource implements ILoginDatasource {

    private static final String REGISTER_APP_ANDROID_DEVICE_OS_CONSTANT = "Android";
    private static final String DEVICE_UUID_SHARED_PREFS_KEY = "com.jaldevan.balthazar.android.core.sharedPrefs.deviceUuid";

    private final NetworkManager networkManager;
    @NonNull
    private final IContentDatasource contentDatasouce;
    @NonNull
    private final IStaticContentManager contentManager;
    @NonNull
    private final IDynamicContentManager dynamicContentManager;
    @NonNull
    private final UserSessionManager userSessionManager;
    @NonNull
    private final IAnalyticsManager analyticsManager;

    private final Context context;

    public LoginDatasource(@NonNull Context context,
                           @NonNull IContentDatasource contentDatasource,
                           @NonNull NetworkManager networkManager,
                           @NonNull IStaticContentManager contentManager,
                           @NonNull IDynamicContentManager dynamicContentManager,
                           @NonNull UserSessionManager userSessionManager,
                           @NonNull IAnalyticsManager analyticsManager) {
        // Keeps the application context, so a passed Activity is not retained by this datasource
        // or by the callbacks built from this field.
        this.context = context.getApplicationContext();
        this.contentDatasouce = contentDatasource;
        this.networkManager = networkManager;
        this.contentManager = contentManager;
        this.dynamicContentManager = dynamicContentManager;
        this.userSessionManager = userSessionManager;
        this.analyticsManager = analyticsManager;
    }

    /**
     * Returns the UUID stored under the device key; when it is missing or empty, a random one is
     * generated and persisted, so later calls return the same value.
     */
    @Nullable
    private static String getDeviceUuid(Context context) {
        final SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
        String uuidString = sharedPreferences.getString(DEVICE_UUID_SHARED_PREFS_KEY, null);
        if (TextUtils.isEmpty(uuidString)) {
            uuidString = UUID.randomUUID().toString();
            // apply() writes asynchronously, but the SharedPreferences in-memory copy is updated
            // at once, so a read right after sees the new UUID.
            sharedPreferences.edit().putString(DEVICE_UUID_SHARED_PREFS_KEY, uuidString).apply();
        }
        return uuidString;
    }

    @Override
    protected EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * The registration-needed flag survives across calls: it is set here when forced or when no
     * app id is stored, and it is cleared only by a successful configuration response, so a failed
     * attempt is retried on the next call even with forceRegistration false.
     */
    @Override
    public void registerApplication(boolean forceRegistration) {
        final SharedPreferencesUtils sharedPreferences = SharedPreferencesUtils.getInstance(context);
        final String adamAppId = sharedPreferences.getAdamAppId();
        if (forceRegistration || adamAppId == null) {
            sharedPreferences.setNeedApplicationRegistration(true);
        }

        // Example: forceRegistration false, app id stored and flag false, so nothing is sent; with
        // no app id stored, the flag is set just above and the request is made.
        final boolean doRegisterApp = forceRegistration || sharedPreferences.isRegistrationNeeded();
        if (doRegisterApp) {
            registerApplicationInternal();
        }
    }

    @Override
    public void loginWithEmail(@NonNull String email, @NonNull String password) {
        // The login method travels inside the callback so it can be echoed in the
        // LoginCompletedEvent once the profiling progression check finishes.
        networkManager.loginWithEmail(email, password, new LoginNetworkCallback(this, LoginMethod.EMAIL));
    }

    @Override
    public void loginWithFacebook(@NonNull String facebookApplicationId, @NonNull String facebookToken) {
        networkManager.loginWithFacebook(facebookApplicationId, facebookToken, new LoginNetworkCallback(this, LoginMethod.FACEBOOK));
    }

    @Override
    public void loginWithGoogle(@NonNull String googleToken) {
        networkManager.loginWithGoogle(googleToken, new LoginNetworkCallback(this, LoginMethod.GOOGLE));
    }

    @Override
    public void postForgotPassword(@NonNull String email) {
        networkManager.postForgotPassword(email, new ForgottenPasswordNetworkCallback(this));
    }

    @Override
    public void getSignupForm() {
        // The server returns only a flat field list, which is wrapped below into a one-step Form
        // with empty strings and empty lists, so GetSignupFormCompletedEvent carries a Form.
        networkManager.getSignupForm(new NetworkCallback<List<FormField>>() {
            @Override
            public void onSuccess(List<FormField> response) {
                // Generate form step
                final List<FormStep> formStepList = new ArrayList<>();
                final FormStep onlyStep = FormStep.create("",
                                                          "",
                                                          response);
                formStepList.add(onlyStep);
                // Generate a dummy form
                final Form form = Form.create("",
                                              "",
                                              "",
                                              formStepList,
                                              new ArrayList<>(),
                                              new ArrayList<>());
                handleGetSignupFormSuccess(form);
            }

            @Override
            public void onError(Error error) {
                handleGetSignupFormFailure(error);
            }
        });
    }

    @Override
    public void registerNewUser(@NonNull Map<String, Object> signupFormValues) {
        networkManager.registerUser(signupFormValues, new RegisterUserNetworkCallback(this));
    }

    /**
     * Only the first form of the returned list is used; a null or empty list posts a failure event
     * whose error is null.
     */
    @Override
    public void getProfilingForm() {
        networkManager.getProfilingForm(new NetworkCallback<List<Form>>() {
            @Override
            public void onSuccess(List<Form> formList) {
                Form profilingForm = null;
                if (formList != null && formList.size() > 0) {
                    profilingForm = formList.get(0);
                }
                boolean isDownloadingMedias = false;
                if (profilingForm == null) {
                    handleGetProfilingFormFailure(null);
                } else {
                    List<Media> mediaList = profilingForm.mediaList();
                    if (mediaList != null) {
                        final int mediaListSize = mediaList.size();
                        // An empty media list leaves isDownloadingMedias false, so the form is
                        // delivered at once further down, without downloads.
                        if (mediaListSize > 0) {
                            isDownloadingMedias = true;
                        }
                        // One callback instance is shared by all downloads so its counter tracks
                        // how many remain; with three media it goes 3, 2, 1, 0 and only the third
                        // completion delivers the form.
                        final ProfilingFormMediaListNetworkCallback mediaLoadingCallback = new ProfilingFormMediaListNetworkCallback(
                                LoginDatasource.this, profilingForm, mediaListSize);
                        for (int i = 0; i < mediaListSize; i++) {
                            final Media currentMedia = mediaList.get(i);
                            // Get local file of the current medium
                            File localFile = contentManager.getMediumFile(currentMedia);
                            // Start the download of this medium
                            networkManager.downloadFile(currentMedia.downloadUrl(), localFile, mediaLoadingCallback);
                        }
                    }
                    if (!isDownloadingMedias && profilingForm != null) {
                        // No medias to load, so finish loading here
                        handleGetProfilingFormSuccess(profilingForm);
                    }
                }

            }

            @Override
            public void onError(Error error) {
                handleGetProfilingFormFailure(error);
            }
        });
    }

    @Override
    public void invalidateFirstSynchronization() {
        StaticContentSynchronizationDatasource.clearLastSynchronizationDate(context);
    }

    /**
     * A null form does nothing and posts no event; otherwise the step values are converted for the
     * web service, and hidden fields and the form id are added before sending.
     */
    @Override
    public void submitProfilingForm(@Nullable Form form, @Nullable List<FormStep> stepList, @Nullable List<Map<String, FormFieldValue>> stepValues) {
        if (form != null) {
            final Map<String, Object> profilingFormValues = FormUtils.convertFormValuesForWs(stepList, stepValues);
            final Map<String, FormFieldValue> allEnteredValues = new ArrayMap<>();
            if (stepValues != null) {
                // Merges every step's values into one map used only to evaluate hidden field
                // conditions; when two steps share a key, the later step's value wins.
                for (int i = 0; i < stepValues.size(); i++) {
                    allEnteredValues.putAll(stepValues.get(i));
                }
            }
            // Add the hidden fields to the form values map for the WS
            final List<FormHiddenField> hiddenFieldList = form.hiddenFieldList();
            if (hiddenFieldList != null) {
                final int numHiddenFields = hiddenFieldList.size();
                for (int i = 0; i < numHiddenFields; i++) {
                    final FormHiddenField hiddenField = hiddenFieldList.get(i);
                    final FormDisplayCondition fieldDisplayCondition = hiddenField.displayCondition();
                    // A hidden field is sent when it has no display condition or when its
                    // condition holds against the merged entered values; otherwise it is left out.
                    if (fieldDisplayCondition == null || FormUtils.validateCondition(allEnteredValues, fieldDisplayCondition)) {
                        profilingFormValues.put(hiddenField.name(), hiddenField.value());
                    }
                }
            }

            final String formId = form.id();
            profilingFormValues.put("profilingId", formId);
            // Logs the whole values map, including everything the user entered.
            Timber.d("submitProfilingForm() called with: profilingFormValues = [" + profilingFormValues + "]");

            networkManager.submitProfilingForm(profilingFormValues, new NetworkCallback<Void>() {
                @Override
                public void onSuccess(Void response) {
                    handleSubmitProfilingFormSuccess();
                }

                // On a network error the values are queued as a FormToSynchronize, and success is
                // still reported, so the session is marked as profiling submitted and callers
                // always receive SubmitProfilingFormCompletedEvent.
                @Override
                public void onError(Error error) {
                    //If an error occures set this profiling form to synchronize
                    FormToSynchronize formToSynchronize = FormToSynchronize.create(formId, FormType.PROFILING, profilingFormValues);
                    dynamicContentManager.addFormToSynchronize(formToSynchronize);
                    handleSubmitProfilingFormSuccess();
                }
            });
        }
    }

    @Override
    public User getLoggedUser() {
        return userSessionManager.getLoggedUser();
    }

    /**
     * Clears the analytics user, logs out of the network layer, wipes stored content and caches,
     * then ends the session; unlike login, no event is posted.
     */
    @Override
    public void logout() {
        analyticsManager.setUser(null);
        networkManager.logout();
        deleteLoggedContent();
        userSessionManager.logout();
    }

    /**
     * Login completion is deferred: the user's token is used to ask whether profiling was already
     * submitted, and ProfilingProgressionNetworkCallback continues the flow.
     */
    private void handleLoginSuccess(@NonNull User loggedUser, @NonNull LoginMethod loginMethod) {
        // Check if profiling has already been submitted
        networkManager.getProfilingSubmissionProgression(loggedUser.token(), new ProfilingProgressionNetworkCallback(this, loggedUser, loginMethod));
    }

    private void handleLoginFailure(@Nullable Error error) {
        postEvent(new LoginCompletedEvent(error));
    }

    private void handleGetSignupFormSuccess(@Nullable Form signupForm) {
        postEvent(new GetSignupFormCompletedEvent(signupForm));
    }

    private void handleGetSignupFormFailure(@Nullable Error error) {
        postEvent(new GetSignupFormCompletedEvent(error));
    }

    /**
     * Registration wipes the previous user's content before storing the new user, like login, but
     * skips the profiling progression check and the app registration that login performs.
     */
    private void handleRegisterUserSuccess(@Nullable User loggedUser) {
        // Delete previous logged user content first
        deleteLoggedContent();
        userSessionManager.login(loggedUser);
        postEvent(new RegisterUserCompletedEvent(loggedUser));
    }

    private void handleRegisterUserFailure(@Nullable Error error) {
        postEvent(new RegisterUserCompletedEvent(error));
    }

    /**
     * The profiling flag is set on the user before the session stores it; content is deleted
     * before login so data from a previous user is not kept; the app is registered only after the
     * event is posted.
     */
    private void handleGetProfilingSubmissionProgressionCompleted(@NonNull User userToLog, @NonNull LoginMethod loginMethod, boolean profilingSubmitted) {
        userToLog.setProfilingSubmitted(profilingSubmitted);
        // Delete previous logged user content first
        deleteLoggedContent();
        userSessionManager.login(userToLog);
        // login OK
        postEvent(new LoginCompletedEvent(userToLog, loginMethod));

        // Register the app now that the user is logged in
        registerApplicationInternal();
    }

    private void handleGetProfilingFormSuccess(@Nullable Form form) {
        final List<MediaWithFile> mediaList;
        // A null form still posts a success event, with an empty media list.
        if (form == null) {
            mediaList = new ArrayList<>();
        } else {
            mediaList = contentManager.getMediaWithFileList(form.mediaList());
        }
        postEvent(new GetProfilingFormCompletedEvent(form, mediaList));
    }

    private void handleGetProfilingFormFailure(@Nullable Error error) {
        postEvent(new GetProfilingFormCompletedEvent(error));
    }

    /**
     * The session is updated before the event is posted, so listeners that read the session
     * already see profiling as submitted.
     */
    private void handleSubmitProfilingFormSuccess() {
        userSessionManager.setProfilingSubmitted();
        postEvent(new SubmitProfilingFormCompletedEvent());
    }

    private void handleForgottenPasswordSuccess() {
        postEvent(new PostForgotPasswordCompletedEvent());
    }

    private void handleForgottenPasswordFailure(@Nullable Error error) {
        postEvent(new PostForgotPasswordCompletedEvent(error));
    }

    /**
     * Clearing the last synchronization date makes isFirstStaticContentSynchronizationRequired
     * return true again, because a missing date reads as -1.
     */
    private void deleteLoggedContent() {
        // Delete last synchronization date and the content
        StaticContentSynchronizationDatasource.clearLastSynchronizationDate(context);
        this.contentDatasouce.invalidateStudyContentInProgressCache();
        this.contentManager.deleteStoredContent();
        this.dynamicContentManager.deleteStoredContent();
        // Discard network cache too
        this.networkManager.discardContentCache();
    }

    /**
     * Requests the app configurations; the callback saves them and clears the registration-needed
     * flag only on success.
     */
    private void registerApplicationInternal() {
        networkManager.appConfigurations(new RegisterGcmTokenNetworkCallback(context));
    }

    /**
     * Holds a strong reference to the datasource, so the result is always delivered, unlike the
     * WeakReference callbacks below, which drop it if the datasource was collected.
     */
    private static class LoginNetworkCallback implements NetworkCallback<User> {

        private final LoginDatasource loginDatasource;
        private final LoginMethod loginMethod;

        private LoginNetworkCallback(LoginDatasource loginDatasource, LoginMethod loginMethod) {
            this.loginDatasource = loginDatasource;
            this.loginMethod = loginMethod;
        }

        @Override
        public void onSuccess(User response) {
            loginDatasource.handleLoginSuccess(response, loginMethod);
        }

        @Override
        public void onError(Error error) {
            loginDatasource.handleLoginFailure(error);
        }
    }

    private static class RegisterUserNetworkCallback implements NetworkCallback<User> {

        private final LoginDatasource loginDatasource;

        private RegisterUserNetworkCallback(LoginDatasource loginDatasource) {
            this.loginDatasource = loginDatasource;
        }

        @Override
        public void onSuccess(User response) {
            loginDatasource.handleRegisterUserSuccess(response);
        }

        @Override
        public void onError(Error error) {
            loginDatasource.handleRegisterUserFailure(error);
        }
    }

    private static class ForgottenPasswordNetworkCallback implements NetworkCallback<Void> {

        private final LoginDatasource loginDatasource;

        private ForgottenPasswordNetworkCallback(LoginDatasource loginDatasource) {
            this.loginDatasource = loginDatasource;
        }

        @Override
        public void onSuccess(Void response) {
            loginDatasource.handleForgottenPasswordSuccess();
        }

        @Override
        public void onError(Error error) {
            loginDatasource.handleForgottenPasswordFailure(error);
        }
    }

    /**
     * Counts down the remaining media downloads and delivers the profiling form once the count
     * reaches zero; failed downloads count as finished too, so the form is still delivered when
     * some files fail.
     */
    private static class ProfilingFormMediaListNetworkCallback implements NetworkCallback<Void> {

        private final WeakReference<LoginDatasource> loginDatasourceWeak;
        private final Form profilingForm;

        /**
         * Starts at the media list size and is decremented once per download result, success or
         * error.
         */
        private int numberOfRemainingMediaToDownload;

        public ProfilingFormMediaListNetworkCallback(LoginDatasource datasource, Form profilingForm, int numberOfMediaToDownload) {
            this.loginDatasourceWeak = new WeakReference<>(datasource);
            this.profilingForm = profilingForm;
            this.numberOfRemainingMediaToDownload = numberOfMediaToDownload;
        }

        private void checkDownloadEnd() {
            // Deliver the profiling form once all medias have been downloaded
            if (numberOfRemainingMediaToDownload == 0) {
                // If the datasource was garbage collected meanwhile, no
                // GetProfilingFormCompletedEvent is posted at all.
                final LoginDatasource loginDatasource = loginDatasourceWeak.get();
                if (loginDatasource != null) {
                    loginDatasource.handleGetProfilingFormSuccess(profilingForm);
                }
            }
        }

        @Override
        public void onSuccess(Void response) {
            numberOfRemainingMediaToDownload--;
            // Check if all medias have been downloaded
            checkDownloadEnd();
        }

        @Override
        public void onError(Error error) {
            numberOfRemainingMediaToDownload--;
            // Check if all medias have been downloaded
            checkDownloadEnd();
        }
    }

    /**
     * Completes a login once the profiling progression is known; the user and login method are
     * kept so the final LoginCompletedEvent can carry them.
     */
    private static class ProfilingProgressionNetworkCallback implements NetworkCallback<Boolean> {

        private final WeakReference<LoginDatasource> loginDatasourceWeak;
        private final User loggedUser;
        private final LoginMethod loginMethod;

        public ProfilingProgressionNetworkCallback(LoginDatasource loginDatasource, User loggedUser, LoginMethod loginMethod) {
            this.loginDatasourceWeak = new WeakReference<>(loginDatasource);
            this.loggedUser = loggedUser;
            this.loginMethod = loginMethod;
        }

        private void onResponse(boolean isProfilingSubmitted) {
            LoginDatasource loginDatasource = loginDatasourceWeak.get();
            if (loginDatasource != null) {
                loginDatasource.handleGetProfilingSubmissionProgressionCompleted(loggedUser, loginMethod, isProfilingSubmitted);
            }
        }

        @Override
        public void onSuccess(Boolean response) {
            // A null Boolean from the server counts as not submitted.
            onResponse(response == null ? false : response);
        }

        @Override
        public void onError(Error error) {
            // A failed progression request does not fail the login: the user is logged in with
            // profiling marked as not submitted.
            onResponse(false);
        }
    }

    /**
     * Saves the app configurations and clears the registration-needed flag on success; its onError
     * is empty, so the flag stays set and the next registerApplication call retries.
     */
    private static class RegisterGcmTokenNetworkCallback implements NetworkCallback<AppConfigurations> {
        private final Context context;

        private RegisterGcmTokenNetworkCallback(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void onSuccess(AppConfigurations response) {
            final SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance(context);
            preferencesUtils.setNeedApplicationRegistration(false);
            // Save the app configurations into shared preferences
            preferencesUtils.saveAppConfiguration(response);
        }

        @Override
        public void onError(Error error) {
        }
    }

}

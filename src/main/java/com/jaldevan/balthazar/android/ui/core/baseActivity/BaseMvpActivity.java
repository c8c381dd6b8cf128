/*
 * Base class for the app's MVP activities. For connected screens it redirects users who are not
 * logged in or not profiled, shows the rating dialog and starts content polling. Every activity
 * sets the requested orientation, forwards its lifecycle to the Batch SDK and wraps its context
 * with Calligraphy. A second, private BaseMvpPresenter listens for level-up and token-expiry
 * events and asks this view to show SimpleDialogFragments, each tagged with a request code. Button
 * clicks come back through onPositiveButtonClicked and onNegativeButtonClicked, which use that
 * code to route the click into the presenter. Sharing builds the message text and an AppsFlyer
 * deep link from a SharingType.
 */
package com.jaldevan.balthazar.android.ui.core.baseActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.batch.android.Batch;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgressionType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.IRatingView;
import com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog.RatingDialogFragment;
import com.jaldevan.balthazar.android.ui.core.mvp.ILockedContentView;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpActivity;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeActivity;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.partners.details.PartnersDetailsActivity;
import com.jaldevan.balthazar.android.ui.profile.UserProfileActivity;
import com.jaldevan.balthazar.android.ui.sponsorForms.SponsorFormActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.MissingFormatArgumentException;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseMvpActivity<T extends Mvp.IPresenter> extends MvpActivity<T> implements ISponsorFormRedirectView,
        ISharingView, BaseActivityMvp.IView, SimpleDialogFragmentListener, IRatingView, ILockedContentView {

    /**
     * These four request codes identify which dialog a button callback belongs to. They must stay
     * distinct, because the switch statements below dispatch on them.
     */
    private static final int LEVEL_UP_DIALOG_WITH_CONTENT_SYNC_FRAGMENT_REQUEST_CODE = 777;
    private static final int LEVEL_UP_DIALOG_WITHOUT_CONTENT_SYNC_FRAGMENT_REQUEST_CODE = 778;
    private static final int TOKEN_EXPIRED_DIALOG_FRAGMENT_REQUEST_CODE = 779;
    private static final int LOCKED_CONTENT_DIALOG_FRAGMENT_REQUEST_CODE = 780;

    /**
     * A separate presenter from the generic T presenter of MvpActivity. It exists from onCreate
     * until onDestroy nulls it.
     */
    private BaseActivityMvp.IPresenter basePresenter;
    /**
     * True only between onResume and onPause.
     */
    private boolean isVisible = false;

    @NonNull
    private static String getTextToShare(Context context, SharingType deepLinkType, String[] contentInfos) {
        String shareText;
        try {
            shareText = context.getString(deepLinkType.getSharingTextResId(), (Object[])contentInfos);
        } catch (MissingFormatArgumentException e) {
            shareText = "";
            Timber.d(e, "Impossible to create text to share with type %s and infos : %s", deepLinkType.toString(), contentInfos == null ? "" : contentInfos);
        }
        return shareText;
    }

    @NonNull
    private static String getAppsflyerDeeplink(Context context, SharingType deepLinkType, String contentId) {
        String deepLinkSharePath;
        if (SharingType.APPLICATION.equals(deepLinkType)) {
            deepLinkSharePath = context.getString(deepLinkType.getDeeplinkPathStringFormResId());
        } else {
            deepLinkSharePath = context.getString(deepLinkType.getDeeplinkPathStringFormResId(), contentId);
        }
        String deepLinkShareScheme = context.getString(R.string.app_deeplink_scheme);
        String deepLinkShareHost = context.getString(R.string.app_deeplink_host);
        String deepLinkUrl = deepLinkShareScheme + "://" + deepLinkShareHost + deepLinkSharePath;
        return context.getString(R.string.appsflyer_deeplink_template, context.getString(R.string.appsflyer_deeplink_id), deepLinkUrl);
    }

    /**
     * Subclasses return true for screens that require a logged-in user. The flag gates the login
     * and profiling redirect, the rating dialog and the start of polling.
     */
    protected abstract boolean isConnectedActivity();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getApplicationContext();

        if (isConnectedActivity()) {
            //Display welcome screen if user is not logged in
            UserSessionManager userSessionManager = DatasourceFactory.getUserSessionManager(context);
            // A user who is not logged in goes to the welcome screen. A logged-in user who has not
            // submitted profiling goes to the profiling flow. Either way this activity finishes,
            // but onCreate keeps running.
            if (!userSessionManager.isLoggedIn()) {
                WelcomeActivity.start(context);
                finish();
            } else if (!userSessionManager.isProfilingSubmitted()) {
                startActivity(LoginActivity.getProfilingStartingIntent(context));
                finish();
            }
        }

        int requestedOrientation = TabletUtils.getRequestedOrientation(this);
        // The orientation is only requested when it differs from the current one, so an activity
        // already in the wanted orientation is not asked again.
        if (getRequestedOrientation() != requestedOrientation) {
            setRequestedOrientation(requestedOrientation);
        }

        // The presenter is created even when a redirect above has called finish(), so onDestroy
        // always has a presenter to detach.
        basePresenter = new BaseMvpPresenter(
                DatasourceFactory.staticContentSynchronizationDatasource(context),
                DatasourceFactory.loginDatasource(context)
        );
        // attachView registers the presenter on EventBus, so level-up and token-expiry dialogs can
        // be requested at any time until onDestroy, including while the activity is paused.
        basePresenter.attachView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Batch is notified after super in onStart, and before super in onStop, onDestroy and
        // onNewIntent.
        Batch.onStart(this);
    }

    @Override
    protected void onStop() {
        Batch.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Batch.onDestroy(this);
        super.onDestroy();

        // Detaching also unregisters the presenter from EventBus. After this point, dialog button
        // callbacks have no presenter to call.
        basePresenter.detachView();
        basePresenter = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Batch.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (isConnectedActivity()) {
            Context context = getApplicationContext();

            RatingDialogManager ratingDialogManager = DatasourceFactory.ratingDialogManager(context);
            // Checked on every post-resume of a connected screen, so the dialog can appear again
            // each time the manager still reports it is due.
            if (ratingDialogManager.shouldDisplayRatingDialog()) {
                displayRatingDialog();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;

        // Polling is paused for every activity, but onResume starts it only for connected ones.
        DatasourceFactory.dynamicContentSynchronizationDatasource(getApplicationContext()).pausePolling();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;

        if (isConnectedActivity()) {
            Context context = getApplicationContext();
            DatasourceFactory.dynamicContentSynchronizationDatasource(context).startPolling();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy before the activity uses it, so its views are
        // created through the wrapped context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void launchSponsorFormScreen(String sponsorId, SponsorFormSourceType sourceType, String sourceId) {
        startActivity(SponsorFormActivity.getSponsorFormStartingIntent(getApplicationContext(), sponsorId, sourceType, sourceId));
    }

    @Override
    public void launchSponsorScreen(String sponsorInfoId, SponsorFormSourceType sourceType) {
        PartnersDetailsActivity.start(this, sponsorInfoId, sourceType);
    }

    @Override
    public void launchUrlIntent(String redirectUrl) {
        if (!TextUtils.isEmpty(redirectUrl)) {
            startActivity(IntentUtils.createUrlIntent(redirectUrl));
        }
    }

    @Override
    public void displayShareDialog(SharingType deepLinkType, String contentId, String... contentInfos) {
        Context context = getApplicationContext();
        String textToShare = getTextToShare(context, deepLinkType, contentInfos);
        String appsFlyerDeeplink = getAppsflyerDeeplink(context, deepLinkType, contentId);

        AnalyticsUtils.trackShareContent(DatasourceFactory.analyticsManager(context), deepLinkType.getAnalyticsValue(), contentId);

        RatingDialogManager ratingDialogManager = DatasourceFactory.ratingDialogManager(context);
        ratingDialogManager.addSharing();

        DatasourceFactory.contentDatasource(context).setNewGoalProgression(GoalProgressionType.SHARE_APPLICATION);

        // The message is the share text, a blank line, then the link. When formatting failed, the
        // message begins with the two line breaks.
        String commonShareText = textToShare + "\n\n" + appsFlyerDeeplink;
        startActivity(Intent.createChooser(IntentUtils.createShareIntent(commonShareText), getString(R.string.sharingScreen_others_button_text)));
    }

    @Override
    public void displayLevelUpDialogWithContentSync(String newUserLevelTitle) {
        // Both level-up variants invalidate the cached CATEGORIES and POSTS. They differ only in
        // the dialog text and the request code, which decides what the presenter does on
        // confirmation.
        DatasourceFactory.contentDatasource(this).invalidate(DataCallType.CATEGORIES);
        DatasourceFactory.contentDatasource(this).invalidate(DataCallType.POSTS);

        SimpleDialogFragment.newInstance(
                getString(R.string.levelupPopup_title_text),
                getString(R.string.levelupPopup_message_sync_text, newUserLevelTitle),
                getString(R.string.levelupPopup_ok_button_sync_text),
                LEVEL_UP_DIALOG_WITH_CONTENT_SYNC_FRAGMENT_REQUEST_CODE
        ).show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayLevelUpDialogWithoutContentSync(String newUserLevelTitle) {
        DatasourceFactory.contentDatasource(this).invalidate(DataCallType.CATEGORIES);
        DatasourceFactory.contentDatasource(this).invalidate(DataCallType.POSTS);

        SimpleDialogFragment.newInstance(
                getString(R.string.levelupPopup_title_text),
                getString(R.string.levelupPopup_message_no_sync_text, newUserLevelTitle),
                getString(R.string.levelupPopup_ok_button_no_sync_text),
                LEVEL_UP_DIALOG_WITHOUT_CONTENT_SYNC_FRAGMENT_REQUEST_CODE
        ).show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayTokenExpiredDialog() {
        SimpleDialogFragment.newInstance(
                getString(R.string.tokenExpiredPopup_title_text),
                getString(R.string.tokenExpiredPopup_message_text),
                getString(R.string.common_alert_OkButton_text),
                false,
                TOKEN_EXPIRED_DIALOG_FRAGMENT_REQUEST_CODE
        ).show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void launchMainScreenAsNewNavigation() {
        startActivity(MainActivity.getHomeStartingIntentAsNewNavigation(getApplicationContext()));
    }

    @Override
    public void launchProfileUserLevelScreen() {
        startActivity(UserProfileActivity.getUserLevelStartingIntent(getApplicationContext()));
    }

    @Override
    public void redirectToWelcomeScreen() {
        // Finishes after starting the welcome screen so that this screen does not stay in the back
        // stack.
        WelcomeActivity.start(getApplicationContext());
        finish();
    }

    @Override
    public void displayRatingDialog() {
        RatingDialogFragment.newInstance().show(getSupportFragmentManager(), "RatingDialogFragment");
    }

    @Override
    public void displayLockedContentDialog() {
        // The only dialog here with both a positive and a negative button. Its request code is the
        // one case handled by onNegativeButtonClicked.
        SimpleDialogFragment.newInstance(
                getString(R.string.lockedContentPopup_title_text),
                getString(R.string.lockedContentPopup_message_text),
                getString(R.string.lockedContentPopup_positiveButton_text),
                getString(R.string.lockedContentPopup_negativeButton_text),
                LOCKED_CONTENT_DIALOG_FRAGMENT_REQUEST_CODE
        ).show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode) {
        // requestCode is unboxed for the switch, so it must not be null. Codes not listed here are
        // ignored.
        switch (requestCode){
            case LEVEL_UP_DIALOG_WITH_CONTENT_SYNC_FRAGMENT_REQUEST_CODE:
                basePresenter.onLevelUpDialogWithSyncContentConfirmed();
                break;

            case LEVEL_UP_DIALOG_WITHOUT_CONTENT_SYNC_FRAGMENT_REQUEST_CODE:
                basePresenter.onLevelUpDialogWithoutSyncContentConfirmed();
                break;

            case TOKEN_EXPIRED_DIALOG_FRAGMENT_REQUEST_CODE:
                basePresenter.onTokenExpiredDialogConfirmed();
                break;

            case LOCKED_CONTENT_DIALOG_FRAGMENT_REQUEST_CODE:
                basePresenter.onLockedContentDialogPositiveButtonClicked();
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialog, Integer requestCode) {
        switch (requestCode){
            case LOCKED_CONTENT_DIALOG_FRAGMENT_REQUEST_CODE:
                basePresenter.onLockedContentDialogNegativeButtonClicked();
                break;
        }
    }

    /**
     * Reports whether the activity is between onResume and onPause.
     */
    public boolean isVisible() {
        return isVisible;
    }
}

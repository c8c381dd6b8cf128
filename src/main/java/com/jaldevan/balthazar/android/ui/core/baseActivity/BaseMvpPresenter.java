/*
 * Presenter behind BaseMvpActivity. While a view is attached it is subscribed to the default
 * EventBus. A level-up event schedules a local notification and asks for the matching level-up
 * dialog; a token-expiry event asks for the expired-session dialog. Dialog confirmations come back
 * through the IPresenter methods, which can force a resync and relaunch the main screen, log out
 * and return to the welcome screen, or open the profile level screen.
 */
package com.jaldevan.balthazar.android.ui.core.baseActivity;

import android.content.Context;

import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.IStaticContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.TokenExpiredErrorEvent;
import com.jaldevan.balthazar.android.core.datasources.events.UserLevelUpEvent;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseMvpPresenter extends BasePresenter<BaseActivityMvp.IView>
                       implements BaseActivityMvp.IPresenter {

    private final IStaticContentSynchronizationDatasource synchronizationDatasource;
    private final ILoginDatasource loginDatasource;

    BaseMvpPresenter(IStaticContentSynchronizationDatasource synchronizationDatasource,
                     ILoginDatasource loginDatasource) {
        this.synchronizationDatasource = synchronizationDatasource;
        this.loginDatasource = loginDatasource;
    }

    @Override
    public void attachView(BaseActivityMvp.IView view) {
        super.attachView(view);
        // Registration comes after super.attachView, so the view is set before any event can
        // arrive. EventBus rejects a second registration of the same subscriber, so each
        // attachView must be matched by detachView before the next one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserLevelUp(UserLevelUpEvent event) {
        //Schedule local notification for level up
        if (view instanceof BaseMvpActivity) {
            BaseMvpActivity baseMvpActivity = (BaseMvpActivity) view;
            Context context = baseMvpActivity.getApplicationContext();
            LocalNotificationsService localNotificationsService = new LocalNotificationsService(context);
            localNotificationsService.scheduleLocalNotificationForLevelUp();
        }

        //Display confirm dialog
        if (event.syncContent()) {
            view.displayLevelUpDialogWithContentSync(event.newUserLevelTitle());
        } else {
            view.displayLevelUpDialogWithoutContentSync(event.newUserLevelTitle());
        }
    }

    @Subscribe
    public void onTokenExpired(TokenExpiredErrorEvent event) {
        // Display modal to say token has expired
        view.displayTokenExpiredDialog();
    }

    @Override
    public void onLevelUpDialogWithSyncContentConfirmed() {
        // Invalidates the first synchronization before relaunching the main screen, so the state
        // is already cleared when the new navigation starts.
        synchronizationDatasource.invalidateFirstSynchronization();
        view.launchMainScreenAsNewNavigation();
    }

    @Override
    public void onLevelUpDialogWithoutSyncContentConfirmed() {
    }

    @Override
    public void onTokenExpiredDialogConfirmed() {
        // Logs out before sending the user to the welcome screen, which also finishes the current
        // activity.
        loginDatasource.logout();
        view.redirectToWelcomeScreen();
    }

    @Override
    public void onLockedContentDialogPositiveButtonClicked() {
    }

    @Override
    public void onLockedContentDialogNegativeButtonClicked() {
        view.launchProfileUserLevelScreen();
    }

}

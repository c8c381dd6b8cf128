/*
 * Drives the application catalog screen. Once a category is loaded, the presenter sets the toolbar
 * to the category title and requests the category's application descriptions. Each non-null
 * description becomes one list item, tagged with whether the view reports an intent available for
 * its store id. A click is tracked in analytics, then either launches the app or opens its store
 * page. Results come back through a static callback that holds the presenter only weakly, so a
 * presenter that has been collected simply drops the reply.
 */
package com.jaldevan.balthazar.android.ui.main.catalogApps;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ApplicationCatalogPresenter extends GetCategoryPresenter<ApplicationCatalogMvp.IView> implements
        ApplicationCatalogMvp.IPresenter {

    /**
     * Kept as a field because click tracking needs it after construction, unlike the page view,
     * which is sent once in the constructor.
     */
    private final IAnalyticsManager analyticsManager;

    ApplicationCatalogPresenter(@NonNull IContentDatasource contentDatasource,
                                @NonNull IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
        this.analyticsManager.sendPage(AnalyticsPage.APPLICATION_CATALOG);
    }

    @Override
    protected void onCategoryLoaded(@NonNull Category category) {
        view.setupToolbar(category.title(), true);
        contentDatasource.getCategoryApplicationDescriptionChildren(category,
                new ApplicationDescriptionContentCallback(this));
    }

    /**
     * Builds the view items in source order. The list is sized for the full input, but null
     * descriptions are dropped, so three descriptions with one null give two items.
     */
    private void onGetApplicationDescriptionListCompleted(@NonNull List<ApplicationDescription> applicationDescriptionList) {
        final int applicationDescriptionListSize = applicationDescriptionList.size();
        final List<ApplicationCatalogItem> itemList = new ArrayList<>(applicationDescriptionListSize);
        for (int i = 0; i < applicationDescriptionListSize; i++) {
            final ApplicationDescription applicationDescription = applicationDescriptionList.get(i);
            if (applicationDescription != null) {
                final ApplicationCatalogItem item = ApplicationCatalogItem.create(applicationDescription,
                        view.isApplicationIntentAvailable(applicationDescription.playStoreAppId()));
                itemList.add(item);
            }
        }
        // The list is handed over even when it is empty.
        view.setApplicationList(itemList);
    }

    @Override
    public void onApplicationClicked(@Nullable ApplicationCatalogItem itemClicked) {
        if (itemClicked != null) {
            final ApplicationDescription applicationDescription = itemClicked.applicationDescription();
            if (applicationDescription != null) {
                // The click is tracked before the store id is checked, so items with an empty id
                // are still counted.
                AnalyticsUtils.trackClickCatalogAppEvent(analyticsManager, applicationDescription);
                final String playStoreAppId = applicationDescription.playStoreAppId();
                // With a null or empty store id there is nothing to launch, and the click only
                // produces the analytics event.
                if (!TextUtils.isEmpty(playStoreAppId)) {
                    if (itemClicked.isApplicationInstalled()) {
                        view.launchApplicationIntent(playStoreAppId);
                    } else {
                        view.launchPlayStoreIntent(playStoreAppId);
                    }
                }
            }
        }
    }

    /**
     * Static, so it holds no implicit reference to the presenter; the weak reference lets the
     * presenter be collected while a request is still pending.
     */
    private static class ApplicationDescriptionContentCallback implements ContentCallback<List<ApplicationDescription>> {

        private final WeakReference<ApplicationCatalogPresenter> callerWeak;

        public ApplicationDescriptionContentCallback(ApplicationCatalogPresenter caller) {
            callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(List<ApplicationDescription> content) {
            // Null once the presenter has been garbage collected; the result is then discarded
            // silently.
            final ApplicationCatalogPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetApplicationDescriptionListCompleted(content);
            }
        }

    }

}

package com.jaldevan.balthazar.android.ui.main.catalogApps;

import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.main.IMainFragmentView;

import java.util.List;

/* package */ interface ApplicationCatalogMvp {

    interface IView extends IMainFragmentView {

        /**
         * True when the application of this Play Store id is installed and can be launched.
         */
        boolean isApplicationIntentAvailable(String playStoreAppId);

        void setApplicationList(List<ApplicationCatalogItem> applicationList);

        void launchApplicationIntent(String playStoreAppId);

        void launchPlayStoreIntent(String playStoreAppId);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {

        void onApplicationClicked(ApplicationCatalogItem itemClicked);
    }
}

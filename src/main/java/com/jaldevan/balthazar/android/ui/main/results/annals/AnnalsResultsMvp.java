/*
 * Declares the view and presenter contracts of the annals results screen on top of the generic
 * content results contract, adding the ad list and sponsor form redirect roles.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsMvp;

/**
 * Contract between AnnalsResultsFragment and AnnalsResultsPresenter.
 */
interface AnnalsResultsMvp {

    interface IView extends ContentResultsMvp.IView<AnnalsResultsItem>, ISponsorFormRedirectView {
        /**
         * Called when no discipline has at least one completed annals, including when the category
         * is missing.
         */
        void displayNoContentErrorView();
        /**
         * Asks the host to switch its bottom tab to the tab of the given content type.
         */
        void selectMainBottomTab(ContentType bottomTabContentType);
    }

    interface IPresenter extends ContentResultsMvp.IPresenter<IView>, IAdsListPresenter {
        /**
         * The empty view's button leads to the training tab.
         */
        void onErrorButtonClicked();
    }
}

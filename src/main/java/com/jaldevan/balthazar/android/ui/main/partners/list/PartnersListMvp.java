/*
 * Defines the contract between the partners list screen and its presenter. The view gets the mixed
 * header and partner list, loading-state switches, toolbar changes and requests to open a partner.
 * The presenter takes the category id, starts loading, handles partner clicks and releases its
 * subscriptions.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface PartnersListMvp {

    interface IView extends Mvp.IView {
        void setSponsorList(List<Object> sponsorList);
        void launchPartnerDetailsScreen(Sponsor sponsor);
        void displayProgressBar();
        void displayContentList();
        void displayErrorView();
        void setupToolbar(String title, boolean canGoBack);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void setCategoryId(String categoryId);
        void onPartnerClicked(SponsorWithLogo partner);
        void loadData();
        void releaseSubscription();
    }
}

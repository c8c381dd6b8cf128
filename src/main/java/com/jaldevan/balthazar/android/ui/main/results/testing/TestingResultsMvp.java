/*
 * Contract between the testing results fragment and its presenter. The view extends the generic
 * content-results view with two empty-result screens and bottom-tab switching, and can also
 * redirect to a sponsor form. The presenter adds an error-button handler on top of the
 * content-results and ads-list presenter roles.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsMvp;

interface TestingResultsMvp {

    interface IView extends ContentResultsMvp.IView<TestingResultsItem>, ISponsorFormRedirectView {

        void displayTestingNoContentErrorView();
        void displayExamNoContentErrorView();
        void selectMainBottomTab(ContentType bottomTabContentType);
    }

    /**
     * Presenter role for the testing results screen, which also receives ad clicks and ad display
     * events from the list adapter.
     */
    interface IPresenter extends ContentResultsMvp.IPresenter<IView>, IAdsListPresenter {

        void onErrorButtonClicked();
    }
}

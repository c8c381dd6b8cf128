/*
 * Defines the sponsor-selection contract. The presenter loads and releases data, handles taps and
 * submits the selection; the view switches between list, error and progress states and applies
 * selection changes.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.util.SparseArray;

import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/* package */ interface SituationalFormMvp {
    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadData();
        void onSponsorClicked(int position, SponsorWithLogo sponsor);
        void releaseSubscription();
        /**
         * Receives the selected ids together with the selected sponsors keyed by int, as the
         * adapter builds them.
         */
        void sendIds(List<String> typeMediaIds, SparseArray<SponsorWithLogo> typeMedias);
    }

    interface IView extends Mvp.IView {
        void displayContentList();
        void displayErrorView();
        void displayProgressBar();
        void onDataRetrieved(List<Object> sponsors);
        void onSponsorClicked(int position);
    }
}

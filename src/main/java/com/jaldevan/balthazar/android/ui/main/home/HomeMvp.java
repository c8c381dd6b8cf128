/*
 * Declares the home screen contracts: the view sets up its toolbar, and the presenter loads a
 * category and reacts to page selections.
 */
package com.jaldevan.balthazar.android.ui.main.home;

import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface HomeMvp {

    interface IView extends Mvp.IView {
        void setupToolbar(String title, boolean isEnabledBackButton);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        void onPageSelected(int pageItemType);
    }
}

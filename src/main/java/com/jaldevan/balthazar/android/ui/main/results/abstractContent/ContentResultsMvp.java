/*
 * Contract shared by the content results tabs: presenters reuse the category loading of
 * GetCategoryMvp, while views receive item lists and show or hide the list and the progress bar.
 */
package com.jaldevan.balthazar.android.ui.main.results.abstractContent;

import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

public interface ContentResultsMvp {

    interface IView<ITEM> extends Mvp.IView {
        void setItemList(List<ITEM> itemList);
        void displayContentList();
        void hideContentList();
        void displayProgressBar();
        void hideProgressBar();
    }

    interface IPresenter<T extends IView> extends GetCategoryMvp.IPresenter<T> {

    }
}

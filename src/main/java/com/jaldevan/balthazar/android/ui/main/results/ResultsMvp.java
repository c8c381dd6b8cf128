/*
 * Contract between the results screen and its presenter: the presenter loads a parent category,
 * then pushes a toolbar title and the list of child categories to the view, and receives page
 * selections back.
 */
package com.jaldevan.balthazar.android.ui.main.results;

import android.support.v4.view.ViewPager;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface ResultsMvp {

    interface IView extends Mvp.IView {
        void setupToolbar(String title, boolean areDrawerItemsEnabled);
        /**
         * Variant that also links the toolbar to a ViewPager; the presenter calls it with null
         * when there is exactly one category.
         */
        void setupToolbar(String title, boolean areDrawerItemsEnabled, ViewPager viewPager);

        void setCategoryItemList(List<Category> categoryItemList);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        void onPageSelected(int position);
    }
}

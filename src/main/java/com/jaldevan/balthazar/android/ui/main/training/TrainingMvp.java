/*
 * Declares what TrainingFragment implements and what its presenter offers. Through GetCategoryMvp
 * the presenter loads a category and hands its subcategories to displayTrainingCategories, and the
 * view reports each shown page back with onPageSelected.
 */
package com.jaldevan.balthazar.android.ui.main.training;

import android.support.v4.view.ViewPager;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Contract between the training tab and its presenter.
 */
interface TrainingMvp {

    interface IView extends Mvp.IView {
        /**
         * Two toolbar overloads; only the three argument one takes a pager whose pages become
         * tabs.
         */
        void setupToolbar(String title, boolean displayUpArrow);

        /**
         * A null viewPager shows no tabs.
         */
        void setupToolbar(String title, boolean displayUpArrow, ViewPager viewPager);

        void displayTrainingCategories(List<Category> trainingCategoryList);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        void onPageSelected(Category selectedCategory);
    }
}

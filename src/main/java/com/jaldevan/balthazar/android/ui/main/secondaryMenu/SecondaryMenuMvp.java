/*
 * Defines the contract between the secondary menu presenter and its view. The presenter loads a
 * category and reacts to clicks on its children; the view shows the child list and sets up the
 * toolbar.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.IMainView;

import java.util.List;

/* package */ interface SecondaryMenuMvp {

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {

        void onCategoryClicked(Category category);
    }

    interface IView extends Mvp.IView, IMainView {

        void setCategoryList(List<CategoryWithIcon> categoryList);

        void setupToolbar(String pageTitle, boolean displayUpButton);

    }

}

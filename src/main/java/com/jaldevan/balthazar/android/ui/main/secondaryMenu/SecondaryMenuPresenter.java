/*
 * Loads one category through the inherited loading flow, titles the toolbar with it, then fetches
 * its secondary-menu children with icons and hands them to the view. A click on a child becomes
 * navigation through NavigationUtils, which receives the view.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.NavigationUtils;

import java.lang.ref.WeakReference;
import java.util.List;

class SecondaryMenuPresenter extends GetCategoryPresenter<SecondaryMenuMvp.IView> implements SecondaryMenuMvp.IPresenter {

    /* package */ SecondaryMenuPresenter(IContentDatasource contentManager, IAnalyticsManager analyticsManager) {
        super(contentManager);
        // Reported once per presenter instance, at construction, rather than each time the list is
        // displayed.
        analyticsManager.sendPage(AnalyticsPage.SECONDARY_MENU);
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // No up button is shown on this menu level.
        view.setupToolbar(category.title(), false);
        // The result comes back through a callback that holds this presenter only weakly.
        contentDatasource.getSecondaryMenuCategoriesWithIcon(category, new SubcategoriesWithIconCallback(this));
    }

    private void onGetCategoryChildrenCompleted(List<CategoryWithIcon> categoryWithIconList) {
        view.setCategoryList(categoryWithIconList);
    }

    @Override
    public void onCategoryClicked(Category category) {
        NavigationUtils.getMainFragmentForCategory(category, view);
    }

    // <editor-fold desc="Nested classes">
    private static class SubcategoriesWithIconCallback implements ContentCallback<List<CategoryWithIcon>> {
        /**
         * Weak so that a pending request does not keep the presenter and whatever it references
         * alive. If the presenter is collected before the result arrives, the result is dropped.
         */
        private final WeakReference<SecondaryMenuPresenter> callerWeak;
        
        private SubcategoriesWithIconCallback(SecondaryMenuPresenter caller) {
            callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(List<CategoryWithIcon> content) {
            SecondaryMenuPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetCategoryChildrenCompleted(content);
            }
        }
    }
    // </editor-fold>

}

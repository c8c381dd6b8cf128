/*
 * Loads a category's subcategories for the training screen, keeps only the annals, exam and
 * testing children, and reports to analytics which of those tabs is viewed. When the inherited
 * category load finishes, onCategoryLoaded asks the content datasource for the children, using a
 * SubcategoriesCallback that wraps this presenter. That result arrives in
 * onGetCategoryChildrenCompleted, which filters the list, sets the toolbar title and hands the
 * list to the view.
 */
package com.jaldevan.balthazar.android.ui.main.training;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.EnumSet;
import java.util.List;

class TrainingPresenter extends GetCategoryPresenter<TrainingMvp.IView>
        implements TrainingMvp.IPresenter, SubcategoriesCallbackCaller {

    private final IAnalyticsManager analyticsManager;

    TrainingPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        contentDatasource.getCategorySubcategories(category, new SubcategoriesCallback(this));
    }

    @Override
    public void onGetCategoryChildrenCompleted(List<Category> childCategoriesList) {

        if(childCategoriesList != null) {

            //Remove any other category than ANNALS, EXAM or TESTING
            final EnumSet<ContentType> allowedTypes = EnumSet.of(ContentType.ANNALS, ContentType.EXAM, ContentType.TESTING);

            // The list is filtered in place, so it must be mutable. After a removal, i is stepped
            // back so the element that shifted into slot i is checked too. Example: with [EXAM,
            // other, TESTING], index 1 is removed, i returns to 1, and TESTING is then kept.
            for (int i = 0; i < childCategoriesList.size(); i++) {
                Category currentCategory = childCategoriesList.get(i);

                //Remove the not handled content types
                if (!allowedTypes.contains(currentCategory.contentType())){
                    childCategoriesList.remove(i);
                    i--;
                }
            }

            // A single remaining child titles the toolbar itself. Zero or several children keep
            // the parent category's title.
            if(childCategoriesList.size() == 1){
                Category category = childCategoriesList.get(0);
                this.view.setupToolbar(category.title(), false, null);
            }
            else{
                this.view.setupToolbar(parentCategory.title(), false);
            }

            view.displayTrainingCategories(childCategoriesList);
        }
    }

    @Override
    public void onPageSelected(Category selectedCategory) {

        //Analytics
        AnalyticsPage analyticsPage = null;
        // Content types other than the three allowed ones leave analyticsPage null, so no page is
        // sent.
        switch (selectedCategory.contentType()) {
            case ANNALS:
                analyticsPage = AnalyticsPage.TRAINING_ANNALS;
                break;
            case TESTING:
                analyticsPage = AnalyticsPage.TRAINING_TESTING;
                break;
            case EXAM:
                analyticsPage = AnalyticsPage.TRAINING_EXAM;
                break;
        }

        if (analyticsPage != null ){
            analyticsManager.sendPage(analyticsPage);
        }
    }
}

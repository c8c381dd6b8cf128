/*
 * Fetches a category through the content datasource, either by its id or as the parent of a child
 * content. Both answers go through one private path, which stores the result in parentCategory and
 * then calls the subclass's onCategoryLoaded. The callback holds the presenter only weakly, so a
 * pending request does not keep it alive, and an answer that arrives after the presenter has been
 * collected is dropped.
 */
package com.jaldevan.balthazar.android.ui.core.mvp;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;

import java.lang.ref.WeakReference;

/**
 * Loads the screen's category into parentCategory, then hands it to onCategoryLoaded; both get
 * null when no category is found (or the parent found is not a category).
 */
public abstract class GetCategoryPresenter<V extends Mvp.IView> extends BasePresenter<V> implements GetCategoryMvp.IPresenter<V> {

    protected final IContentDatasource contentDatasource;
    /**
     * Null until a load answers, and set back to null whenever the answer is not a Category.
     */
    protected Category parentCategory;

    protected GetCategoryPresenter(IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    protected abstract void onCategoryLoaded(Category category);

    @Override
    public void loadCategory(String categoryId) {
        contentDatasource.getCategory(categoryId, new CategoryCallback<Category>(this));
    }

    @Override
    public void loadParentCategory(String childId, ContentChildType... contentChildTypes) {
        // The parent comes back as a general Content, hence a Content-typed callback;
        // onContentLoaded then filters it down to a Category.
        contentDatasource.getCategoryParent(childId, contentChildTypes, new CategoryCallback<Content>(this));
    }

    private void onContentLoaded(Content content) {
        // Stored before onCategoryLoaded runs, so the subclass can already read parentCategory
        // from inside that call.
        parentCategory = content instanceof Category ? (Category) content : null;
        onCategoryLoaded(parentCategory);
    }

    private static class CategoryCallback<T extends Content> implements ContentCallback<T> {
        private final WeakReference<GetCategoryPresenter<?>> callerWeak;

        private CategoryCallback(GetCategoryPresenter<?> caller) {
            this.callerWeak = new WeakReference<GetCategoryPresenter<?>>(caller);
        }

        @Override
        public void onContentRetrieved(T content) {
            GetCategoryPresenter<?> caller = callerWeak.get();
            if (caller != null) {
                caller.onContentLoaded(content);
            }
        }
    }
}

package com.jaldevan.balthazar.android.ui.core.mvp;

import com.jaldevan.balthazar.android.core.model.content.ContentChildType;

/**
 * Contract of a screen built on one category: loaded by its id, or as the parent of a child
 * content.
 */
public interface GetCategoryMvp {

    interface IPresenter<V extends Mvp.IView> extends Mvp.IPresenter<V> {

        void loadCategory(String categoryId);

        void loadParentCategory(String childId, ContentChildType... contentChildTypes);
    }
}

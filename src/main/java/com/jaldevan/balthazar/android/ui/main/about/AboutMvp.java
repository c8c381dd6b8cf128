/*
 * Contract for the About page. The view adds setContent to the main-fragment view, and the
 * presenter is the shared category loader with nothing of its own.
 */
package com.jaldevan.balthazar.android.ui.main.about;

import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.webview.TemplateDefaultImgMustacheItem;
import com.jaldevan.balthazar.android.ui.main.IMainFragmentView;

/* package */ interface AboutMvp {

    interface IView extends IMainFragmentView {

        void setContent(TemplateDefaultImgMustacheItem content);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
    }
}

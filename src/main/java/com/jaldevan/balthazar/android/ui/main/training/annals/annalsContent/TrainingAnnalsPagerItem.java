/*
 * Pairs a pager page type with the content it shows and the annals category it belongs to.
 * Instances come from create, whose constructor rejects content whose class does not match the
 * type. This lets readers such as the pager adapter cast the content according to its type.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent;

import android.support.annotation.StringRes;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.Post;

class TrainingAnnalsPagerItem {

    /**
     * Each type names the content class it accepts and the string resource used as its tab title.
     */
    enum TrainingAnnalsPagerItemType {
        WORDING(Category.class, R.string.training_annals_annalsContentScreen_wording_tab_text),
        SUBJECT(Post.class, R.string.training_annals_annalsContentScreen_subject_tab_text),
        CORRECTION_LIST(Category.class, R.string.training_annals_annalsContentScreen_correction_tab_text);

        private final Class<? extends Content> contentClass;
        @StringRes private final int pageTitleResId;

        TrainingAnnalsPagerItemType(Class<? extends Content> contentClass,
                                    @StringRes int pageTitleResId) {
            this.contentClass = contentClass;
            this.pageTitleResId = pageTitleResId;
        }

        public int pageTitleResId() {
            return pageTitleResId;
        }

        /**
         * isInstance also accepts subclasses of the expected class, and it returns false for null.
         */
        public boolean checkContent(Content content) {
            return contentClass.isInstance(content);
        }
    }

    private final TrainingAnnalsPagerItemType itemType;
    /**
     * Read by the pager adapter only when building correction list pages.
     */
    private final Category annalsCategory;
    private final Content content;

    private TrainingAnnalsPagerItem(TrainingAnnalsPagerItemType itemType,
                                    Category annalsCategory,
                                    Content content) {
        this.itemType = itemType;
        this.annalsCategory = annalsCategory;
        // Example: create(SUBJECT, category, someCategory) fails because Post.class does not
        // accept a Category. A null content fails the check too, and building the message then
        // throws NullPointerException.
        if (!this.itemType.checkContent(content)) {
            throw new IllegalArgumentException("Given content must correspond to the item type : "
                                                + content.getClass().getSimpleName() + " can not be of type " + itemType.toString());
        }
        this.content = content;
    }

    static TrainingAnnalsPagerItem create(TrainingAnnalsPagerItemType itemType,
                                          Category annalsCategory,
                                          Content content) {
        return new TrainingAnnalsPagerItem(itemType, annalsCategory, content);
    }

    TrainingAnnalsPagerItemType itemType() {
        return itemType;
    }

    Category annalsCategory() {
        return annalsCategory;
    }

    Content content() {
        return content;
    }
}

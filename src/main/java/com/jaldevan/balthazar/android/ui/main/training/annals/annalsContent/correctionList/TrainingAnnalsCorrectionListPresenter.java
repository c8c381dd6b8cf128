/*
 * Once GetCategoryPresenter has loaded the correction category, fetches its children and keeps
 * only the Post ones. It then asks the datasource for each post's progression within the annals
 * set through setAnnalsCategoryId. Replies are gathered into one list in post order, and that list
 * goes to the view when the last reply has come back. annalsCategoryId and isExam are read by the
 * progression requests and by the click handler, so they are set before loading.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsCorrectionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryChildrenCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryChildrenCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the correction posts of the correction category, each with its progression in the annals
 * context: READ shows as FINISHED, and the grade is the one stored for the correction.
 */
class TrainingAnnalsCorrectionListPresenter extends GetCategoryPresenter<TrainingAnnalsCorrectionListMvp.IView>
        implements TrainingAnnalsCorrectionListMvp.IPresenter, CategoryChildrenCallbackCaller {

    /**
     * Annals id passed to each progression request and to the details screen.
     */
    private String annalsCategoryId;
    private boolean isExam;
    /**
     * Starts empty, so a refreshProgression before loading shows an empty list.
     */
    private List<Post> correctionList = new ArrayList<>();

    TrainingAnnalsCorrectionListPresenter(IContentDatasource contentDatasource) {
        super(contentDatasource);
    }

    @Override
    public void setAnnalsCategoryId(String annalsCategoryId) {
        this.annalsCategoryId = annalsCategoryId;
    }

    @Override
    public void setIsExam(boolean isExam) {
        this.isExam = isExam;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // A null category fetches nothing, and the view keeps its current list.
        if (category != null) {
            contentDatasource.getCategoryChildren(category, new CategoryChildrenCallback(this));
        }
    }

    @Override
    public void onGetCategoryChildrenCompleted(List<Content> childrenList) {
        // A new list on each load, so a second load replaces the posts rather than appending;
        // children that are not Post are dropped.
        correctionList = new ArrayList<>();
        for (Content child : childrenList) {
            if (child instanceof Post) {
                correctionList.add((Post) child);
            }
        }
        refreshProgression();
    }

    @Override
    public void refreshProgression() {
        // Filled in post order with placeholder rows whose progression and grade are null. Each
        // slot is replaced when its reply arrives.
        final List<ITrainingAnnalsCorrectionListItem> itemList = new ArrayList<>();
        // A one-element array lets the anonymous callbacks decrement a shared counter. Three posts
        // start it at 3, and the list is shown when the third reply brings it to 0.
        final int[] pending = {correctionList.size()};
        // With no posts no callback ever runs, so the empty list is shown here directly.
        if (pending[0] == 0) {
            displayItemList(itemList);
        }
        for (int i = 0; i < correctionList.size(); i++) {
            final Post correction = correctionList.get(i);
            // Copied to a final local, so each callback writes its own slot whatever order the
            // replies come in.
            final int position = i;
            // The placeholder is added before the request, so the slot already exists even if the
            // callback runs during getCorrectionProgression.
            itemList.add(TrainingAnnalsCorrectionListItem.create(correction, null, null));
            contentDatasource.getCorrectionProgression(correction, annalsCategoryId, new ContentCallback<Progression>() {
                @Override
                public void onContentRetrieved(Progression progression) {
                    // Any other progression type, or null, leaves the placeholder row, but the
                    // counter still goes down so the list is still shown.
                    if (progression instanceof AnnalsCorrectionProgression) {
                        AnnalsCorrectionProgression correctionProgression = (AnnalsCorrectionProgression) progression;
                        // Only READ maps to FINISHED; any other status, including null, shows as
                        // NOT_STARTED.
                        UiProgressionStatus status = CourseProgressionStatus.READ.equals(correctionProgression.status())
                                ? UiProgressionStatus.FINISHED : UiProgressionStatus.NOT_STARTED;
                        itemList.set(position, TrainingAnnalsCorrectionListItem.create(correction, status, correctionProgression.grade()));
                    }
                    if (--pending[0] == 0) {
                        displayItemList(itemList);
                    }
                }
            });
        }
    }

    private void displayItemList(List<ITrainingAnnalsCorrectionListItem> itemList) {
        // Results are dropped while view is null.
        if (view != null) {
            view.setCorrectionItemList(itemList);
        }
    }

    @Override
    public void onCorrectionItemClicked(Post correction) {
        // The title passed along is that of parentCategory, the category loaded by the base
        // presenter.
        view.launchCorrectionDetailsScreen(annalsCategoryId, parentCategory.title(), correction, isExam);
    }
}

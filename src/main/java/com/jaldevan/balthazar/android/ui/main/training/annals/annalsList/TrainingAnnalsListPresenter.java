/*
 * Loads the annals page in three asynchronous stages: the category's subcategories (the
 * disciplines), then each discipline's leaf categories (the annals), then each annals' exam
 * progression. Only after that does it hand the list to the view. Each stage sends one request per
 * entry and counts answers down in a one-element array, because the anonymous callbacks can only
 * capture effectively final variables; the stage ends when the count reaches zero. itemList keeps
 * the last built list so refreshProgression can run again from onResume, and chosenAnnals links a
 * tap to the later mode choice.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the annals (leaf categories) of each discipline of the ANNALS category, in discipline
 * order, with their exam progression.
 */
class TrainingAnnalsListPresenter extends GetCategoryPresenter<TrainingAnnalsListMvp.IView>
        implements TrainingAnnalsListMvp.IPresenter, SubcategoriesCallbackCaller {

    /**
     * The list starts empty, so a refresh that runs before the first load completes shows the
     * empty view at once.
     */
    private List<TrainingAnnalsListItem> itemList = new ArrayList<>();
    private Category chosenAnnals;

    TrainingAnnalsListPresenter(IContentDatasource contentDatasource) {
        super(contentDatasource);
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        if (category != null) {
            // This presenter is passed as the SubcategoriesCallbackCaller; its
            // onGetCategoryChildrenCompleted below takes the next step.
            contentDatasource.getCategorySubcategories(category, new SubcategoriesCallback(this));
        }
    }

    @Override
    public void onGetCategoryChildrenCompleted(final List<Category> disciplineList) {
        // One slot per discipline keeps the discipline order whatever order the answers come in
        final List<List<TrainingAnnalsListItem>> slots = new ArrayList<>();
        // pending counts the disciplines still to answer. With no discipline nothing would ever
        // count down, so an empty list is finished straight away.
        final int[] pending = {disciplineList.size()};
        if (pending[0] == 0) {
            onAnnalsListLoaded(slots);
        }
        for (int i = 0; i < disciplineList.size(); i++) {
            final Category discipline = disciplineList.get(i);
            final List<TrainingAnnalsListItem> slot = new ArrayList<>();
            // The slot is added before its request is sent, so its index matches the discipline's
            // index even if the callback runs at once.
            slots.add(slot);
            contentDatasource.getCategoryLeavesSubcategories(discipline, new ContentCallback<List<Category>>() {
                @Override
                public void onContentRetrieved(List<Category> annalsList) {
                    // A null answer adds no item but still counts down. j == 0 marks the first
                    // annals, so only that one shows the header, and a discipline with no annals
                    // gets no header at all.
                    for (int j = 0; annalsList != null && j < annalsList.size(); j++) {
                        slot.add(TrainingAnnalsListItem.create(discipline, annalsList.get(j), j == 0));
                    }
                    // Example: disciplines A and B give pending 2. B answers first with two annals
                    // (pending 1), then A answers with one (pending 0), and the list is built as
                    // A1, B1, B2.
                    if (--pending[0] == 0) {
                        onAnnalsListLoaded(slots);
                    }
                }
            });
        }
    }

    private void onAnnalsListLoaded(List<List<TrainingAnnalsListItem>> slots) {
        // A new list replaces the old one instead of clearing it, so a refresh still running on
        // the old list keeps its own copy intact.
        itemList = new ArrayList<>();
        for (List<TrainingAnnalsListItem> slot : slots) {
            itemList.addAll(slot);
        }
        refreshProgression();
    }

    @Override
    public void refreshProgression() {
        // This is a snapshot of the list. If a new load replaces itemList meanwhile, this refresh
        // still counts and shows the list it started with.
        final List<TrainingAnnalsListItem> currentList = itemList;
        final int[] pending = {currentList.size()};
        if (pending[0] == 0) {
            displayItemList(currentList);
        }
        for (final TrainingAnnalsListItem item : currentList) {
            contentDatasource.getExamProgression(item.annals(), new ContentCallback<Progression>() {
                @Override
                public void onContentRetrieved(Progression progression) {
                    // Any Progression that is not an ExamProgression, null included, clears the
                    // item's progression, so its row shows the no-progression status.
                    item.setExamProgression(progression instanceof ExamProgression ? (ExamProgression) progression : null);
                    if (--pending[0] == 0) {
                        displayItemList(currentList);
                    }
                }
            });
        }
    }

    private void displayItemList(List<TrainingAnnalsListItem> currentList) {
        // Answers may arrive after the view has detached; in that case nothing is shown.
        if (view == null) {
            return;
        }
        if (currentList.isEmpty()) {
            view.displayEmptyView();
        } else {
            view.hideEmptyView();
        }
        view.setAnnalsItemList(currentList);
    }

    @Override
    public void onAnnalsClicked(TrainingAnnalsListItem item) {
        Category annals = item.annals();
        // A locked annals only opens the locked-content dialog and never reaches the mode choice.
        if (annals.locked()) {
            view.displayLockedContentDialog();
        } else {
            // The annals is remembered because the dialog's answer comes back later through
            // onModeChosen, which carries only the mode.
            chosenAnnals = annals;
            view.displayModeChoiceDialog(annals);
        }
    }

    @Override
    public void onModeChosen(boolean isExam) {
        // Nothing happens when no unlocked annals has been tapped yet.
        if (chosenAnnals != null) {
            view.launchAnnalsScreen(chosenAnnals, isExam);
        }
    }
}

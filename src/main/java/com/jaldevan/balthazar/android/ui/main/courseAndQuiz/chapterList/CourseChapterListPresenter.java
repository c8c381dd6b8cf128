/*
 * Builds the list of course or quiz chapters inside a category and reacts to taps on those
 * chapters. When the base class reports the loaded category, the presenter sets the toolbar and
 * asks for its subcategories. It then sends one availability query per subcategory and keeps only
 * the chapters that have content of the current list type. Once every query has answered, it
 * requests progression for the kept chapters in a single call and merges the results into the
 * items by category id before giving the list to the view. The chapter list type must be set
 * before data arrives, because the filter, favorite kind, share type and progression query all
 * depend on it.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ChapterCourseProgressionCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ChapterQuizProgressionCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ChapterResetQuestionsCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ChapterResetQuestionsCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CourseAndQuizAvailabilityCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CourseAndQuizAvailabilityCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CourseChapterListPresenter extends GetCategoryPresenter<CourseChapterListMvp.IView>
        implements CourseChapterListMvp.IPresenter, SubcategoriesCallbackCaller,
        CourseAndQuizAvailabilityCallbackCaller, ChapterQuizProgressionCallbackCaller,
        ChapterCourseProgressionCallbackCaller, ChapterResetQuestionsCallbackCaller<CourseChapterListItem> {

    /**
     * Number of availability answers still pending. It is set to the subcategory count and
     * decremented per answer. For example, with 3 subcategories it goes 3, 2, 1, 0, and the answer
     * that brings it to 0 starts the progression request.
     */
    private int categoryListCount;
    /**
     * Null until subcategories arrive, then holds only the chapters that passed the availability
     * filter. The same item instances are later updated in place by progression and reset results.
     */
    private List<CourseChapterListItem> chapterItemList;
    private ChapterListType chapterListType;
    /**
     * Set while a progression request is in flight so that a refresh or a late availability answer
     * does not send a second one.
     */
    private boolean isGettingProgression;
    private final IAnalyticsManager analyticsManager;

    CourseChapterListPresenter(IContentDatasource contentDatasource,
                               IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void setChapterListType(ChapterListType chapterListType) {
        // The stored type drives filtering, favorite kind, share type and the choice of
        // progression query. It is also reported to analytics as the page being viewed.
        this.chapterListType = chapterListType;
        switch (chapterListType) {
            case COURSE:
                analyticsManager.sendPage(AnalyticsPage.COURSE_CHAPTER_LIST);
                break;
            case QUIZ:
                analyticsManager.sendPage(AnalyticsPage.QUIZ_CHAPTER_LIST);
                break;
        }
    }

    @Override
    public void onChapterClicked(CourseChapterListItem item) {
        // A null item, which the interface allows, is ignored.
        if (item == null) {
            return;
        }

        // A locked chapter only shows the locked dialog, whatever the list type.
        if (item.isLocked()) {
            view.displayLockedContentDialog();
        } else {
            if (ChapterListType.COURSE.equals(chapterListType)) {
                view.launchCourseScreen(item.category());
            } else if (ChapterListType.QUIZ.equals(chapterListType)) {
                UiProgressionStatus status = item.progressionStatus();
                // A finished quiz opens its results instead of starting the quiz again.
                if (UiProgressionStatus.FINISHED.equals(status)) {
                    view.launchQuizResultsScreen(item.category());
                } else {
                    view.launchQuizScreen(item.category());
                }
            }
        }
    }

    @Override
    public void onRestartButtonClicked(CourseChapterListItem item) {
        // The item travels with the callback, so onResetQuestionsCompleted can update that same
        // item with the new progression.
        contentDatasource.resetQuestionsInContext(item.category(), new ChapterResetQuestionsCallback<>(this, item));
        AnalyticsUtils.trackResetQuiz(analyticsManager, item.category());
    }

    @Override
    public void onPodcastButtonClicked(CourseChapterListItem item) {
        // The item's flag is read as the wanted state: true adds the podcast and is tracked, false
        // removes it.
        if (item.isPodcasted()) {
            //Add to podcasts
            contentDatasource.addPodcast(categoryToPodcast(item.category()));
            AnalyticsUtils.trackPodcastAdded(analyticsManager, item.category().title());

        } else {
            //Remove from podcast
            contentDatasource.removePodcast(categoryToPodcast(item.category()));
        }
    }

    @Override
    public void onFavoriteButtonClicked(CourseChapterListItem item) {
        if (item.isFavorite()) {
            //Add to favorites
            contentDatasource.addFavorite(categoryToFavorite(item.category()));
            AnalyticsUtils.trackFavoritesAdded(analyticsManager, item.category().title());

        } else {
            //Remove from favorites
            contentDatasource.removeFavorite(categoryToFavorite(item.category()));
        }
    }

    private Favorite categoryToFavorite(Category category) {
        // The favorite kind follows the list type, so the same category can be a course favorite
        // or a quiz favorite.
        return chapterListType == ChapterListType.COURSE ? Favorite.create(null, category.id(), "course")
                : Favorite.create(null, category.id(), "quiz");
    }

    private Podcast categoryToPodcast(Category category) {
        // Unlike favorites, the podcast kind is always "course", whatever the list type.
        return Podcast.create(null, category.id(), "course");
    }

    @Override
    public void onShareButtonClicked(CourseChapterListItem item) {
        SharingType sharingType;
        if (ChapterListType.QUIZ.equals(chapterListType)) {
            sharingType = SharingType.QUIZ;
        } else {
            sharingType = SharingType.COURSE;
        }

        Category clickedCategory = item.category();
        this.view.displayShareDialog(sharingType,
                clickedCategory.id(),
                clickedCategory.title());
    }

    @Override
    public void refreshProgression() {
        // Goes through the same guard as the initial load. It does nothing while a request is in
        // flight, and with an empty list it just shows that list again.
        getProgression();
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // A null category ends the flow here, and no subcategories are requested.
        if (category != null) {
            view.setupToolbar(category.title(), true);
            contentDatasource.getCategorySubcategories(category, new SubcategoriesCallback(this));
        }
    }

    @Override
    public void onGetCategoryChildrenCompleted(List<Category> categoryList) {
        int categoryListSize = categoryList.size();
        this.categoryListCount = categoryListSize;
        // Starts a fresh list. Items are appended in the order availability results arrive, which
        // need not match the order of categoryList. An empty categoryList starts no availability
        // calls and goes straight to getProgression, which shows the empty list.
        chapterItemList = new ArrayList<>(categoryListSize);

        for (int i = 0; i < categoryListSize; i++) {
            Category category = categoryList.get(i);
            // The availability query asks about the content kind that matches the current list
            // type.
            contentDatasource.areCourseAndQuizAvailableInCategory(category,
                    chapterListType == ChapterListType.QUIZ ? "quiz" : "course",
                    new CourseAndQuizAvailabilityCallback(this));
        }

        if (categoryListSize == 0) {
            getProgression();
        }
    }

    @Override
    public void onGetCourseAndQuizAvailabilityCompleted(CourseAndQuizAvailabilityCategoryWrapper content) {
        // The counter is decremented before filtering, so chapters that are dropped still count
        // toward completion.
        categoryListCount--;

        // Keeps a chapter only if it has content of the current list type, for example courses on
        // a course list.
        if ((ChapterListType.QUIZ == chapterListType && content.hasQuizzes())
                || (ChapterListType.COURSE == chapterListType && content.hasCourses())) {
            Category category = content.category();
            boolean isLocked = category.locked();

            // The locked state comes from the category itself, and podcast eligibility comes from
            // the availability answer.
            CourseChapterListItem item = CourseChapterListItem.create(category, isLocked, content.canBePodcasted());
            item.setPodcasted(content.isPodcasted());
            item.setFavorite(content.isFavorite());
            chapterItemList.add(item);
        }

        if (categoryListCount == 0) {
            getProgression();
        }
    }

    /**
     * Left empty: progression for both list types now arrives through
     * onChapterContentProgressionCompleted.
     */
    @Override
    @Deprecated
    public void onChapterQuizProgressionCompleted(Category category, CategoryContentProgression progression) {
    }

    @Override
    @Deprecated
    public void onChapterCourseProgressionCompleted(Category category, CategoryContentProgression progression) {
    }

    /**
     * Clears the in-flight flag and matches each item to the map by category id. For example, with
     * the map {"a": 2 of 5} and items a and b, item a becomes 2 of 5 and item b keeps its previous
     * counts. The view is updated only if it is still attached.
     */
    public void onChapterContentProgressionCompleted(HashMap<String, CategoryContentProgression> progression) {
        isGettingProgression = false;

        if (chapterItemList != null) {
            for (CourseChapterListItem item : chapterItemList) {
                CategoryContentProgression p = progression.get(item.category().id());
                updateItemWithProgression(item, p);
            }

            if (view != null) {
                view.setChapterList(chapterItemList);
                view.setLoading(false);
            }
        }
    }

    @Override
    public void onResetQuestionsCompleted(CourseChapterListItem chapterListItem, CategoryContentProgression newProgression) {
        // Updates the single reset item, then re-sends the whole list so the view redraws it.
        updateItemWithProgression(chapterListItem, newProgression);
        view.setChapterList(chapterItemList);
    }

    private void getProgression() {
        // Only one progression request runs at a time. The flag is cleared only in
        // onChapterContentProgressionCompleted. When no chapter passed the filter, nothing is
        // requested and the empty list is shown.
        if (!isGettingProgression && chapterItemList != null && chapterItemList.size() > 0) {
            // Chapters whose category is null are left out of the request. If none remain, no
            // request is sent and the flag stays clear.
            List<Category> targetProgression = new ArrayList<>();
            for (CourseChapterListItem item : chapterItemList) {
                Category category = item.category();
                if (category != null) {
                    targetProgression.add(category);
                }
            }
            if (targetProgression.size() > 0) {
                this.isGettingProgression = true;
                // Quiz lists use the quiz progression query and course lists use the chapter
                // course query. Both answers go to the same handler.
                if (chapterListType == ChapterListType.QUIZ) {
                    contentDatasource.getCategoryQuizProgression(targetProgression, new QuizProgressionsCallback(this));
                } else {
                    contentDatasource.getChapterCourseProgression(targetProgression, new ChapterProgressionsCallback(this));
                }
            }
        } else if (!isGettingProgression && chapterItemList != null && view != null) {
            view.setChapterList(chapterItemList);
            view.setLoading(false);
        }
    }

    private void updateItemWithProgression(CourseChapterListItem courseChapterListItem, CategoryContentProgression progression){
        // A null item or a missing progression entry leaves the item's counts unchanged.
        if (courseChapterListItem != null && progression != null) {
            courseChapterListItem.setNumberOfContentCompleted(progression.numberOfContentCompleted());
            courseChapterListItem.setNumberOfContentTotal(progression.numberOfContentTotal());
        }
    }

    /**
     * Holds the presenter weakly, so if the presenter has been collected the result is dropped.
     * This class is used only for the quiz progression query.
     */
    private class QuizProgressionsCallback implements ContentCallback<HashMap<String, CategoryContentProgression>> {
        private final WeakReference<CourseChapterListPresenter> callerWeak;

        QuizProgressionsCallback(CourseChapterListPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(HashMap<String, CategoryContentProgression> content) {

            CourseChapterListPresenter caller = callerWeak.get();

            if (caller != null) {
                caller.onChapterContentProgressionCompleted(content);
            }
        }
    }

    /**
     * Same forwarding as the quiz callback. It is used for the course progression query.
     */
    private class ChapterProgressionsCallback implements ContentCallback<HashMap<String, CategoryContentProgression>> {
        private final WeakReference<CourseChapterListPresenter> callerWeak;

        ChapterProgressionsCallback(CourseChapterListPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(HashMap<String, CategoryContentProgression> content) {

            CourseChapterListPresenter caller = callerWeak.get();

            if (caller != null) {
                caller.onChapterContentProgressionCompleted(content);
            }
        }
    }
}

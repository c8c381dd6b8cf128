/*
 * Loads the disciplines of one category off the main thread and pushes the result into the view.
 * loadData shows progress when nothing is displayed yet. It then fetches the category, its
 * subcategories, and each subcategory's availability and icon on the io scheduler, and delivers a
 * ResultData on the main thread. Subcategories with neither quizzes nor courses are dropped, and
 * an empty or failed result shows the error view. Quiz and course buttons open a chapter list, and
 * ad clicks and displays are forwarded to sponsor and analytics helpers.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList.ChapterListType;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList.CourseChapterListFragment;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class CourseDisciplineListPresenter extends BasePresenter<CourseDisciplineListMvp.IView> implements CourseDisciplineListMvp.IPresenter {

    private final IContentDatasource contentDataSource;
    private final IAnalyticsManager analyticsManager;
    private Subscription subscription;

    CourseDisciplineListPresenter(@NonNull IContentDatasource contentDataSource, @NonNull IAnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
        this.contentDataSource = contentDataSource;
        // The page view is sent once per presenter instance, at construction, and not on each
        // load.
        this.analyticsManager.sendPage(AnalyticsPage.COURSE_AND_QUIZ);
    }

    @Override
    public void loadData(final String categoryId) {
        loadDataInternal(categoryId);
    }

    private void loadDataInternal(final String categoryId) {
        // On a reload with rows already shown, no progress bar appears and the list is replaced
        // when the new result arrives.
        if (!view.hasDisplayedData()) {
            view.displayProgressBar();
        }

        // getResultData makes blocking datasource calls, so it runs on the io thread. Results come
        // back on the main thread, where the view is touched.
        subscription = Observable.create(new Observable.OnSubscribe<ResultData>() {
            @Override
            public void call(Subscriber<? super ResultData> subscriber) {
                ResultData result = getResultData(categoryId);

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultData>() {
                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from the datasource is handled like an empty result, so
                        // the error view is shown.
                        releaseSubscription();
                        onDataRetrieved(null);
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        onDataRetrieved(resultData);
                    }
                });
    }

    @NonNull
    private ResultData getResultData(String categoryId) {
        ResultData result = new ResultData();
        result.category = contentDataSource.getCategory(categoryId);
        if (result.category != null) {
            List<Category> subcategories = contentDataSource.getCategorySubcategories(result.category);
            if (subcategories != null && !subcategories.isEmpty()) {
                result.items = new ArrayList<>();
                for (Category category : subcategories) {
                    CourseAndQuizAvailabilityCategoryWrapper availabilityWrapper = contentDataSource.areCourseAndQuizAvailableInCategory(category);
                    if (availabilityWrapper != null && (availabilityWrapper.hasQuizzes() || availabilityWrapper.hasCourses())) {
                        File categoryIcon = contentDataSource.getCategoryIcon(category);
                        // The row uses the wrapper's category and not the loop variable.
                        result.items.add(CourseDisciplineListItem.create(
                                availabilityWrapper.category(),
                                availabilityWrapper.hasQuizzes(),
                                availabilityWrapper.hasCourses(),
                                categoryIcon ));
                    }
                }
            }
        }
        return result;
    }

    private void onDataRetrieved(@Nullable ResultData data) {
        if (data != null) {
            if (data.category != null) {
                // The toolbar title is set only when the category was found, but the list is
                // refreshed either way.
                view.setupToolbar(data.category.title(), false);
            }
            refreshViewList(data.items);
        } else {
            refreshViewList(null);
        }
    }

    @Override
    public void onQuizButtonClicked(CourseDisciplineListItem disciplineItem) {
        // A click is ignored when the row has no quizzes. Otherwise the chapter list is added to
        // the back stack, so back returns here.
        if (disciplineItem.hasQuizzes()) {
            AbstractMainFragment chapterFragment = CourseChapterListFragment.newInstance(disciplineItem.category(), ChapterListType.QUIZ);
            view.replaceContentFragment(chapterFragment, true);
        }
    }

    @Override
    public void onCourseButtonClicked(CourseDisciplineListItem disciplineItem) {
        if (disciplineItem.hasCourses()) {
            AbstractMainFragment chapterFragment = CourseChapterListFragment.newInstance(disciplineItem.category(), ChapterListType.COURSE);
            view.replaceContentFragment(chapterFragment, true);
        }
    }

    @Override
    public void onAdClicked(AdsType adsType, NativeCustomTemplateAd adClicked) {
        // An ad click starts the sponsor form flow through the view and records a click event
        // under the ad type's analytics value.
        SponsorUtils.getAdSponsorFormProgression(contentDataSource, view, adClicked);
        AnalyticsUtils.trackClickAdEvent(analyticsManager, adsType.analyticsValue());
    }

    @Override
    public void trackDisplayAdEvent(AdsType adsType) {
        AnalyticsUtils.trackDisplayAdEvent(analyticsManager, adsType.analyticsValue());
    }

    private void refreshViewList(@Nullable List<CourseDisciplineListItem> items) {
        // The empty case and the failed case both end here, in the no-content error view.
        if (items == null || items.isEmpty()) {
            view.displayErrorView();
        } else {
            view.setDisciplineList(items);
            view.displayContentList();
        }
    }

    @Override
    public void releaseSubscription() {
        // The field is reset only when a live subscription is cancelled. An already finished one
        // stays referenced.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Carries the category and its rows from the io thread to the main thread; either field may be
     * null.
     */
    private class ResultData {
        Category category;
        List<CourseDisciplineListItem> items;
    }
}

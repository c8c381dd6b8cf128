/*
 * Drives the home in-progress tab. It loads study content in progress grouped by category, puts
 * local cards chosen by preferences (welcome, sponsors, profile) in front of it, and routes clicks
 * to screens, preference changes, analytics and ad handling. loadData hides the list, shows a
 * progress bar and requests the data asynchronously through StudyContentInProgressListCallback.
 * That callback holds the presenter weakly and forwards the result to
 * onGetStudyContentInProgressListCompleted, which builds the flat item list. The card handlers
 * change a preference and then call loadData, so the rebuilt list no longer contains the dismissed
 * card.
 */
package com.jaldevan.balthazar.android.ui.main.home.inprogress;

import android.support.annotation.NonNull;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsConstants;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyContentInProgress;
import com.jaldevan.balthazar.android.core.model.content.StudyLocalContentInProgress;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class HomeInProgressPresenter extends BasePresenter<HomeInProgressMvp.IView> implements HomeInProgressMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    private final SharedPreferencesUtils preferences;

    HomeInProgressPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager, SharedPreferencesUtils preferences) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
        this.preferences = preferences;
    }

    @Override
    public void loadData() {

        view.hideContentList();
        view.displayProgressBar();

        // The callback keeps only a weak reference, so a pending request does not keep this
        // presenter alive; if the presenter is collected first, the result is dropped.
        contentDatasource.getStudyContentInProgressList(new StudyContentInProgressListCallback(this));

    }

    @Override
    public void onInProgressItemClicked(HomeInProgressItem itemClicked) {

        // Every lookup below is null-checked, so an item missing its study content, its menu
        // category or either category does nothing when clicked.
        if(itemClicked != null) {

            StudyContentCategory studyContentCategory = itemClicked.menuItemCategory();
            StudyContentInProgress studyContentInProgress = itemClicked.studyContent();
            if(studyContentInProgress != null) {

                if(studyContentCategory != null) {

                    final Category menuItemCategory = studyContentCategory.category();
                    final Category studyContentCategoryContext = studyContentInProgress.progressionContextCategory();

                    if(menuItemCategory != null && studyContentCategoryContext != null) {

                        ContentType menuItemType = menuItemCategory.contentType();
                        if(menuItemType != null) {

                            // The menu item's type picks the screen, and the study content's
                            // context category is what the screen opens. Content types not listed
                            // in the switch launch nothing.
                            switch (menuItemType) {
                                case COURSE_AND_QUIZ:
                                    // chapter type 1 is the course part
                                    if(studyContentCategory.chapterType() == 1) {
                                        view.launchCourseScreen(studyContentCategoryContext);
                                    }
                                    else {
                                        view.launchQuizScreen(studyContentCategoryContext);
                                    }
                                    break;
                                case ANNALS:
                                    view.launchTrainingAnnalsScreen(studyContentCategoryContext);
                                    break;
                                case EXAM:
                                    view.launchTrainingExamScreen(studyContentCategoryContext);
                                    break;
                                case TESTING:
                                    view.launchTrainingTestingScreen(studyContentCategoryContext);
                                    break;
                            }

                        }

                    }

                }

            }


        }

    }

    @Override
    public void onWelcomeItemClicked() {

        AnalyticsUtils.trackWelcomeCardsClicked(analyticsManager, AnalyticsConstants.WELCOME_CARD.WELCOME);
        // The preference is changed before loadData, so getStudyLocalContent no longer adds this
        // card when the list is rebuilt.
        preferences.setDisplayWelcomeContent(false);
        loadData();
        // Tracking, hiding the card and reloading happen before the view switches to the second
        // bottom tab.
        view.selectSecondContentBottomTab();
    }

    @Override
    public void onSponsorsItemClicked() {

        AnalyticsUtils.trackWelcomeCardsClicked(analyticsManager, AnalyticsConstants.WELCOME_CARD.PARTNERS);
        preferences.setDisplaySponsorsContent(false);
        loadData();
        view.launchSponsorScreen();
    }

    @Override
    public void onSponsorsItemCloseClicked() {
        // Closing a card hides it and reloads without tracking or navigation, unlike a click on
        // the card itself.
        preferences.setDisplaySponsorsContent(false);
        loadData();
    }

    @Override
    public void onProfileItemClicked() {

        AnalyticsUtils.trackWelcomeCardsClicked(analyticsManager, AnalyticsConstants.WELCOME_CARD.PROFILE);
        preferences.setDisplayProfileContent(false);
        loadData();
        view.launchProfileScreen();
    }

    @Override
    public void onProfileItemCloseClicked() {
        preferences.setDisplayProfileContent(false);
        loadData();
    }

    @Override
    public void onErrorButtonClicked() {
        // The error button only switches to the second bottom tab; it does not retry loadData.
        view.selectSecondContentBottomTab();
    }

    private void onGetStudyContentInProgressListCompleted(Map<StudyContentCategory, List<StudyContentInProgress>> studyContentInProgressList) {


        // When no view is attached, the whole result is ignored, including hiding the progress
        // bar.
        if(view != null) {

            view.hideProgressBar();

            // True for both a null map and an empty one.
            boolean emptyStudyContent = (studyContentInProgressList == null) || studyContentInProgressList.isEmpty();

            List<Object> actualItemList = new ArrayList<>();
            // Local cards are added first, so they always sit above the study content.
            actualItemList.addAll(getStudyLocalContent());

            // The no-content error view appears only when there is neither study content nor any
            // local card; local cards alone still show the list.
            if (emptyStudyContent && actualItemList.isEmpty()) {
                view.displayNoContentErrorView();
            }
            else {
                view.displayContentList();

                if(emptyStudyContent) {
                    view.setItems(actualItemList);
                }
                else {

                    Set<Map.Entry<StudyContentCategory, List<StudyContentInProgress>>> entriesSet = studyContentInProgressList.entrySet();
                    for (Map.Entry<StudyContentCategory, List<StudyContentInProgress>> entry : entriesSet) {

                        List<StudyContentInProgress> listInProgress = entry.getValue();
                        // Categories with a null or empty list are skipped, so no header appears
                        // without items under it.
                        if (listInProgress != null && listInProgress.size() > 0) {

                            StudyContentCategory studyContentCategory = entry.getKey();
                            // Each category object goes in as a header followed by one item per
                            // entry. For example, the map {A: [x, y], B: []} with only the welcome
                            // card enabled gives [welcome card, A, item(A, x), item(A, y)].
                            // Category order is whatever order the map iterates in.
                            actualItemList.add(studyContentCategory);

                            for (int i = 0; i < listInProgress.size(); i++) {

                                StudyContentInProgress studyContentInProgress = listInProgress.get(i);
                                actualItemList.add(HomeInProgressItem.create(studyContentCategory, studyContentInProgress));
                            }

                        }

                    }

                    view.setItems(actualItemList);
                }
            }

        }

    }

    @NonNull
    private List<Object> getStudyLocalContent() {

        // Cards are always in the order welcome, sponsors, profile, each included only while its
        // preference is set.
        List<Object> localContent = new ArrayList<>();

        if(preferences.displayWelcomeContent()) {
            localContent.add(StudyLocalContentInProgress.create(StudyLocalContentInProgress.LOCAL_CONTENT_TYPE.WELCOME));
        }
        if(preferences.displaySponsorsContent()) {
            localContent.add(StudyLocalContentInProgress.create(StudyLocalContentInProgress.LOCAL_CONTENT_TYPE.SPONSORS));
        }
        if(preferences.displayProfileContent()) {
            localContent.add(StudyLocalContentInProgress.create(StudyLocalContentInProgress.LOCAL_CONTENT_TYPE.PROFILE));
        }

        return localContent;
    }

    @Override
    public void onAdClicked(AdsType adsType, NativeCustomTemplateAd adClicked) {

        // The sponsor handling is given the data source and the view; the click is then tracked
        // with the ad type's analytics value.
        SponsorUtils.getAdSponsorFormProgression(contentDatasource, view, adClicked);
        AnalyticsUtils.trackClickAdEvent(analyticsManager, adsType.analyticsValue());

    }

    @Override
    public void trackDisplayAdEvent(AdsType adsType) {
        AnalyticsUtils.trackDisplayAdEvent(analyticsManager, adsType.analyticsValue());
    }

    private static class StudyContentInProgressListCallback implements ContentCallback<Map<StudyContentCategory, List<StudyContentInProgress>>> {

        /**
         * A weak reference means the data source's hold on this callback does not keep the
         * presenter reachable.
         */
        private WeakReference<HomeInProgressPresenter> callerWeak;

        private StudyContentInProgressListCallback(HomeInProgressPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(Map<StudyContentCategory, List<StudyContentInProgress>> content) {

            HomeInProgressPresenter caller = callerWeak.get();
            // When the presenter has been collected, the content is dropped without any view
            // update.
            if(caller != null) {
                caller.onGetStudyContentInProgressListCompleted(content);
            }

        }
    }

}

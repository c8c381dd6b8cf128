/*
 * Fetches the category list through the network manager and, on save, stores it and records in
 * shared preferences which kinds of content the categories cover. The list comes back through a
 * SimpleListNetworkCallback bound to this step, and the inherited fields hasContentChanged and
 * contentList carry the result to saveStep, so saveStep belongs after a finished fetch.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

public class CategorySynchronizationStep extends SimpleListSynchronizationStep<Category> {

    private static final String LOG_TAG = CategorySynchronizationStep.class.getSimpleName();

    private final IStaticContentManager storageManager;
    private final SharedPreferencesUtils sharedPreferencesUtils;

    public CategorySynchronizationStep(final SynchronizationStepListener listener,
                                       final NetworkManager networkManager,
                                       final IStaticContentManager storageManager,
                                       final SharedPreferencesUtils sharedPreferencesUtils) {
        super(listener, networkManager);
        this.storageManager = storageManager;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        networkManager.getCategoryList(new SimpleListNetworkCallback<>(this));
    }

    @Override
    void dispatchStepCompleted() {
        log(LOG_TAG, "dispatchStepCompleted");
        super.dispatchStepCompleted();
    }

    @Override
    void dispatchStepFailed() {
        log(LOG_TAG, "dispatchStepFailed");
        super.dispatchStepFailed();
    }

    @Override
    public void saveStep() {
        log(LOG_TAG, "saveStep");
        // The parent's save runs first, and nothing below is written while hasContentChanged is
        // false, so an unchanged result leaves the stored categories and the three flags as they
        // were.
        super.saveStep();
        if (hasContentChanged) {
            boolean hasCourse = false;
            boolean hasJobList = false;
            boolean hasPartners = false;
            // With a null list the three flags are left untouched, yet storeCategoryList below is
            // still called with that null.
            if (contentList != null) {
                for (Category c : contentList) {
                    if (c.contentType() == ContentType.COURSE_AND_QUIZ) {
                        hasCourse = true;
                    } else if (c.contentType() == ContentType.JOB_LIST || c.contentType() == ContentType.JOB_TESTS) {
                        hasJobList = true;
                    } else if (c.contentType() == ContentType.PARTNERS) {
                        hasPartners = true;
                    }
                    // Stops scanning once all three kinds are seen, since no later category can
                    // change the result; e.g. categories COURSE_AND_QUIZ, JOB_TESTS, PARTNERS stop
                    // the loop after the third.
                    if (hasCourse && hasJobList && hasPartners) {
                        break;
                    }
                }
                // Each flag is written on every changed save, so a kind missing from the new list
                // is reset to false; e.g. a list holding only COURSE_AND_QUIZ categories gives
                // true, false, false.
                sharedPreferencesUtils.setHasCourseAndQuiz(hasCourse);
                sharedPreferencesUtils.setHasJobList(hasJobList);
                sharedPreferencesUtils.setHasPartners(hasPartners);
            }
            storageManager.storeCategoryList(contentList);
        }
    }

}

/*
 * Dispatches a navigation category to the action for its content type through the main view. Most
 * types build a fragment from the category and hand it to the view, which replaces the menu
 * content. Profile, share and rating instead start an activity or show a dialog through the view
 * and leave the current content as it is. The profile and rating cases need the view to supply a
 * context.
 */
package com.jaldevan.balthazar.android.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.IMainView;
import com.jaldevan.balthazar.android.ui.main.about.AboutFragment;
import com.jaldevan.balthazar.android.ui.main.catalogApps.ApplicationCatalogFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.main.events.list.EventsListFragment;
import com.jaldevan.balthazar.android.ui.main.home.HomeFragment;
import com.jaldevan.balthazar.android.ui.main.jobs.list.JobListFragment;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.JobTestListFragment;
import com.jaldevan.balthazar.android.ui.main.news.list.NewsListFragment;
import com.jaldevan.balthazar.android.ui.main.partners.list.PartnersListFragment;
import com.jaldevan.balthazar.android.ui.main.results.ResultsFragment;
import com.jaldevan.balthazar.android.ui.main.secondaryMenu.SecondaryMenuFragment;
import com.jaldevan.balthazar.android.ui.main.training.TrainingFragment;
import com.jaldevan.balthazar.android.ui.profile.UserProfileActivity;

public class NavigationUtils {

    private NavigationUtils() {
    }

    /**
     * Returns nothing; every outcome goes through view. A content type with no case here leaves
     * nothing to replace, and a null content type throws NullPointerException at the switch.
     */
    public static void getMainFragmentForCategory(@NonNull final Category category, @NonNull final IMainView view) {
        // Stays null for the cases that act on the view directly, so the replacement after the
        // switch is skipped for them.
        AbstractMainFragment newContentFragment = null;
        ContentType contentType = category.contentType();

        switch (contentType) {
            case HOME: {
                newContentFragment = HomeFragment.newInstance(category);
                break;
            }
            case COURSE_AND_QUIZ: {
                newContentFragment = CourseDisciplineListFragment.newInstance(category);
                break;
            }
            case TRAINING: {
                newContentFragment = TrainingFragment.newInstance(category);
                break;
            }
            case RESULTS: {
                newContentFragment = ResultsFragment.newInstance(category);
                break;
            }
            case SECONDARY_MENU: {
                newContentFragment = SecondaryMenuFragment.newInstance(category);
                break;
            }
            case PARTNERS: {
                newContentFragment = PartnersListFragment.newInstance(category);
                break;
            }
            case AGENDA: {
                newContentFragment = EventsListFragment.newInstance(category);
                break;
            }
            case NEWS: {
                newContentFragment = NewsListFragment.newInstance(category);
                break;
            }
            case APPLICATION_CATALOG: {
                newContentFragment = ApplicationCatalogFragment.newInstance(category);
                break;
            }
            case PROFILE: {
                // The profile opens as a separate activity built from the view's context, not as a
                // menu fragment.
                view.startActivity(UserProfileActivity.getStartingIntent(view.getContext()));
                break;
            }
            case SHARE: {
                // Only shows the dialog; the fragment currently shown stays in place.
                view.displayShareApplicationDialog();
                break;
            }
            case ABOUT: {
                newContentFragment = AboutFragment.newInstance(category);
                break;
            }
            case APPLICATION_RATING: {
                Context context = view.getContext();
                // Passes the app's own package name, so the store intent shows this application.
                // createStoreIntent falls back to the Play Store web page when no app can handle
                // the market link.
                view.startActivity(IntentUtils.createStoreIntent(context, context.getPackageName()));

                break;
            }
            case JOB_LIST: {
                newContentFragment = JobListFragment.newInstance(category);
                break;
            }
            case JOB_TESTS: {
                newContentFragment = JobTestListFragment.newInstance(category);
                break;
            }
        }

        // This is the only place the content is replaced, once, after the switch has picked a
        // fragment.
        if (newContentFragment != null) {
            view.replaceMenuContentFragment(newContentFragment);
        }
    }
}

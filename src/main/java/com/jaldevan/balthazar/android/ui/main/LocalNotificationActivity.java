/*
 * Resolves a content type from an intent extra or, failing that, from a deep-link URI. It then
 * asks the content datasource for the first category of that type. When the result arrives through
 * a weakly held callback, it shows the matching list fragment; if there is no category or no
 * fragment for the type, it starts the main screen and finishes. It also acts as an IMainActivity
 * host so those fragments can push further fragments and set the toolbar. Back and the toolbar
 * arrow first pop that back stack; only an empty stack finishes the activity.
 */
package com.jaldevan.balthazar.android.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.ContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList.CourseDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.main.events.list.EventsListFragment;
import com.jaldevan.balthazar.android.ui.main.partners.list.PartnersListFragment;
import com.jaldevan.balthazar.android.ui.main.training.TrainingFragment;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList.TrainingTestingDisciplineListFragment;
import com.jaldevan.balthazar.android.ui.profile.UserProfileFragment;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.lang.ref.WeakReference;

/**
 * Lightweight activity displaying the content targeted by a local notification or a deep link,
 * falling back to the main screen when that content can't be shown.
 */

public class LocalNotificationActivity extends BaseMvpActivity implements IMainActivity {

    /**
     * Holds ContentType.apiValue(); readExtras converts it back with ContentType.fromApiValue.
     */
    private static final String EXTRA_CONTENT_TYPE = "extra_content_type";

    @BindView(R.id.notifscreen_tablayout)
    TabLayout screenTabLayout;

    private ContentType contentType;
    /**
     * True only when the type came from the extra. In that case leaving through handleBack just
     * finishes; for a deep link it launches the main screen first.
     */
    private boolean upNavigation;

    /**
     * A null contentType adds no extra, so the screen can then get its type only from the intent's
     * data URI.
     */
    public static void start(Context context, @Nullable ContentType contentType) {
        Intent starter = new Intent(context, LocalNotificationActivity.class);
        if (contentType != null) {
            starter.putExtra(EXTRA_CONTENT_TYPE, contentType.apiValue());
        }
        context.startActivity(starter);
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_notification);
        ButterKnife.bind(this);

        readExtras();
        setupToolbar();
    }

    private void readExtras() {
        Intent intent = getIntent();

        String extraContentType = intent.getStringExtra(EXTRA_CONTENT_TYPE);
        contentType = ContentType.fromApiValue(extraContentType);
        // UNKNOWN counts as no extra, so the deep-link data is tried next and upNavigation stays
        // false.
        if (contentType == ContentType.UNKNOWN) {
            contentType = null;
        } else {
            upNavigation = true;
        }
        Uri data = intent.getData();

        // The deep link is read only when the extra gave no usable type.
        if (contentType == null && data != null) {
            contentType = IntentUtils.getContentTypeFromDeeplinkUri(this, data);
        }

        // If neither source yields a type, no request is made and the fragment container stays
        // empty.
        if (contentType != null) {
            Context applicationContext = getApplicationContext();
            ContentDatasource datasource = (ContentDatasource) DatasourceFactory.contentDatasource(applicationContext);

            // The callback holds the activity weakly, so a pending request does not keep a
            // destroyed activity alive.
            FirstCategoryWithContentTypeCallback callback = new FirstCategoryWithContentTypeCallback(this);
            datasource.getFirstCategoryForContentType(contentType, callback);
        }
    }

    /**
     * Called from the datasource callback. The category supplies the toolbar title and the
     * fragment argument; PROFILE uses only the title. A null category, or a type with no case
     * below, falls back to the main screen and finishes.
     */
    public void displayLocalNotificationFragment(Category category) {
        if (category != null) {
            String title = category.title();
            if (title != null) {
                setToolbarTitle(title);
            }

            Fragment fragment = null;

            // contentType is non-null here, because the request that leads to this call is made
            // only when a type was found.
            switch (contentType) {
                case COURSE_AND_QUIZ:
                    fragment = CourseDisciplineListFragment.newInstance(category);
                    break;
                case EXAM:
                    fragment = TrainingTestingDisciplineListFragment.newInstance(category, TrainingType.EXAM);
                    break;
                case PARTNERS:
                    fragment = PartnersListFragment.newInstance(category);
                    break;
                case PROFILE:
                    fragment = UserProfileFragment.newInstance();
                    break;
                case AGENDA:
                    fragment = EventsListFragment.newInstance(category);
                    break;
                case TESTING:
                    fragment = TrainingTestingDisciplineListFragment.newInstance(category, TrainingType.TESTING);
                    break;
                case TRAINING:
                    fragment = TrainingFragment.newInstance(category);
                    break;
                default:
                    break;
            }

            if (fragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.activity_fragment_container, fragment);
                // The result may arrive after the activity has saved its state;
                // commitAllowingStateLoss avoids the IllegalStateException that commit would throw
                // then.
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                launchMainScreenAsNewNavigation();
                finish();
            }
        } else {
            launchMainScreenAsNewNavigation();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            // The up arrow is always enabled here, and its click is routed to handleBack so it
            // behaves the same as the back button.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    /**
     * Example: after one replaceContentFragment(f, true), the first back pops f and stays on the
     * screen. The second back finds the stack empty, launches the main screen unless upNavigation
     * is set, and finishes.
     */
    private void handleBack() {
        boolean backNavigated = getSupportFragmentManager().popBackStackImmediate();
        if (!backNavigated) {
            if (!upNavigation) {
                launchMainScreenAsNewNavigation();
            }
            finish();
        }
    }

    private void setToolbarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        // The default title is disabled in setupToolbar, so titles are written to this TextView
        // inside the toolbar layout.
        TextView toolbarTextView = (TextView) toolbar.findViewById(R.id.activity_toolbar_title_textview);
        toolbarTextView.setText(title);
    }

    private void setDisplayUpArrow(boolean displayUpArrow) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayUpArrow);
        }
    }

    /**
     * With resetBackStack, every back-stack entry is popped before the replacement; callers in
     * this class pass false.
     */
    private void internalReplaceContentFragment(AbstractMainFragment f, boolean addToBackStack, boolean resetBackStack) {

        if (resetBackStack) {
            resetFragmentBackStack();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.activity_fragment_container, f);
        if (addToBackStack) {
            // Entries are named by the fragment's simple class name, so several instances of one
            // class share a name.
            fragmentTransaction.addToBackStack(f.getClass().getSimpleName());
        }
        // Unlike the first fragment, this uses plain commit, which throws if called after the
        // activity has saved its state.
        fragmentTransaction.commit();
    }

    @NonNull
    private FragmentManager resetFragmentBackStack() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; this pop is queued rather
        // than run immediately.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return supportFragmentManager;
    }

    private void setupTabLayout(ViewPager tabLayoutViewPager) {
        // A null pager hides the tab strip entirely; otherwise the strip is shown and its tabs are
        // built from that pager.
        if (tabLayoutViewPager == null) {
            screenTabLayout.setVisibility(View.GONE);
        } else {
            screenTabLayout.setVisibility(View.VISIBLE);
            screenTabLayout.setupWithViewPager(tabLayoutViewPager);
        }
    }

    @Override
    public void setupToolbar(String toolbarTitle, boolean displayUpArrow, @Nullable ViewPager tabLayoutViewPager) {
        setToolbarTitle(toolbarTitle);
        // The arrow is set for every fragment, whatever displayUpArrow holds.
        setDisplayUpArrow(true);
        setupTabLayout(tabLayoutViewPager);
    }

    @Override
    public void replaceContentFragment(AbstractMainFragment f, boolean addToBackStack) {
        // Fragments pushed through the interface never reset the back stack, so each added entry
        // takes one back press.
        internalReplaceContentFragment(f, addToBackStack, false);
    }

    @Override
    public void retrySynchronization() {
        //Unused
    }

    @Override
    public void onLogoutButtonClicked() {
        //Unused
    }

    @Override
    public void displayShareApplicationDialog() {
        PackageManager manager = getPackageManager();
        // The app's label from its application info is used as the name in the share dialog.
        CharSequence applicationName = manager.getApplicationLabel(getApplicationInfo());
        displayShareDialog(SharingType.APPLICATION, null, applicationName.toString());
    }

    @Override
    public void setupSearchIcon(boolean displaySearchIcon) {
        //Unused
    }

    /**
     * A static nested class holds no hidden reference to the activity; the weak reference is its
     * only link.
     */
    public static class FirstCategoryWithContentTypeCallback implements ContentCallback<Category> {

        private final WeakReference<LocalNotificationActivity> activityWeak;

        public FirstCategoryWithContentTypeCallback(LocalNotificationActivity activity) {
            activityWeak = new WeakReference<>(activity);
        }

        @Override
        public void onContentRetrieved(Category category) {
            // If the activity has been garbage collected, the result is dropped and nothing is
            // shown.
            LocalNotificationActivity activity = activityWeak.get();
            if (activity != null) {
                activity.displayLocalNotificationFragment(category);
            }
        }
    }
}

/*
 * Shows the courses of one category as swipeable tabs, with share, podcast and favorite menu items
 * and a banner ad, and leaves the decisions to a presenter. onCreate reads a category id or course
 * id from the extras or a deep link. It then binds the views, links the tab strip to the pager and
 * asks the presenter to load either a course's parent category or the category itself, followed by
 * the banner ad. The presenter answers through the IView methods to fill the pager, switch between
 * the content and empty views and ask for a menu refresh. onPrepareOptionsMenu reads the
 * presenter's state to choose the visible items, and each page change reports the focused course
 * and stops speech.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryCropType;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryFormat;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.tts.TextToSpeechHelper;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.utils.IntentUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CourseActivity extends BaseMvpActivity<CourseMvp.IPresenter>
        implements CourseMvp.IView, ViewPager.OnPageChangeListener {

    //region Properties

    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity.categoryId";
    /**
     * Either extra may be set, and when a course id is present onCreate uses it instead of the
     * category id.
     */
    private static final String COURSE_ID_EXTRA_KEY = "course_id_extra_key";

    @BindView(R.id.course_toolbar_title_textview)
    TextView screenToolbarTextView;
    @BindView(R.id.course_tablayout)
    TabLayout courseTabLayout;
    @BindView(R.id.course_main_content_viewpager)
    ViewPager courseViewPager;
    @BindView(R.id.course_empty_errorview)
    ErrorView emptyErrorView;
    @BindView(R.id.course_banner_ad_imageview)
    ImageView adBannerImageView;

    /**
     * This starts from the extras or a deep link, and fillViewPagerWithCourseList overwrites it
     * with the id of the loaded parent category.
     */
    private String categoryId;
    /**
     * When set, this picks which tab is selected first after the list arrives.
     */
    private String courseId;
    private CoursePagerAdapter viewPagerAdapter;
    /**
     * This is read by onPrepareOptionsMenu and is written only by displayShareButton and
     * hideShareButton.
     */
    private boolean shouldDisplayShareButton;
    private TextToSpeechHelper ttsHelper;

    //endregion

    //region Get Intent List

    public static Intent getCourseStartingIntent(Context context, Category parentCategory) {
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra(CATEGORY_ID_EXTRA_KEY, parentCategory.id());
        return intent;
    }

    public static Intent getCourseStartingIntent(Context context, String categoryId) {
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra(CATEGORY_ID_EXTRA_KEY, categoryId);
        return intent;
    }

    /**
     * Only the course id extra is set here, so onCreate takes the loadParentCategory branch.
     */
    public static void startWithCourseId(Context context, String courseId) {
        Intent starter = new Intent(context, CourseActivity.class);
        starter.putExtra(COURSE_ID_EXTRA_KEY, courseId);
        context.startActivity(starter);
    }

    //endregion

    //region BaseMvpActivity

    @Override
    protected CourseMvp.IPresenter createPresenter() {
        // Each collaborator comes from DatasourceFactory with the application context, while the
        // tablet flag is computed from this activity.
        Context context = getApplicationContext();
        return new CoursePresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.adsManager(context),
                DatasourceFactory.analyticsManager(context),
                DatasourceFactory.counterManager(context),
                TabletUtils.isTablet(this));
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    //endregion

    //region Activity Life Cycle

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readExtras runs before the views are set up because the load branch at the end of
        // onCreate depends on the ids it fills in.
        readExtras();

        setContentView(R.layout.activity_course);
        // Binding has to come before any use of the annotated fields below.
        ButterKnife.bind(this);

        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        setupToolbar();

        ttsHelper = TextToSpeechHelper.getInstance(this);

        courseTabLayout.setupWithViewPager(courseViewPager);
        viewPagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), this.getApplicationContext());
        courseViewPager.setAdapter(viewPagerAdapter);
        // The pager keeps up to three pages on each side of the current one alive instead of
        // recreating them.
        courseViewPager.setOffscreenPageLimit(3);

        courseViewPager.addOnPageChangeListener(this);

        // If neither id was found, loadCategory receives null.
        if (courseId != null) {
            presenter.loadParentCategory(courseId, ContentChildType.POST);
        } else {
            presenter.loadCategory(categoryId);
        }
        presenter.loadBannerAd();
    }

    //endregion

    //region Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // This runs again after every supportInvalidateOptionsMenu call, and each item is
        // null-checked in case the inflated menu lacks it.
        MenuItem shareCourseMenuItem = menu.findItem(R.id.common_share_action);
        if (shareCourseMenuItem != null) {
            shareCourseMenuItem.setVisible(this.shouldDisplayShareButton);
        }

        MenuItem addPodcastMenuItem = menu.findItem(R.id.common_add_podcast);
        if (addPodcastMenuItem != null) {
            // The add and remove podcast items need canBePodcasted and differ only on isPodcasted,
            // so at most one of them shows, and neither shows while presenter is null.
            boolean canDisplayAddPodcastButton = presenter != null && presenter.canBePodcasted() && !presenter.isPodcasted();
            addPodcastMenuItem.setVisible(canDisplayAddPodcastButton);
        }

        MenuItem removePodcastMenuItem = menu.findItem(R.id.common_remove_podcast);
        if (removePodcastMenuItem != null) {
            boolean canDisplayRemovePodcastButton = presenter != null && presenter.canBePodcasted() && presenter.isPodcasted();
            removePodcastMenuItem.setVisible(canDisplayRemovePodcastButton);
        }

        MenuItem addFavoriteMenuItem = menu.findItem(R.id.common_add_favorite);
        if (addFavoriteMenuItem != null) {
            boolean canDisplayAddFavoriteButton = presenter != null && !presenter.isFavorite();
            addFavoriteMenuItem.setVisible(canDisplayAddFavoriteButton);
        }

        MenuItem removeFavoriteMenuItem = menu.findItem(R.id.common_remove_favorite);
        if (removeFavoriteMenuItem != null) {
            boolean canDisplayRemoveFavoriteButton = presenter != null && presenter.isFavorite();
            removeFavoriteMenuItem.setVisible(canDisplayRemoveFavoriteButton);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;
        // Each add/remove pair goes to a single presenter call, so the item id alone does not pick
        // the action.
        switch (item.getItemId()) {

            case R.id.common_share_action:
                presenter.onShareButtonClicked();
                handled = true;
                break;

            case R.id.common_add_podcast:
            case R.id.common_remove_podcast:
                presenter.onPodcastButtonClicked();
                handled = true;
                break;

            case R.id.common_add_favorite:
            case R.id.common_remove_favorite:
                presenter.onFavoriteButtonClicked();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    //endregion

    //region Internal Methods

    private void readExtras() {
        // Extras are read first, and a deep link URI then replaces them.
        Intent intent = getIntent();
        categoryId = intent.getStringExtra(CATEGORY_ID_EXTRA_KEY);
        courseId = intent.getStringExtra(COURSE_ID_EXTRA_KEY);

        if (intent.getData() != null) {

            Uri data = intent.getData();

            // A deep link always replaces categoryId, even if an extra supplied one, and the
            // course id is looked up only when no category id is found. If the link yields
            // neither, categoryId becomes null while courseId keeps its extra value.
            categoryId = IntentUtils.getCategoryIdFromDeeplinkUri(getApplicationContext(), data);
            if (categoryId == null) {
                courseId = IntentUtils.getCourseIdFromDeeplinkUri(getApplicationContext(), data);
            }

        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.course_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because screenToolbarTextView shows the title through
        // setToolbarTitle.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The up arrow is routed to the presenter instead of the default up navigation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCloseToolbarButtonClicked();
            }
        });
    }

    //endregion

    //region Override Methods for Representational Callbacks

    @Override
    public void setToolbarTitle(String title) {
        screenToolbarTextView.setText(title);
    }

    @Override
    public void fillViewPagerWithCourseList(Category parentCategory, List<Post> courseList) {
        if (parentCategory != null) {
            // Storing the loaded category's id keeps categoryId correct even when the screen was
            // opened by course id.
            categoryId = parentCategory.id();
        }
        courseTabLayout.setVisibility(View.VISIBLE);
        courseViewPager.setVisibility(View.VISIBLE);

        // A null list is treated as empty, so the adapter always receives a list.
        if (courseList == null) {
            courseList = new ArrayList<>();
        }
        viewPagerAdapter.setCourseList(parentCategory, courseList);

        // position selected course
        if (courseList.size() > 0) {
            // The index is chosen by course id. For example, courseId "b" with courses a, b, c
            // gives index 1, and no match or a null courseId leaves index 0.
            int index = 0;
            if (courseId != null) {
                for (int i = 0; i < courseList.size(); i++) {
                    if (TextUtils.equals(courseId, courseList.get(i).id())) {
                        index = i;
                        break;
                    }
                }
            }
            // The presenter is told directly, not only through onPageSelected, so the first course
            // is focused even when index 0 is already current. An empty list focuses nothing.
            presenter.onCourseFocused(courseList.get(index));
            courseViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void hideContentView() {
        courseTabLayout.setVisibility(View.GONE);
        courseViewPager.setVisibility(View.GONE);
    }

    //endregion

    //region Empty View

    @Override
    public void displayEmptyView() {
        emptyErrorView.setVisibility(View.VISIBLE);

        emptyErrorView.setErrorIcon(R.drawable.img_infoview);
        emptyErrorView.setErrorTitle(getString(R.string.courseAndQuiz_courseScreen_noContentError_title));
        emptyErrorView.setErrorText(getString(R.string.courseAndQuiz_courseScreen_noContentError_detailText));
        // Any button listener is cleared for the empty state.
        emptyErrorView.setErrorButtonListener(null);
    }

    @Override
    public void hideEmptyView() {
        emptyErrorView.setVisibility(View.GONE);
    }

    //endregion

    //region Share Button

    @Override
    public void displayShareButton() {
        this.shouldDisplayShareButton = true;
        // Invalidating the menu makes onPrepareOptionsMenu run again and apply the new flag.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void hideShareButton() {
        this.shouldDisplayShareButton = false;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void finishScreen() {
        finish();
    }
    //endregion

    //region CourseMvp.IView
    @Override
    public void displayBannerAd(NativeCustomTemplateAd templateAd) {
        // The view is made visible before the id check, so an ad without a cloudinary id leaves it
        // visible with no image loaded.
        adBannerImageView.setVisibility(View.VISIBLE);

        final CharSequence cloudinaryId = AdsUtils.getCloudinaryId(templateAd);
        if(!com.jaldevan.balthazar.android.core.utils.TextUtils.isEmpty(cloudinaryId)) {
            int adCurrentWidth = adBannerImageView.getWidth();
            if(adCurrentWidth == 0) {
                // wait for the layout pass so the image can be sized to the view width
                adBannerImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the image loads only once, and returning
                        // false cancels this draw pass.
                        adBannerImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        loadAdImage(cloudinaryId);
                        return false;
                    }
                });
            }
            else {
                loadAdImage(cloudinaryId);
            }
        }
    }

    @Override
    public void refreshOptionMenu() {
        supportInvalidateOptionsMenu();
    }

    private void loadAdImage(CharSequence cloudinaryId) {
        // The URL is built for the view's current width, which is why loading waits until the
        // width is non-zero.
        String adUrl = CloudinaryManager.getInstance()
                .getUrl(cloudinaryId.toString(), CloudinaryFormat.JPG, adBannerImageView.getWidth(), CloudinaryCropType.SCALE);

        Picasso.with(getApplicationContext()).load(adUrl).into(adBannerImageView);
        // The click listener is attached only once an image load has started.
        adBannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onAdClicked();
            }
        });
    }


    //endregion

    //region ViewPager.OnPageChangeListener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The course is read from the pager's current item, after which the adapter learns which
        // position is visible and any speech from the previous page is stopped.
        Post currentCourse = viewPagerAdapter.getCourseAtPosition(courseViewPager.getCurrentItem());
        presenter.onCourseFocused(currentCourse);
        viewPagerAdapter.notifyItemVisible(position);
        ttsHelper.stop();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //endregion

    //region Lifecycle operations

    @Override
    protected void onDestroy() {
        // No extra cleanup happens here beyond the base class.
        super.onDestroy();
    }

    //endregion


}

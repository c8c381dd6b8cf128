/*
 * Shows the welcome tutorial as a swipeable pager with a circle indicator, plus sign-up and
 * sign-in buttons. Button clicks and page selections go to a presenter, which calls back
 * launchSignupScreen or launchSigninScreen. The activity is also its own page-change listener. It
 * tells the adapter which page is visible only once the pager has stopped moving, tracking the
 * scroll state in pagerState and deferring with waitForIdle when a page is selected mid-scroll.
 * AlphaTransformer fades each page by its distance from the centre.
 */
package com.jaldevan.balthazar.android.ui.login.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;

import me.relex.circleindicator.CircleIndicator;

public class WelcomeActivity extends BaseMvpActivity<WelcomeMvp.IPresenter> implements WelcomeMvp.IView, ViewPager.OnPageChangeListener {

    @BindView(R.id.welcome_description_viewpager)
    ViewPager descriptionViewPager;

    @BindView(R.id.welcome_indicator)
    CircleIndicator viewPagerIndicator;

    private WelcomeViewPagerAdapter adapter;
    /**
     * Last state reported by onPageScrollStateChanged; its default of 0 equals
     * ViewPager.SCROLL_STATE_IDLE, so a selection made before any scroll is notified at once.
     */
    private int pagerState;
    /**
     * Set when a page is selected while the pager is dragging or settling, so that the visibility
     * notice waits for the next idle state.
     */
    private boolean waitForIdle;

    /**
     * NEW_TASK combined with CLEAR_TASK removes every other activity in the task, so this screen
     * becomes the only one and pressing back leaves the app.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WelcomeActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    @Override
    protected WelcomeMvp.IPresenter createPresenter() {
        return new WelcomePresenter(DatasourceFactory.analyticsManager(getApplicationContext()));
    }

    @Override
    protected boolean isConnectedActivity() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Must follow setContentView so the bound views exist; setUpViewPager reads
        // descriptionViewPager and viewPagerIndicator, which are filled here.
        ButterKnife.bind(this);
        setUpViewPager();
    }

    private void setUpViewPager() {
        adapter = new WelcomeViewPagerAdapter(this);
        descriptionViewPager.setAdapter(adapter);
        viewPagerIndicator.setViewPager(descriptionViewPager);
        descriptionViewPager.addOnPageChangeListener(this);
        // The first page is never reported through onPageSelected, so notify it
        // once the pager has been set up.
        descriptionViewPager.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemVisible(0);
            }
        });
        // false keeps the normal drawing order of the pages while the transformer sets their
        // alpha.
        descriptionViewPager.setPageTransformer(false, new AlphaTransformer());
    }

    @OnClick(R.id.welcome_sign_up_button)
    public void onSignUpButtonClicked() {
        presenter.onSignupButtonClicked();
    }

    @OnClick(R.id.welcome_sign_in_button)
    public void onSignInButtonClicked() {
        presenter.onSigninButtonClicked();
    }

    @Override
    public void launchSignupScreen() {
        startActivity(LoginActivity.getSignupStartingIntent(getApplicationContext()));
    }

    @Override
    public void launchSigninScreen() {
        startActivity(LoginActivity.getSigninStartingIntent(getApplicationContext()));
    }

    // Viewpager listener

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example: swiping from page 0 to page 1 fires onPageSelected(1) while the state is
        // SETTLING, so only waitForIdle is set. When the state returns to IDLE,
        // onPageScrollStateChanged notifies getCurrentItem(), which is 1.
        if (pagerState != ViewPager.SCROLL_STATE_IDLE) {
            waitForIdle = true;
        } else {
            waitForIdle = false;
            adapter.notifyItemVisible(position);
        }
        // Analytics are told of every selection right away, whatever the scroll state.
        presenter.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pagerState = state;
        // Only the idle transition flushes a deferred notice; the flag is cleared first so the
        // page is not notified twice.
        if (state == ViewPager.SCROLL_STATE_IDLE && waitForIdle) {
            waitForIdle = false;
            adapter.notifyItemVisible(descriptionViewPager.getCurrentItem());
        }
    }

    /**
     * Makes the current page opaque and progressively fades pages out as they
     * move to the side; pages fully off screen are transparent.
     */
    private class AlphaTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position <= -1.0f || position >= 1.0f) {
                view.setAlpha(0);
            } else if (position == 0) {
                view.setAlpha(1);
            } else {
                // position is the page's offset from the centre in page widths; for example, -0.3
                // gives alpha 0.7, and 0.75 gives 0.25.
                view.setAlpha(1 - Math.abs(position));
            }
        }
    }
}

/*
 * Shows a full-screen interstitial ad image, manages its lifetime, and forwards user actions to
 * the presenter. onCreate binds views and asks the presenter to load the ad. The presenter calls
 * back displayInterstitial, which waits until the image view has a size, builds a Cloudinary URL
 * for that size and loads it with Picasso. A successful load starts a timer; its expiry, the close
 * button and a click on the image all go to the presenter, which ends each with finishScreen.
 * timerHandler and timerRunnable are shared by startDurationTimer, finishScreen and onDestroy, so
 * a pending timeout is cancelled when the screen goes away.
 */
package com.jaldevan.balthazar.android.ui.ads.interstitial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryCropType;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryFormat;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Full screen platform interstitial ad
 */
public class InterstitialAdActivity extends BaseMvpActivity<InterstitialAdMvp.IPresenter> implements InterstitialAdMvp.IView {

    /**
     * ButterKnife.bind in onCreate fills this field, which is package-private so the binder can
     * assign it.
     */
    @BindView(R.id.interstitial_ad_imageview)
    ImageView adImageView;

    /**
     * Both timer fields stay null until the image has loaded, and the runnable sets them back to
     * null once it has run.
     */
    private Handler timerHandler;
    private Runnable timerRunnable;

    public static Intent getInterstitialAdStartingIntent(Context context) {
        Intent intent = new Intent(context, InterstitialAdActivity.class);
        return intent;
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before binding, otherwise the required-view lookups fail.
        setContentView(R.layout.activity_interstitial_ad);
        ButterKnife.bind(this);

        // Loading starts only after binding, because a cached ad makes the presenter call
        // displayInterstitial before this call returns.
        presenter.loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The handler is null if the image never loaded or if the timer has already fired.
        if(timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    protected InterstitialAdMvp.IPresenter createPresenter() {
        Context appContext = getApplicationContext();
        // The tablet flag is passed on so that the presenter loads the tablet variant of the ad.
        return new InterstitialAdPresenter(DatasourceFactory.adsManager(appContext),
                DatasourceFactory.analyticsManager(appContext),
                DatasourceFactory.contentDatasource(appContext),
                TabletUtils.isTablet(this));
    }

    @Override
    public void displayInterstitial(NativeCustomTemplateAd interstitialTemplateAd) {
        // The duration is in seconds; startDurationTimer converts it to milliseconds.
        final int interstitialDuration = AdsUtils.getInterstitialDuration(interstitialTemplateAd);
        final CharSequence cloudinaryId = AdsUtils.getCloudinaryId(interstitialTemplateAd);
        // With an empty id nothing is loaded and no timer starts, so the screen stays until the
        // close button is pressed.
        if (!TextUtils.isEmpty(cloudinaryId)) {
            // compute desired size
            int adImageViewWidth = adImageView.getWidth();
            // A width of 0 means the view has not been laid out yet, as when a cached ad arrives
            // during onCreate. The URL needs real pixel sizes, so loading waits for the first
            // pre-draw pass.
            if(adImageViewWidth == 0) {
                adImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so that the image loads only once, not on
                        // every frame.
                        adImageView.getViewTreeObserver().removeOnPreDrawListener(this);

                        // load new image
                        displayInterstitialInternal(cloudinaryId, interstitialDuration);

                        // Returning false cancels this frame's draw; later frames draw the view
                        // once Picasso fills it.
                        return false;
                    }
                });
            }
            else {
                // load new image
                displayInterstitialInternal(cloudinaryId, interstitialDuration);
            }
        }
    }

    @Override
    public void finishScreen() {
        // The timer may never have started, for example on a load error or an early close, hence
        // the null checks.
        if(timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        this.finish();
    }

    private void displayInterstitialInternal(CharSequence cloudinaryId, final int interstitialDuration) {
        // set image
        String interstitialUrl;
        // Tablets get a dedicated URL that also takes the screen density. Phones get a JPG cropped
        // with FILL to the view's pixel width and height.
        if(TabletUtils.isTablet(this)) {
            interstitialUrl = CloudinaryManager.getInstance().getTabletInterstitialUrl(cloudinaryId.toString(),
                    adImageView.getWidth(), adImageView.getHeight(), getResources().getDisplayMetrics().density);
        }
        else {
            interstitialUrl = CloudinaryManager.getInstance().getUrl(cloudinaryId.toString(), CloudinaryFormat.JPG,
                    adImageView.getWidth(), adImageView.getHeight(), CloudinaryCropType.FILL);
        }
        // The countdown starts only on success, so the duration counts from when the image is
        // visible; a failed load closes the screen at once.
        Picasso.with(getApplicationContext())
                .load(interstitialUrl)
                .into(adImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        startDurationTimer(interstitialDuration);
                    }

                    @Override
                    public void onError() {
                        finishScreen();
                    }
                });
        // The click listener is attached while the image is still loading, so a tap is forwarded
        // even before the image appears.
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onAdClicked();
            }
        });
    }

    @OnClick(R.id.interstitial_ad_close_button)
    public void onAdCloseButtonClicked() {
        presenter.onAdCloseButtonClicked();
    }

    /**
     * The Handler is created on the calling thread's looper, which is the main thread for Picasso
     * callbacks.
     */
    private void startDurationTimer(final int interstitialDuration) {

        // start internal task
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.onInterstitialDurationCompleted();
                }
                // Clearing the fields after running tells finishScreen and onDestroy that there is
                // nothing left to cancel.
                timerHandler = null;
                timerRunnable = null;
            }
        };
        // The 1000L multiplier makes this long arithmetic, so a 5-second ad posts with a 5000 ms
        // delay and a large duration cannot overflow int.
        timerHandler.postDelayed(timerRunnable, interstitialDuration * 1000L);
    }
}

/*
 * Shows one quiz ad as a page of the quiz flow. onCreate reads the ad index from the arguments.
 * onViewCreated disables the image and asks the presenter to load that ad, and the presenter
 * answers with displayProgressBar, displayAd or onAdFailedToLoad. displayAd waits for the image
 * view to have a size, builds a URL sized to it and loads it with Picasso; a successful load tells
 * the presenter so it can record the display. Bottom-button, next-button and failure events are
 * passed to the host activity only when it has the expected type.
 */
package com.jaldevan.balthazar.android.ui.ads.adsQuiz;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryFormat;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragmentActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionItemFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

public class AdsQuizFragment
        extends BaseMvpFragment<AdsQuizMvp.IPresenter>
        implements AdsQuizMvp.IView, QuestionItemFragment {

    @BindView(R.id.quiz_ad_imageview)
    ImageView adImageView;
    @BindView(R.id.quiz_ad_progressbar)
    ProgressBar progressBar;

    /**
     * This is the arguments key written by newInstance and read back in onCreate.
     */
    private static final String AD_INDEX_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.ads.adsQuiz.AdsQuizFragment.indexAd";
    /**
     * It stays 0 when the arguments lack the key.
     */
    private int indexAd;

    public static AdsQuizFragment newInstance(int indexAd) {
        Bundle bundle = new Bundle();
        bundle.putInt(AD_INDEX_BUNDLE_KEY, indexAd);
        AdsQuizFragment fragment = new AdsQuizFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey(AD_INDEX_BUNDLE_KEY)) {
            indexAd = args.getInt(AD_INDEX_BUNDLE_KEY);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The image stays unclickable until enableInteraction is called.
        disableInteraction();
        // If the ads manager already has the ad, the presenter can call displayAd before this
        // returns. Otherwise it shows the progress bar and waits for the loader callback.
        presenter.loadAd(indexAd);
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. After unbind the bound views are null,
     * which is why most view methods check adImageView first.
     */
    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls adImageView and progressBar; a second unbind would throw, so the
        // reference is dropped.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected AdsQuizMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new AdsQuizPresenter(DatasourceFactory.adsManager(context),
                DatasourceFactory.analyticsManager(context),
                DatasourceFactory.contentDatasource(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quiz_ad, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void refreshBottomButton() {
        // The host may call this before the presenter exists, in which case nothing happens.
        if (presenter != null) {
            presenter.refreshBottomButton();
        }
    }

    @Override
    public void onBottomButtonClicked() {
        presenter.onValidateButtonClicked();
    }

    @Override
    public void enableInteraction() {
        if (adImageView != null) {
            adImageView.setEnabled(true);
        }
    }

    @Override
    public void disableInteraction() {
        if (adImageView != null) {
            adImageView.setEnabled(false);
        }
    }

    @Override
    public void displayAdsNextButton() {
        FragmentActivity activity = getActivity();
        // For any other host activity this does nothing.
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).displayAdsNextButton();
        }
    }

    @Override
    public void onAdsNextButtonClicked() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).onAdsNextButtonClicked();
        }
    }

    @Override
    public void displayAd(final NativeCustomTemplateAd templateAd) {
        if (adImageView != null) {
            adImageView.setVisibility(View.VISIBLE);
            // progressBar is not checked for null because it is bound and unbound together with
            // adImageView.
            progressBar.setVisibility(View.GONE);
            final CharSequence cloudinaryId = AdsUtils.getCloudinaryId(templateAd);
            // With no image id the image view is shown empty and nothing is downloaded.
            if (!TextUtils.isEmpty(cloudinaryId)) {
                int take = adImageView.getWidth();
                // A width of 0 means the view has not been measured yet. The URL needs real pixel
                // sizes, so loading waits until just before the first draw.
                if (take == 0) { //when layout not yet setted
                    adImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself so the image loads once. Returning false
                            // cancels this draw pass, which runs again after layout.
                            adImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            loadAdImage(cloudinaryId);
                            return false;
                        }
                    });
                } else {
                    loadAdImage(cloudinaryId);
                }
            }
        }
    }

    @Override
    public void onAdFailedToLoad() {
        FragmentActivity activity = getActivity();
        // The index lets a QuizActivity host tell which ad page failed.
        if (activity instanceof QuizActivity) {
            ((QuizActivity) activity).onAdFailedToLoad(indexAd);
        }
    }

    @Override
    public void displayProgressBar() {
        if (adImageView != null) {
            adImageView.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void loadAdImage(CharSequence cloudinaryId) {
        if (adImageView != null) {
            // The requested image matches the view's measured size; for example, a 1080 by 600
            // view asks for a 1080 by 600 JPG. The primary color is passed along as well.
            String adUrl = CloudinaryManager.getInstance().getQuizUrl(
                    cloudinaryId.toString(),
                    CloudinaryFormat.JPG,
                    adImageView.getWidth(),
                    adImageView.getHeight(),
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // The spinner stays visible during the download and is hidden by either Picasso
            // callback.
            progressBar.setVisibility(View.VISIBLE);
            Picasso.with(getContext())
                    .load(adUrl)
                    .into(adImageView, new PicassoAdCallback(this));
            // Clicks are only handled once an image load has been started, and they go to the
            // presenter.
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onAdClicked();
                }
            });
        }
    }

    private void onAdImageLoaded() {
        if (presenter != null) {
            presenter.onAdImageLoaded();
        }
        // getView is null after the view is destroyed, when progressBar has also been cleared.
        if (getView() != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void onAdImageLoadFailed() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * If the fragment has been collected by the time Picasso finishes, the result is dropped.
     */
    private static class PicassoAdCallback implements Callback {
        private final WeakReference<AdsQuizFragment> fragmentWeak;

        //region Constructors

        private PicassoAdCallback(AdsQuizFragment fragment) {
            fragmentWeak = new WeakReference<>(fragment);
        }

        //endregion

        @Override
        public void onSuccess() {
            AdsQuizFragment fragment = fragmentWeak.get();
            if (fragment != null) {
                fragment.onAdImageLoaded();
            }
        }

        @Override
        public void onError() {
            AdsQuizFragment fragment = fragmentWeak.get();
            if (fragment != null) {
                fragment.onAdImageLoadFailed();
            }
        }
    }

}

/*
 * Screen fragment listing per-discipline testing or exam results for one category. It creates a
 * TestingResultsPresenter wired to the content datasource and analytics manager. It builds an
 * AdsListAdapter that mixes ads into the TestingResultsAdapter rows. The presenter drives the
 * screen through the IView methods here: two empty-result error screens and switching the main
 * bottom tab. Taps on the error view's button go back to the presenter, which decides where to
 * send the user.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapter;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment;
import com.jaldevan.balthazar.android.utils.TabletUtils;

public class TestingResultsFragment extends
        ContentResultsFragment<TestingResultsMvp.IPresenter, TestingResultsItem> implements TestingResultsMvp.IView,
        ErrorView.ErrorButtonListener {

    /**
     * Only the category id goes into the arguments, not the Category object. It is stored under a
     * key named after ContentResultsFragment.
     */
    public static TestingResultsFragment newInstance(Category category) {
        Bundle arguments = new Bundle();
        arguments.putString("com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment.categoryId",
                category.id());

        TestingResultsFragment fragment = new TestingResultsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected TestingResultsMvp.IPresenter createPresenter() {
        // getContext() returns the hosting context, which both DatasourceFactory lookups use to
        // reach their shared services.
        Context appContext = getContext();
        return new TestingResultsPresenter(
                DatasourceFactory.contentDatasource(appContext),
                DatasourceFactory.analyticsManager(appContext));
    }

    /*
     * Mvp.IView
     */
    @Override
    public void displayTestingNoContentErrorView() {
        // Shown when no discipline has any answered quiz content. The four setters fill icon,
        // title, text and button before the view fades in.
        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.resultsScreen_testing_noResults_title_text));
        errorView.setErrorText(getString(R.string.resultsScreen_testing_noResults_description_text));
        // Registering this fragment as the listener routes the button tap to onErrorButtonClicked,
        // which defers to the presenter.
        errorView.setErrorButtonListener(getString(R.string.resultsScreen_testing_noResults_button_text), this);
        // The error view is faded in by animating its alpha to fully opaque.
        errorView.animate().alpha(1);
    }

    @Override
    public void displayExamNoContentErrorView() {
        // Same layout as the testing case, but with the exam texts. It is chosen when the parent
        // category is an exam and no discipline has a finished exam.
        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.resultsScreen_exam_noResults_title_text));
        errorView.setErrorText(getString(R.string.resultsScreen_exam_noResults_description_text));
        errorView.setErrorButtonListener(getString(R.string.resultsScreen_exam_noResults_button_text), this);
        errorView.animate().alpha(1);
    }

    @Override
    public void selectMainBottomTab(ContentType bottomTabContentType) {
        FragmentActivity activity = getActivity();
        // Tab switching exists only on MainActivity. Under any other host, or once detached and
        // getActivity() is null, the request is ignored.
        if(activity instanceof MainActivity) {
            ((MainActivity) activity).selectMainBottomTab(bottomTabContentType);
        }
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onErrorButtonClicked();
    }

    @Override
    protected AdsListAdapter<TestingResultsItem> createAdapter() {
        // The presenter is passed as the IAdsListPresenter, so ad clicks and ad displays in this
        // list reach its onAdClicked and trackDisplayAdEvent. The tablet flag is handed to the ads
        // adapter along with the LIST_RESULTS ad type.
        return new AdsListAdapter<>(DatasourceFactory.adsManager(getContext()), new TestingResultsAdapter(),
                presenter, AdsType.LIST_RESULTS, TabletUtils.isTablet(getActivity()));
    }
}

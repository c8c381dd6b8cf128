/*
 * Screen that lists course-and-quiz results for one category, acting as the view of a
 * CourseAndQuizResultsPresenter. newInstance stores the category id in the arguments. The
 * createPresenter and createAdapter overrides build the presenter from DatasourceFactory data
 * sources and wrap CourseAndQuizResultsAdapter in an AdsListAdapter. After that the presenter
 * drives the screen: it asks for the empty-state view or a bottom tab switch, and taps on the
 * error view's button are passed back to it.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapter;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapterDelegate;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment;
import com.jaldevan.balthazar.android.utils.TabletUtils;

public class CourseAndQuizResultsFragment extends ContentResultsFragment<CourseAndQuizResultsMvp.IPresenter
        , CourseAndQuizResultsItem> implements CourseAndQuizResultsMvp.IView, ErrorView.ErrorButtonListener{

    private AdsListAdapterDelegate<CourseAndQuizResultsItem> adapter;

    public static CourseAndQuizResultsFragment newInstance(Category category){
        Bundle arguments = new Bundle();
        // The key is a fully qualified string in ContentResultsFragment's package namespace, so
        // any reader of these arguments must use exactly this string.
        arguments.putString("com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment.categoryId",
                category.id());

        CourseAndQuizResultsFragment fragment = new CourseAndQuizResultsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected CourseAndQuizResultsMvp.IPresenter createPresenter() {
        Context applicationContext = getContext();
        return new CourseAndQuizResultsPresenter(DatasourceFactory.contentDatasource(applicationContext),
                DatasourceFactory.analyticsManager(applicationContext));
    }

    @Override
    protected AdsListAdapter<CourseAndQuizResultsItem> createAdapter() {
        // The presenter also serves as the ads list presenter, since it implements
        // IAdsListPresenter; the last argument tells the adapter whether the host activity is a
        // tablet.
        return new AdsListAdapter<>(DatasourceFactory.adsManager(getContext()),
                new CourseAndQuizResultsAdapter(), presenter, AdsType.LIST_RESULTS,
                TabletUtils.isTablet(getActivity()));
    }

    @Override
    public void displayNoContentErrorView() {
        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.resultsScreen_quiz_noResults_title_text));
        errorView.setErrorText(getString(R.string.resultsScreen_quiz_noResults_description_text));
        // Registers this fragment as the button's listener, so a tap reaches onErrorButtonClicked
        // and then the presenter.
        errorView.setErrorButtonListener(getString(R.string.resultsScreen_quiz_noResults_button_text), this);
        errorView.animate().alpha(1.0f);
    }

    @Override
    public void selectMainBottomTab(Category categoryToSelect) {
        FragmentActivity activity = getActivity();
        // Only a MainActivity host can switch tabs; under any other activity, or when getActivity
        // returns null, the request is dropped.
        if(activity instanceof MainActivity){
            ((MainActivity) activity).selectMainBottomTab(categoryToSelect);
        }
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onErrorButtonClicked();
    }
}

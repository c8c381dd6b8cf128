/*
 * Shows the annals results of one category in the list supplied by ContentResultsFragment, fed by
 * an AnnalsResultsPresenter. newInstance puts the category id under the base class's
 * CATEGORY_ID_BUNDLE_KEY. The adapter wraps AnnalsResultsAdapter for the LIST_RESULTS ads type,
 * with the tablet flag taken from the activity. When the presenter has nothing to show it calls
 * displayNoContentErrorView; a tap on the error button goes back to the presenter, which answers
 * through selectMainBottomTab.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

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

/**
 * Annals results: one row per discipline with completed annals. When there is none, the error
 * view's button leads to the training tab.
 */
public class AnnalsResultsFragment extends ContentResultsFragment<AnnalsResultsMvp.IPresenter, AnnalsResultsItem>
        implements AnnalsResultsMvp.IView, ErrorView.ErrorButtonListener {

    public static AnnalsResultsFragment newInstance(Category category) {
        Bundle arguments = new Bundle();
        arguments.putString(CATEGORY_ID_BUNDLE_KEY, category.id());
        AnnalsResultsFragment fragment = new AnnalsResultsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected AnnalsResultsMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new AnnalsResultsPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Override
    protected AdsListAdapter<AnnalsResultsItem> createAdapter() {
        // This reads presenter, so the presenter must already exist whenever the base class calls
        // createAdapter.
        return new AdsListAdapter<>(DatasourceFactory.adsManager(getContext()), new AnnalsResultsAdapter(),
                presenter, AdsType.LIST_RESULTS, TabletUtils.isTablet(getActivity()));
    }

    @Override
    public void displayNoContentErrorView() {
        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.resultsScreen_annals_noResults_title_text));
        errorView.setErrorText(getString(R.string.resultsScreen_annals_noResults_description_text));
        // Registering this fragment as the listener routes the button tap to onErrorButtonClicked
        // below.
        errorView.setErrorButtonListener(getString(R.string.resultsScreen_annals_noResults_button_text), this);
        // The view is revealed by animating alpha to 1, which shows a visible change only if the
        // view starts faded out.
        errorView.animate().alpha(1);
    }

    @Override
    public void selectMainBottomTab(ContentType bottomTabContentType) {
        FragmentActivity activity = getActivity();
        // When the host is not a MainActivity, or the fragment is detached and getActivity returns
        // null, the request is ignored.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).selectMainBottomTab(bottomTabContentType);
        }
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onErrorButtonClicked();
    }
}

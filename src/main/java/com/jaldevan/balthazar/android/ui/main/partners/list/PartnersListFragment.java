/*
 * Shows the partners of one category as a vertical list, driven by a PartnersListPresenter built
 * from the app's data sources. onCreate reads the category id from the arguments set by
 * newInstance. Once the view is inflated and bound, onViewCreated builds the adapter, passes the
 * id to the presenter and starts loading. The presenter then calls back to fill the list, switch
 * between progress and content with fade animations, and open a partner's detail screen.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.partners.details.PartnersDetailsActivity;

import java.util.List;

public class PartnersListFragment extends AbstractMainFragment<PartnersListMvp.IPresenter> implements PartnersListMvp.IView {

    private static final String CATEGORY_ID_EXTRA_KEY = "category_id_extra_key";

    /**
     * Bound in onCreateView and cleared in onDestroyView, so both are null outside the view's
     * lifetime.
     */
    @BindView(R.id.list_progressbar) View progressBar;
    @BindView(R.id.list_recyclerview) RecyclerView recyclerView;

    private Unbinder unbinder;

    private PartnersListAdapter adapter;
    private String categoryId;

    /**
     * Only the category's id is stored in the arguments, so the fragment can be rebuilt from them
     * after recreation.
     */
    public static PartnersListFragment newInstance(Category category) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        PartnersListFragment fragment = new PartnersListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Throwing here stops presenter.setCategoryId from receiving a missing id later on.
        if (args == null || !args.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        categoryId = args.getString(CATEGORY_ID_EXTRA_KEY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound views. A fade-out still running afterwards finds null fields, which its
        // end listener checks for.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected PartnersListMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new PartnersListPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_simple_list, container, false);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is built before loadData, so results coming back from the presenter always
        // find an adapter to fill.
        setupRecyclerView();

        presenter.setCategoryId(categoryId);
        presenter.loadData();
    }

    private void setupRecyclerView() {
        adapter = new PartnersListAdapter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setSponsorList(List<Object> sponsorList) {
        // Replaces the adapter's items with the mixed list of headers and partners built by the
        // presenter.
        adapter.setItemList(sponsorList);
    }

    @Override
    public void launchPartnerDetailsScreen(Sponsor sponsor) {
        PartnersDetailsActivity.start(getContext(), sponsor);
    }

    @Override
    public void displayContentList() {
        // Cancels any running fade and drops its listener first, so a pending hide cannot set the
        // list INVISIBLE after this show.
        recyclerView.animate().setListener(null).cancel();
        // Example: a list that stopped at alpha 0.4 stays visible and fades on up to 1. A hidden
        // list is first set to alpha 0, so it fades in from fully transparent.
        if(recyclerView.getVisibility()!=View.VISIBLE || recyclerView.getAlpha() < 1f) {
            if(recyclerView.getVisibility()!=View.VISIBLE) {
                recyclerView.setAlpha(0f);
                recyclerView.setVisibility(View.VISIBLE);
            }
            recyclerView.animate().alpha(1f).setListener(null);
        }
        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
    }

    @Override
    public void displayProgressBar() {
        // Unlike the list, the progress bar always restarts from alpha 0 when it is not fully
        // shown.
        progressBar.animate().setListener(null).cancel();
        if(progressBar.getVisibility()!=View.VISIBLE || progressBar.getAlpha() < 1f) {
            progressBar.setAlpha(0f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1f).setListener(null);
        }
        hideContentList();
        hideErrorView();
    }

    private void hideContentList() {
        // Only a visible view is faded out. When the fade ends, the listener sets the view
        // INVISIBLE, so it keeps its layout space.
        if(recyclerView.getVisibility()==View.VISIBLE) {
            recyclerView.animate().setListener(null).cancel();
            recyclerView.animate().alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    private void hideProgressBar() {
        if(progressBar.getVisibility()==View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            progressBar.animate().alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    private void hideErrorView() {
    }
}

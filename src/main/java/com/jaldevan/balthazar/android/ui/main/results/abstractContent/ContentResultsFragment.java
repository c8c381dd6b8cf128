/*
 * Base fragment for one results tab: it reads a category id from its arguments, inflates a simple
 * list layout, sets up a grid RecyclerView with the adapter a subclass supplies, and asks the
 * presenter to load the category. Presenter callbacks then fill the adapter and fade the list and
 * progress bar in or out by alpha. The lifecycle order matters: onCreate reads the id,
 * onCreateView binds the views, onViewCreated creates the adapter and starts loading, and
 * onDestroyView releases the bindings.
 */
package com.jaldevan.balthazar.android.ui.main.results.abstractContent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapter;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

import java.util.List;

public abstract class ContentResultsFragment<PRESENTER extends ContentResultsMvp.IPresenter, ITEM>
    extends BaseMvpFragment<PRESENTER>
        implements ContentResultsMvp.IView<ITEM> {

    /**
     * Callers must put the id under this key; onCreate throws without it.
     */
    public static final String CATEGORY_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment.categoryId";

    @BindView(R.id.list_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.list_errorview) protected ErrorView errorView;
    @BindView(R.id.list_progressbar) ProgressBar progressBar;

    private String categoryId;

    private Unbinder unbinder;
    /**
     * Created in onViewCreated; setItemList requires it to exist.
     */
    private AdsListAdapter<ITEM> adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null || !args.containsKey(CATEGORY_ID_BUNDLE_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        categoryId = args.getString(CATEGORY_ID_BUNDLE_KEY);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();

        // The error view and progress bar are made visible but fully transparent, so later alpha
        // animations can fade them in without changing visibility.
        errorView.setVisibility(View.VISIBLE);
        errorView.setAlpha(0f);

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(0f);

        // Loading starts only after the views and adapter exist, since presenter callbacks write
        // to them.
        presenter.loadCategory(categoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view is destroyed; onCreateView binds again if the
        // view is recreated.
        unbinder.unbind();
        unbinder = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    private void setupRecyclerView() {
        adapter = createAdapter();
        // Column count and per-position span come from the adapter; for example, with a span count
        // of 2, an item whose span size is 2 fills a whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), adapter.getSpanCount());
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called in onViewCreated, so each new view gets a fresh adapter.
     */
    protected abstract AdsListAdapter<ITEM> createAdapter();

    @Override
    public void setItemList(List<ITEM> itemList) {
        adapter.setItemList(itemList);
    }

    @Override
    public void displayContentList() {
        // Only alpha changes; the visibility of the RecyclerView is left as it is.
        recyclerView.animate().alpha(1f);
    }

    @Override
    public void hideContentList() {
        recyclerView.animate().alpha(0f);
    }

    @Override
    public void displayProgressBar() {
        progressBar.animate().alpha(1f);
    }

    @Override
    public void hideProgressBar() {
        progressBar.animate().alpha(0f);
    }
}

/*
 * Hosts a ViewPager with one page per category that the presenter hands back, and reports page
 * changes to a ResultsPresenter. newInstance stores the category id in the arguments, and
 * onCreateView inflates the layout and binds the pager. onViewCreated installs a
 * ResultsPagerAdapter and then asks the presenter to load the category. The presenter answers
 * through setCategoryItemList, which fills the adapter and reports the current page. The pager is
 * also handed to AbstractMainFragment through getTabLayoutViewPager.
 */
package com.jaldevan.balthazar.android.ui.main.results;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;

import java.util.List;

/**
 * Results tab: one page of results per study category (course and quiz, annals, exam, testing),
 * shown as toolbar tabs.
 */
public class ResultsFragment extends AbstractMainFragment<ResultsMvp.IPresenter> implements ResultsMvp.IView {

    /**
     * Key of the category id in the fragment arguments; newInstance writes it and onViewCreated
     * reads it back.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.results.ResultsFragment.categoryId";

    @BindView(R.id.results_viewpager)
    ViewPager viewPager;

    private Unbinder unbinder;
    private ResultsPagerAdapter adapter;

    public static ResultsFragment newInstance(Category category) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        ResultsFragment fragment = new ResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ResultsMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new ResultsPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_results, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager scopes the page fragments to this fragment rather than to the
        // activity.
        adapter = new ResultsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change, by swipe or by code, reaches the presenter as an index.
                presenter.onPageSelected(position);
            }
        });
        // Loading starts only after the adapter is attached, because the presenter's answer lands
        // in adapter.setItemList.
        presenter.loadCategory(getArguments().getString(CATEGORY_ID_EXTRA_KEY));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls viewPager; an unbinder works only once, so its reference is dropped as
        // well.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected ViewPager getTabLayoutViewPager() {
        return viewPager;
    }

    @Override
    public void setCategoryItemList(List<Category> categoryItemList) {
        // The pages are rebuilt from the new list before the current index is read.
        adapter.setItemList(categoryItemList);
        // The pager reports no selection for its first page
        presenter.onPageSelected(viewPager.getCurrentItem());
    }
}

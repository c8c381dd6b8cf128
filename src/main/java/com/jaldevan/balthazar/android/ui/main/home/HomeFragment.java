/*
 * Builds the home tab from a category id. newInstance stores the id in the arguments, and
 * onCreateView binds the pager. onViewCreated asks the content datasource whether a
 * course-and-quiz category exists, builds the HomePagerAdapter from that answer and wires page
 * changes to the presenter, then has the presenter load the category. The presenter is told the
 * type of each page that becomes selected, including the one shown first. The view binding lasts
 * from onCreateView to onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.main.home;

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
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;

/**
 * Home tab: its category's title in the toolbar and the HomePagerAdapter pages as toolbar tabs.
 * The favorites and playlist pages exist only when the menu holds courses.
 */
public class HomeFragment extends AbstractMainFragment<HomeMvp.IPresenter> implements HomeMvp.IView {

    /**
     * Argument key for the category id; newInstance writes it and onViewCreated reads it back.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.home.HomeFragment.categoryId";

    @BindView(R.id.home_viewpager)
    ViewPager viewPager;

    private Unbinder unbinder;
    private HomePagerAdapter adapter;

    public static HomeFragment newInstance(Category category) {
        Bundle args = new Bundle();
        // Only the id is stored, not the Category; loadCategory later receives that string.
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HomeMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new HomePresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A one-element array lets the anonymous callback write the flag. It is read when the
        // adapter is built two statements later, and it stays false unless the callback has set it
        // by then with a non-null category.
        final boolean[] hasCourses = new boolean[1];
        DatasourceFactory.contentDatasource(getContext()).getFirstCategoryForContentType(ContentType.COURSE_AND_QUIZ, new ContentCallback<Category>() {
            @Override
            public void onContentRetrieved(Category content) {
                hasCourses[0] = content != null;
            }
        });
        adapter = new HomePagerAdapter(getChildFragmentManager(), getContext(), hasCourses[0]);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tells the presenter the type of the newly selected page before the adapter marks
                // that page visible.
                presenter.onPageSelected(adapter.getItemType(position));
                adapter.notifyItemVisible(position);
            }
        });
        // The listener is not called for the page already shown when it is added, so the starting
        // page is reported here by hand.
        presenter.onPageSelected(adapter.getItemType(viewPager.getCurrentItem()));

        // Sets up the toolbar, tabs included, once the pager has its pages
        presenter.loadCategory(getArguments().getString(CATEGORY_ID_EXTRA_KEY));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected ViewPager getTabLayoutViewPager() {
        return viewPager;
    }
}

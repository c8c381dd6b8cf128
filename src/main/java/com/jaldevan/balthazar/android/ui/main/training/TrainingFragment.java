/*
 * Loads the category whose id newInstance put in the arguments, through a TrainingPresenter, and
 * shows its subcategories as pages built by TrainingPagerAdapter. The presenter answers through
 * displayTrainingCategories. The fragment then reports the shown page to presenter.onPageSelected,
 * and the page change listener does the same on each later page change. The adapter is created and
 * attached before loadCategory is called, so the list reaches an existing adapter. Child pages
 * reach the host through replaceContentFragment.
 */
package com.jaldevan.balthazar.android.ui.main.training;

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
 * Training tab: one page per ANNALS, EXAM or TESTING subcategory, shown as toolbar tabs. Pages
 * push their detail screens through replaceContentFragment.
 */
public class TrainingFragment extends AbstractMainFragment<TrainingMvp.IPresenter> implements TrainingMvp.IView {

    /**
     * Argument key, prefixed with the class name to stay apart from other keys in the same Bundle.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.training.TrainingFragment.categoryId";

    @BindView(R.id.training_viewpager)
    ViewPager viewPager;

    private Unbinder unbinder;
    /**
     * Holds the category list and maps pager positions back to categories for onPageSelected.
     */
    private TrainingPagerAdapter adapter;

    public static TrainingFragment newInstance(Category category) {
        Bundle args = new Bundle();
        // Only the id is stored, and the presenter loads the category from it, so the arguments
        // restored on recreation are enough.
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        TrainingFragment fragment = new TrainingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TrainingMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new TrainingPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_training, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pages are child fragments, so they find this fragment as their parent
        adapter = new TrainingPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Turns the position into its Category, so the presenter receives the model rather
                // than an index.
                presenter.onPageSelected(adapter.getCategory(position));
            }
        });
        // Runs after setAdapter, so even a reply that comes back during this call finds the
        // adapter in place.
        presenter.loadCategory(getArguments().getString(CATEGORY_ID_EXTRA_KEY));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets viewPager back to null, so the destroyed view is not held by the field.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected ViewPager getTabLayoutViewPager() {
        // Gives AbstractMainFragment the pager for the toolbar tabs. It is null before
        // onCreateView and after onDestroyView.
        return viewPager;
    }

    @Override
    public void displayTrainingCategories(List<Category> trainingCategoryList) {
        // Replaces the list and notifies the pager, which reads the new page count.
        adapter.setItemList(trainingCategoryList);
        // The pager reports no selection for its first page
        if (!trainingCategoryList.isEmpty()) {
            // On first display getCurrentItem is 0, so with three categories the first one is
            // reported. The empty check avoids a get on an empty list, which would throw.
            presenter.onPageSelected(adapter.getCategory(viewPager.getCurrentItem()));
        }
    }

    public void replaceContentFragment(AbstractMainFragment fragment) {
        // Ignored while activityListener is null.
        if (activityListener != null) {
            activityListener.replaceContentFragment(fragment, true);
        }
    }
}

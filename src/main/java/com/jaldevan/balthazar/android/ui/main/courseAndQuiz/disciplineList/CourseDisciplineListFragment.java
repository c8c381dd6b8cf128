/*
 * Shows the disciplines (subcategories) of one category as a grid mixed with ads, and switches
 * between three states: the list, a progress bar and an error view. newInstance stores the
 * category id in the arguments, and onCreate reads it back. onCreateView binds the views,
 * onViewCreated sets up the adapter and error text, onResume asks the presenter to load, onPause
 * cancels the load, and onDestroyView detaches and unbinds. The presenter drives the screen back
 * through the IView methods. Each display method fades its view in and fades the other two out.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapter;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.List;

public class CourseDisciplineListFragment extends AbstractMainFragment<CourseDisciplineListMvp.IPresenter> implements CourseDisciplineListMvp.IView {

    /**
     * Bundle key for the category id; newInstance writes it and onCreate requires it.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.course.disciplineList.CourseDisciplineListFragment.categoryId";

    /**
     * These three fields are null outside the span from bind in onCreateView to unbind in
     * onDestroyView, so the animation end callbacks below check for null.
     */
    @BindView(R.id.course_discipline_list_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.course_discipline_list_errorview) ErrorView errorView;
    @BindView(R.id.list_progressbar) View progressBar;

    private String categoryId;
    private Unbinder unbinder;
    /**
     * Kept across view recreation: setUpRecyclerView builds it only when null, so a new view gets
     * the same adapter and its current items.
     */
    private AdsListAdapter<CourseDisciplineListItem> adapter;

    /**
     * Android recreates fragments through this no-argument constructor, so state must come from
     * the arguments and not from constructor parameters.
     */
    public CourseDisciplineListFragment() {}

    public static CourseDisciplineListFragment newInstance(Category category) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        CourseDisciplineListFragment fragment = new CourseDisciplineListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Missing arguments are a programming error, so creation fails immediately and the load
        // does not run with no category.
        if (args == null || !args.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        categoryId = getArguments().getString(CATEGORY_ID_EXTRA_KEY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter unregisters the RecyclerView's observer from it, so the adapter
        // kept in the field no longer refers to the destroyed view.
        recyclerView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected CourseDisciplineListMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new CourseDisciplineListPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_course_discipline_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpRecyclerView();
        setUpErrorView();
    }

    @Override
    protected boolean displaySearchIcon() {
        return true;
    }

    private void setUpRecyclerView() {
        if (adapter == null) {
            // The presenter fills two roles: it handles item buttons through the inner list
            // adapter and ad events as the ads presenter. The tablet flag and the ad type are
            // given to the wrapper.
            adapter = new AdsListAdapter<>(
                    DatasourceFactory.adsManager(getContext()),
                    new CourseDisciplineListAdapter(presenter),
                    presenter,
                    AdsType.LIST_COURSE_QUIZ,
                    TabletUtils.isTablet(getActivity()));
        }

        // The column count and each position's width both come from the adapter, so rows can span
        // different numbers of columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), adapter.getSpanCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setUpErrorView() {
        // Only no-content messages are set, because the presenter shows this view both for an
        // empty list and for a failed load.
        errorView.setErrorTitle(getString(R.string.courseAndQuizDisciplineListScreen_no_content_error_title));
        errorView.setErrorText(getString(R.string.courseAndQuizDisciplineListScreen_no_content_error_details));
    }

    @Override
    public boolean hasDisplayedData() {
        // The presenter calls this to decide whether a reload needs the progress bar; any non-zero
        // count the adapter reports counts as displayed.
        return adapter.getItemCount() > 0;
    }

    @Override
    public void setDisciplineList(List<CourseDisciplineListItem> disciplineList) {
        adapter.setItemList(disciplineList);
    }

    @Override
    public void replaceContentFragment(AbstractMainFragment chapterListFragment, boolean addToBackStack) {
        // When no activity listener is set, the navigation request is dropped silently.
        if (activityListener != null) {
            activityListener.replaceContentFragment(chapterListFragment, addToBackStack);
        }
    }

    @Override
    public void displayContentList() {
        // The listener is cleared before cancel so that a running fade-out's end callback cannot
        // fire on cancel and set the list INVISIBLE just after it has been shown.
        recyclerView.animate()
                .setListener(null)
                .cancel();
        // A list that is already visible but partly faded continues from its current alpha. For
        // example, at 0.4 it fades from 0.4 to 1 without restarting at 0. A hidden list starts
        // from 0.
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1f) {
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setAlpha(0f);
                recyclerView.setVisibility(View.VISIBLE);
            }
            recyclerView.animate()
                    .alpha(1f)
                    .setListener(null);
        }
        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {
        progressBar.animate()
                .setListener(null)
                .cancel();
        // Unlike the list, this resets alpha to 0 even when the view is visible but partly faded.
        // For example, a progress bar at 0.5 jumps to 0 and then fades in. The error view below
        // does the same.
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1f) {
            progressBar.setAlpha(0f);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate()
                    .alpha(1f)
                    .setListener(null);
        }
        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
        errorView.animate()
                .setListener(null)
                .cancel();
        if (errorView.getVisibility() != View.VISIBLE || errorView.getAlpha() < 1f) {
            errorView.setAlpha(0f);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate()
                    .alpha(1f)
                    .setListener(null);
        }
        hideContentList();
        hideProgressBar();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the load in progress so that its result is not delivered while the fragment is
        // paused. onResume starts a new load.
        presenter.releaseSubscription();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading on every resume refreshes the list when the user returns from a chapter list.
        // categoryId can be null only if a null value was stored under the key.
        if (categoryId != null) {
            presenter.loadData(categoryId);
        }
    }

    private void hideContentList() {
        // Only a visible view is faded out. It ends INVISIBLE, not GONE, so it keeps its space in
        // the layout.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.animate()
                    .setListener(null)
                    .cancel();
            recyclerView.animate()
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The view may have been unbound by the time the fade ends, for
                            // example after onDestroyView.
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    private void hideProgressBar() {
        // Same fade-out as hideContentList, applied to the progress bar.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate()
                    .setListener(null)
                    .cancel();
            progressBar.animate()
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    private void hideErrorView() {
        // Same fade-out as hideContentList, applied to the error view.
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.animate()
                    .setListener(null)
                    .cancel();
            errorView.animate()
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (errorView != null) {
                                errorView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }
}

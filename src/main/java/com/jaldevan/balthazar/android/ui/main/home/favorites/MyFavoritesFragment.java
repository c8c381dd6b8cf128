/*
 * Hosts the favorites list on the home screen: a grid of favorite rows, a progress bar and an
 * empty-state view, cross-fading between them so that one state ends up visible. The presenter is
 * created with the content datasource and drives the view through the IView callbacks. It loads on
 * every resume, releases its subscription on pause, and tells the fragment which of the three
 * states to display or which course or quiz screen to open. Views are bound in onCreateView and
 * unbound in onDestroyView, so view callbacks must arrive between those two calls.
 */
package com.jaldevan.balthazar.android.ui.main.home.favorites;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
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
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.List;

public class MyFavoritesFragment extends AbstractMainFragment<MyFavoritesMvp.IPresenter> implements MyFavoritesMvp.IView, ErrorView.ErrorButtonListener {

    /**
     * Course and quiz screens share this request code, so a return from either one triggers a
     * reload.
     */
    private static final int STUDY_CONTENT_SCREEN_REQUEST_CODE = 25;

    @BindView(R.id.list_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.list_errorview)
    ErrorView errorView;
    @BindView(R.id.list_progressbar)
    View progressBar;

    private Unbinder unbinder;
    /**
     * The adapter is created in onViewCreated; the view callbacks that touch it assume that has
     * already run.
     */
    private MyFavoriteAdapter adapter;


    public static MyFavoritesFragment newInstance() {
        return new MyFavoritesFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_favorites, container, false);
        // Keeping the Unbinder lets onDestroyView null the bound fields when the view hierarchy
        // goes away.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    protected MyFavoritesMvp.IPresenter createPresenter() {
        // The presenter gets its content source from DatasourceFactory using this fragment's
        // context.
        return new MyFavoritesPresenter(DatasourceFactory.contentDatasource(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView();
        initErrorView();
    }

    private void initRecyclerView() {
        // Init adapter with presenter
        this.adapter = new MyFavoriteAdapter(this.presenter, TabletUtils.isTablet(getActivity()));

        // Create a grid layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), adapter.getSpanCount());
        // Span sizes come from the adapter per position, so the adapter controls how many of its
        // getSpanCount columns each position occupies.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return MyFavoritesFragment.this.adapter.getSpanSize(position);
            }
        });

        // Set the recycler view adapter and layout manager
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initErrorView() {
        errorView.setErrorTitle(R.string.favoritesScreen_emptyView_title);
        errorView.setErrorTitleColorRes(R.color.colorGreyDark);

        errorView.setErrorText(R.string.favoritesScreen_emptyView_description);
        errorView.setErrorTextColorRes(R.color.colorGrey);

        errorView.setErrorIcon(R.drawable.img_favorite_empty);
        errorView.setErrorIconColorRes(R.color.colorGreen);

        // The empty state's button is wired to onErrorButtonClicked below.
        errorView.setErrorButtonListener(this);
        errorView.setErrorButtonTextRes(R.string.favoritesScreen_emptyView_action_title);
    }

    @Override
    protected boolean displaySearchIcon() {
        return true;
    }


    @Override
    public void onDataRetrieved(List<Object> items) {
        this.adapter.setItemList(items);
    }

    @Override
    public void onRemoveDataItem(int position) {
        this.adapter.removeItemAt(position);

        // Removing the last favorite switches to the empty state without reloading.
        if (this.adapter.getItemCount() == 0) {
            displayErrorView();
        }
    }

    @Override
    public void launchCourseScreen(String categoryId) {
        // The course screen is started for a result so that onActivityResult can reload when it
        // closes.
        startActivityForResult(CourseActivity.getCourseStartingIntent(getContext(), categoryId),
                STUDY_CONTENT_SCREEN_REQUEST_CODE);
    }

    @Override
    public void launchQuizScreen(String categoryId) {
        startActivityForResult(QuizActivity.getQuizStartingIntent(getContext(), categoryId), STUDY_CONTENT_SCREEN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == STUDY_CONTENT_SCREEN_REQUEST_CODE) {
            // Returning from a course or quiz reloads the favorites, whose progression may have
            // changed; other request codes go to the base class.
            presenter.loadData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on each resume, matching the subscription released in onPause.
        refresh();
    }

    private void refresh() {
        presenter.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the load started in onResume.
        presenter.releaseSubscription();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which is why the end listeners of the hide animations
        // check for null.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void displayContentList() {

        // Cancelling and dropping the listener first stops a pending fade-out from setting the
        // list INVISIBLE after it has been shown again.
        recyclerView.animate().setListener(null).cancel();

        // Only a hidden or partly faded list is animated; a visible list at alpha 0.4, for
        // example, fades up from 0.4 rather than restarting from 0.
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
        progressBar.animate().setListener(null).cancel();

        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1f) {
            // Unlike the list, the progress bar always restarts from alpha 0 when it is not fully
            // visible.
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
        errorView.animate().setListener(null).cancel();

        // This follows the same fade-in pattern as the progress bar, and the other two states then
        // fade out.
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

    private void hideContentList() {
        // Only a visible view is faded; once alpha reaches 0 it is set INVISIBLE, so it stops
        // receiving touches.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.animate().setListener(null).cancel();
            recyclerView.animate()
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The null check covers an animation that ends after onDestroyView has
                            // cleared the field.
                            if (recyclerView != null) {
                                recyclerView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    private void hideProgressBar() {

        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            progressBar.animate()
                    .alpha(0f)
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

        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.animate().setListener(null).cancel();
            errorView.animate()
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (errorView != null) {
                                errorView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    @Override
    public void onErrorButtonClicked() {
        // The empty-state button switches the bottom tab only when the fragment is hosted in
        // MainActivity; otherwise it does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectSecondContentBottomTab();
        }
    }
}

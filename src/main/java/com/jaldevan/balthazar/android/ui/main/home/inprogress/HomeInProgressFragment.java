/*
 * Shows the in-progress list as a grid. onViewCreated builds an AdsListAdapter around
 * HomeInProgressAdapterDelegate and sets up the empty state, and onResume asks the presenter to
 * load. The presenter then drives the view through the IView methods below: it toggles the
 * progress bar, list and error view, and it hands over the rows. Taps go from the row holders and
 * the error button to the presenter. The presenter then calls back the launch methods to open a
 * course, a quiz, a training screen, the profile or another bottom tab of MainActivity. View
 * fields are bound in onCreateView and released in onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.main.home.inprogress;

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
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapter;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsActivity;
import com.jaldevan.balthazar.android.ui.profile.UserProfileActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.List;

/**
 * First home page: the welcome cards and every started but unfinished study content, which a tap
 * reopens where it stopped. The list is reloaded each time the page comes back.
 */
public class HomeInProgressFragment extends AbstractMainFragment<HomeInProgressMvp.IPresenter> implements HomeInProgressMvp.IView, ErrorView.ErrorButtonListener {

    @BindView(R.id.list_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.list_errorview)
    ErrorView errorView;
    @BindView(R.id.list_progressbar)
    View progressBar;

    private Unbinder unbinder;
    private AdsListAdapter<Object> adapter;

    public static HomeInProgressFragment newInstance() {
        return new HomeInProgressFragment();
    }

    @Override
    protected HomeInProgressMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new HomeInProgressPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context),
                SharedPreferencesUtils.getInstance(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_in_progress, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter goes both to the delegate, which forwards row taps to it, and to the
        // adapter as its ads-list presenter. The tablet flag is passed on to the adapter's span
        // sizing.
        adapter = new AdsListAdapter<>(DatasourceFactory.adsManager(getContext()),
                new HomeInProgressAdapterDelegate(presenter),
                presenter,
                AdsType.LIST_COURSE_QUIZ,
                TabletUtils.isTablet(getActivity()));
        // The column count and each position's width both come from the adapter, so headers and
        // cards can fill a whole row while in-progress items take one column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), adapter.getSpanCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The error view serves as the empty state, and its button is routed through
        // onErrorButtonClicked to the presenter.
        errorView.setErrorTitle(R.string.homeScreen_inprogress_emptyView_title);
        errorView.setErrorText(R.string.homeScreen_inprogress_emptyView_description);
        errorView.setErrorButtonListener(this);
        errorView.setErrorButtonTextRes(R.string.homeScreen_inprogress_emptyView_action_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so the adapter that setItems fills already exists.
        presenter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void displayProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void displayContentList() {
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContentList() {
        // INVISIBLE keeps the list's layout space, and the error view is left as it is.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void displayNoContentErrorView() {
        // Unlike hideContentList, this also shows the error view.
        recyclerView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setItems(List<Object> items) {
        // Replaces the whole list; the rows come in the order described on IView.setItems.
        adapter.setItemList(items);
    }

    @Override
    public void launchCourseScreen(Category chapter) {
        // The presenter decides between course and quiz; this method only starts the screen for
        // the chapter it is given.
        startActivity(CourseActivity.getCourseStartingIntent(getContext(), chapter));
    }

    @Override
    public void launchQuizScreen(Category chapter) {
        startActivity(QuizActivity.getQuizStartingIntent(getContext(), chapter));
    }

    /**
     * Annals are only in progress in exam mode, the timed one.
     */
    @Override
    public void launchTrainingAnnalsScreen(Category annals) {
        startActivity(TrainingAnnalsActivity.getTrainingAnnalsStartingIntent(getContext(), annals, true));
    }

    @Override
    public void launchTrainingExamScreen(Category exam) {
        // Exams and tests both open QuizActivity; only the TrainingType differs.
        startActivity(QuizActivity.getQuizStartingIntent(getContext(), exam, TrainingType.EXAM));
    }

    @Override
    public void launchTrainingTestingScreen(Category testing) {
        startActivity(QuizActivity.getQuizStartingIntent(getContext(), testing, TrainingType.TESTING));
    }

    @Override
    public void selectSecondContentBottomTab() {
        // Does nothing when the host is not MainActivity, since only MainActivity offers this
        // call.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectSecondContentBottomTab();
        }
    }

    @Override
    public void launchSponsorScreen() {
        // The sponsor screen is MainActivity's PARTNERS bottom tab; under any other host nothing
        // happens.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectMainBottomTab(ContentType.PARTNERS);
        }
    }

    @Override
    public void launchProfileScreen() {
        startActivity(UserProfileActivity.getStartingIntent(getContext()));
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onErrorButtonClicked();
    }
}

/*
 * Shows the disciplines of one category for a training mode in a grid list mixed with ads, and
 * opens whichever quiz, results or exam wording screen the presenter asks for. Arguments written
 * by newInstance are read in onCreate. onCreateView binds the views. onViewCreated builds the
 * adapter, then gives the presenter its training type, icon size and category id. onResume asks
 * for fresh progression. After that the presenter drives the screen through the IView methods: the
 * item list, visibility of the list and empty view, and navigation. onDestroyView releases the
 * bindings.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.swipeToAction.SwipeTouchHelperSimpleCallback;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.IMainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList.CustomItemTouchHelper;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity;
import com.jaldevan.balthazar.android.ui.main.training.TrainingFragment;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.ui.main.training.examWording.TrainingExamWordingFragment;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import java.util.List;

public class TrainingTestingDisciplineListFragment extends BaseMvpFragment<TrainingTestingDisciplineListMvp.IPresenter>
    implements TrainingTestingDisciplineListMvp.IView {

    /**
     * The keys carry the full class path so they stay distinct from any other entry put in the
     * same arguments bundle.
     */
    private static final String CATEGORY_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList.TrainingTestingDisciplineListFragment.categoryId";
    private static final String TRAINING_TYPE_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList.TrainingTestingDisciplineListFragment.trainingType";


    /**
     * Only the category's id is stored, not the Category itself. The training type goes in as a
     * Serializable and is not checked by onCreate.
     */
    public static TrainingTestingDisciplineListFragment newInstance(Category category, TrainingType trainingType) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_BUNDLE_KEY, category.id());
        args.putSerializable(TRAINING_TYPE_BUNDLE_KEY, trainingType);
        TrainingTestingDisciplineListFragment fragment = new TrainingTestingDisciplineListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String categoryId;

    private TrainingType trainingType;

    @BindView(R.id.training_testing_discipline_list_recyclerview)
    RecyclerView disciplineRecyclerView;

    @BindView(R.id.training_testing_discipline_list_errorview)
    ErrorView errorView;

    private Unbinder unbinder;

    private AdsListAdapter<TrainingTestingDisciplineListItem> adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // A missing arguments bundle or a missing category id key fails at once here. The fragment
        // therefore has to be built through newInstance, or given the same key.
        if (arguments == null || !arguments.containsKey(CATEGORY_ID_BUNDLE_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }

        this.categoryId =  arguments.getString(CATEGORY_ID_BUNDLE_KEY);
        this.trainingType = (TrainingType) arguments.getSerializable(TRAINING_TYPE_BUNDLE_KEY);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must run before the presenter calls below, because setDisciplineList writes into
        // the adapter created here. A list delivered earlier would find adapter still null.
        setupRecyclerView();

        // The icon is square: one pixel size, with the dimension truncated to whole pixels, is
        // passed as both width and height.
        int iconSize = getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size);
        presenter.setTrainingType(trainingType);
        presenter.setIconDimension(iconSize, iconSize);
        // The training type and icon size are handed over first, so they are already set on the
        // presenter when the category load starts.
        presenter.loadCategory(categoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This releases the view references when the view goes, even though the fragment itself
        // may live on. A later onCreateView binds again and stores a new unbinder.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected TrainingTestingDisciplineListMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new TrainingTestingDisciplineListPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_training_testing_discipline_list, container, false);
        // The unbinder kept here is the one onDestroyView releases.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every return to the screen, including coming back from an activity started
        // by launchQuizScreen or launchQuizResultsScreen, so the rows can show updated
        // progression.
        presenter.refreshProgression();
    }

    @Override
    public void setDisciplineList(List<TrainingTestingDisciplineListItem> disciplineList) {
        // The adapter is created in setupRecyclerView, so this relies on onViewCreated having
        // already run.
        adapter.setItemList(disciplineList);
    }

    @Override
    public void launchQuizScreen(Category category, TrainingType trainingType) {
        final Intent startingIntent = QuizActivity.getQuizStartingIntent(getContext(), category, trainingType);
        startActivity(startingIntent);
    }

    @Override
    public void launchQuizResultsScreen(Category category, TrainingType trainingType) {
        final Intent startingIntent = QuizResultsActivity.getQuizResultStartingIntent(getContext(), category, trainingType);
        startActivity(startingIntent);
    }

    @Override
    public void launchTrainingWordingScreen(Category category, TrainingType trainingType) {
        final AbstractMainFragment fragmentToDisplay = TrainingExamWordingFragment.newInstance(category, trainingType);

        // Inside a TrainingFragment, the wording screen replaces that parent's content. Otherwise
        // it goes to the hosting activity if that is an IMainActivity, with true as the second
        // argument. If neither applies, nothing is shown.
        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TrainingFragment) {
            ((TrainingFragment) parentFragment).replaceContentFragment(fragmentToDisplay);
        } else {
            final FragmentActivity activity = getActivity();
            if (activity instanceof IMainActivity) {
                ((IMainActivity) activity).replaceContentFragment(fragmentToDisplay, true);
            }
        }
    }

    @Override
    public void displayContentView() {
        disciplineRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContentView() {
        disciplineRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void displayEmptyView() {
        // The error view is made visible before its texts are chosen and set.
        errorView.setVisibility(View.VISIBLE);

        final int titleResKey;
        final int detailsErrorResKey;

        // Only TESTING gets the testing texts; every other training type falls to the exam texts
        // in the default branch.
        switch (trainingType) {
            case TESTING:
                titleResKey = R.string.training_testing_disciplineListScreen_no_content_error_title;
                detailsErrorResKey = R.string.training_testing_disciplineListScreen_no_content_error_details;
                break;
            default:
                titleResKey = R.string.training_exam_disciplineListScreen_no_content_error_title;
                detailsErrorResKey = R.string.training_exam_disciplineListScreen_no_content_error_details;
                break;
        }

        errorView.setErrorTitle(getString(titleResKey));
        errorView.setErrorText(getString(detailsErrorResKey));
    }

    @Override
    public void hideEmptyView() {
        errorView.setVisibility(View.GONE);
    }

    private void setupRecyclerView() {
        // AdsListAdapter combines ads from the ads manager, of type LIST_TRAINING, with rows from
        // the discipline delegate, and also takes the tablet flag. The presenter serves both as
        // the delegate's presenter and as the ads presenter.
        adapter = new AdsListAdapter<>(DatasourceFactory.adsManager(getContext()),
                new TrainingTestingDisciplineListAdapter(presenter),
                presenter, AdsType.LIST_TRAINING, TabletUtils.isTablet(getActivity()));

        // The span count and each position's span size come from the adapter, so ads and
        // discipline rows can take different widths. For example, with a span count of 2, a
        // position whose span size is 2 fills a whole row, while a size of 1 shares the row with
        // its neighbour.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), adapter.getSpanCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        disciplineRecyclerView.setLayoutManager(layoutManager);
        disciplineRecyclerView.setAdapter(adapter);
        // Swipe handling is attached to the list; what a swipe does is decided by
        // SwipeTouchHelperSimpleCallback and CustomItemTouchHelper.
        CustomItemTouchHelper itemTouchHelper = new CustomItemTouchHelper(new SwipeTouchHelperSimpleCallback());
        itemTouchHelper.attachToRecyclerView(disciplineRecyclerView);
    }
}

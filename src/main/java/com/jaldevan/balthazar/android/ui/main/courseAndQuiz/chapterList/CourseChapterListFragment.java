/*
 * Shows the chapter list for one category, in quiz or course mode. newInstance stores the category
 * id and list type in the arguments, and onCreate reads them back. onViewCreated builds the
 * adapter and swipe handling, shows the loading state, passes the type to the presenter and asks
 * it to load the category. The presenter then calls back through the IView methods to set the
 * title, fill the list and open course, quiz or results screens. Every resume asks the presenter
 * to refresh progression so that finished content is shown.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.swipeToAction.SwipeTouchHelperSimpleCallback;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity;

import java.util.List;

public class CourseChapterListFragment extends AbstractMainFragment<CourseChapterListMvp.IPresenter>
        implements CourseChapterListMvp.IView {

    /**
     * Argument keys are fully qualified strings so they cannot clash with other entries in the
     * bundle.
     */
    private static final String CATEGORY_ID_EXTRA_KEY =
            "com.jaldevan.balthazar.android.ui.main.course.chapterList.CourseChapterListFragment.categoryId";
    private static final String SCREEN_TYPE_ID_EXTRA_KEY =
            "com.jaldevan.balthazar.android.ui.main.course.chapterList.CourseChapterListFragment.screenType";

    @BindView(R.id.course_chapter_list_recyclerview)
    RecyclerView chapterListRecyclerView;

    @BindView(R.id.list_progressbar)
    ProgressBar progressBar;

    private Unbinder unbinder;
    private CourseChapterListAdapter adapter;
    private String categoryId;
    private ChapterListType screenType;

    /**
     * Only the category id is stored, not the category itself; the presenter reloads the category
     * from that id in onViewCreated.
     */
    public static CourseChapterListFragment newInstance(Category category, ChapterListType chapterListType) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        args.putSerializable(SCREEN_TYPE_ID_EXTRA_KEY, chapterListType);
        CourseChapterListFragment fragment = new CourseChapterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without a category id the fragment cannot load anything, so creation fails fast.
        if (args == null || !args.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        this.categoryId = args.getString(CATEGORY_ID_EXTRA_KEY);
        // A missing or absent type reads as null and falls back to COURSE below.
        this.screenType = (ChapterListType) args.getSerializable(SCREEN_TYPE_ID_EXTRA_KEY);
        if (this.screenType == null) {
            this.screenType = ChapterListType.COURSE;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so the destroyed view hierarchy is not held; the next
        // onCreateView binds again.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected CourseChapterListMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new CourseChapterListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //inflate the view
        View v = inflater.inflate(R.layout.fragment_course_chapter_list, container, false);
        //bind the views
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload to display changes of completed course/quiz
        presenter.refreshProgression();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Depends on presenter and screenType already being set, which happens before the view
        // exists.
        adapter = new CourseChapterListAdapter(presenter, screenType);
        chapterListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        chapterListRecyclerView.setAdapter(adapter);

        // Both list types currently get swipe-to-action rows through the custom touch helper.
        if (screenType == ChapterListType.QUIZ || screenType == ChapterListType.COURSE) {
            final CustomItemTouchHelper itemTouchHelper = new CustomItemTouchHelper(new SwipeTouchHelperSimpleCallback());
            itemTouchHelper.attachToRecyclerView(chapterListRecyclerView);
        }

        // Shown until the presenter switches loading off through setLoading(false).
        setLoading(true);

        // Update the presenter
        presenter.setChapterListType(screenType);

        // Ask the presenter to load the category
        presenter.loadCategory(categoryId);
    }

    @Override
    public void setupToolbar(String toolbarTitle, boolean displayUpArrow) {
        // The type's resource is a format string and the category title is its argument; for
        // example, the title "Safety" is inserted into either the quiz or the course format.
        String actualTitle = getString(screenType.screenTitlePrefixResId(), toolbarTitle);
        super.setupToolbar(actualTitle, displayUpArrow);
    }

    @Override
    public void setChapterList(List<CourseChapterListItem> chapterItemList) {
        // Replaces the adapter's current items with this list.
        adapter.setItemList(chapterItemList);
    }

    @Override
    public void launchCourseScreen(Category category) {
        startActivity(CourseActivity.getCourseStartingIntent(getContext(), category));
    }

    @Override
    public void launchQuizScreen(Category category) {
        startActivity(QuizActivity.getQuizStartingIntent(getContext(), category));
    }

    @Override
    public void launchQuizResultsScreen(Category category) {
        startActivity(QuizResultsActivity.getQuizResultStartingIntent(getContext(), category));
    }

    /**
     * Both branches animate alpha, so the list and the progress bar stay in the layout and simply
     * fade in or out.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            displayProgressBar();
            hideContentList();
        } else {
            hideProgressBar();
            displayContentList();
        }
    }

    // UI

    private void displayContentList() {
        progressBar.setVisibility(View.VISIBLE);
        chapterListRecyclerView.animate().alpha(1f);
    }

    private void hideContentList() {
        // Only the alpha is changed; the list keeps its visibility and its layout space.
        chapterListRecyclerView.animate().alpha(0f);
    }

    private void displayProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.animate().alpha(1f);
    }

    private void hideProgressBar() {
        // Fades the bar out without changing its visibility flag.
        progressBar.animate().alpha(0f);
    }

}

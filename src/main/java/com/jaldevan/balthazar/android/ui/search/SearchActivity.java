/*
 * Searches courses and quizzes as the user types and opens the tapped result. onCreate binds the
 * views, sets up the toolbar with an up arrow that finishes the screen, creates the adapter with
 * the presenter so rows report taps, and runs a search after each text change. The presenter
 * drives the list, the no-result message and which screen to launch through the view methods.
 */
package com.jaldevan.balthazar.android.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;

import java.util.List;

/**
 * Search of courses and quizzes: results follow the text typed in the toolbar, and a tap opens the
 * course or the quiz.
 */
public class SearchActivity extends BaseMvpActivity<SearchMvp.IPresenter> implements SearchMvp.IView {

    @BindView(R.id.search_edittext) EditText searchEditText;
    @BindView(R.id.list_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.list_errorview) ErrorView errorView;

    private SearchAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected SearchMvp.IPresenter createPresenter() {
        Context appContext = getApplicationContext();
        // Building the presenter sends the search page to analytics, as SearchPresenter's
        // constructor shows.
        return new SearchPresenter(DatasourceFactory.contentDatasource(appContext), DatasourceFactory.analyticsManager(appContext));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must come after setContentView, since the bound views belong to activity_search.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter gets the presenter so a tapped row calls onResultClicked directly.
        adapter = new SearchAdapter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, deletions included, with the whole current text rather
                // than the changed part.
                presenter.search(s.toString());
            }
        });
    }

    @Override
    public void setResultList(List<SearchResultItem> resultList) {
        adapter.setItemList(resultList);
        // Hides any earlier no-result message; displayNoResult shows it again when this list is
        // empty for a non-blank query.
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void displayNoResult(String query) {
        errorView.setErrorTitle(R.string.searchScreen_noResult_title_text);
        // The query fills the format argument of the detail string.
        errorView.setErrorText(getString(R.string.searchScreen_noResult_detail_text, query));
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void launchCourseScreen(String courseId) {
        // courseId and quizId are the result's contentId, routed here or to launchQuizScreen by
        // its isQuiz flag in the presenter.
        CourseActivity.startWithCourseId(this, courseId);
    }

    @Override
    public void launchQuizScreen(String quizId) {
        QuizActivity.startWithQuizId(this, quizId);
    }
}

/*
 * Shows a list of sponsors the user can select, submits the chosen ones when the validate button
 * is pressed, then closes. Each onCreate consumes one situational-form counter before the views
 * are set up. The presenter loads data on every resume and releases its subscription on every
 * pause. It reports back through onDataRetrieved and the three display methods, which cross-fade
 * between the list, the progress bar and the error view. onSponsorClicked toggles the adapter
 * selection and enables validation only while something is selected.
 */
package com.jaldevan.balthazar.android.ui.main.situationalForm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

import java.util.List;

public class SituationalFormActivity extends BaseMvpActivity<SituationalFormMvp.IPresenter> implements SituationalFormMvp.IView {

    private SponsorListAdapter adapter;

    @BindView(R.id.list_error_view) ErrorView errorView;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.list_progressbar) View progressBar;
    @BindView(R.id.validate_button) ImageView validateButton;

    @BindString(R.string.situationalFormScreen_header_labe_text) String title;

    /**
     * Starts the screen with no extras, because everything it shows is loaded by the presenter.
     */
    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, SituationalFormActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_situational_form);
        // Must run after setContentView and before the init methods below, which all read the
        // fields it fills.
        ButterKnife.bind(this);

        // Consume SituationalForm counter
        CounterManager.getInstance(this).situationalFormManager().consumeCounter();

        initToolbar();
        initErrorView();
        initRecyclerView();
        initValidateButton();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected SituationalFormMvp.IPresenter createPresenter() {
        return new SituationalFormPresenter(
                DatasourceFactory.contentDatasource(this),
                DatasourceFactory.analyticsManager(this),
                DatasourceFactory.loginDatasource(this));
    }

    /**
     * Starts disabled because nothing is selected until onSponsorClicked enables it.
     */
    private void initValidateButton(){
        // Init validate button
        validateButton.setEnabled(false);
    }

    private void initRecyclerView() {
        adapter = new SponsorListAdapter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void initToolbar() {
        Toolbar collapsingToolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        setSupportActionBar(collapsingToolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Display back button.
        }
        // The up arrow is replaced by a close icon whose click finishes the activity directly.
        collapsingToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        collapsingToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        // The transparent expanded title keeps the title hidden while the bar is open. The offset
        // listener below also clears the text, so the title shows only when the bar is fully
        // collapsed.
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        collapsingToolbarLayout.setTitle(title);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Tracks whether the title text is currently set, so the text is cleared once per
            // expansion rather than on every offset change.
            boolean isVisible = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback, and -1 marks it as not yet
                // known.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when the bar is expanded to minus the scroll range
                // when it is collapsed, so the sum is zero only when fully collapsed. For example,
                // with a range of 300, an offset of -300 gives 0 and shows the title, while -120
                // gives 180 and hides it.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(title);
                    isVisible = true;
                } else if (isVisible) {
                    collapsingToolbarLayout.setTitle("");
                    isVisible = false;
                }
            }
        });
    }

    private void initErrorView() {
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with loadData in onResume, so the data is reloaded each time the screen comes
        // back to the foreground.
        presenter.releaseSubscription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadData();
    }

    @Override
    public void onDataRetrieved(List<Object> items) {
        // A null or empty result closes the screen instead of showing an empty list.
        if(items != null && items.size() > 0)
            adapter.setItemList(items);
        else
            finish(); // If no items => leave activity
    }

    @Override
    public void onSponsorClicked(int position) {
        adapter.toggleSelection(position);
        // After each toggle, validation is enabled exactly while at least one sponsor is selected.
        validateButton.setEnabled(adapter.hasSelectedItems());
    }

    @OnClick(R.id.validate_button)
    void onValidateButtonClicked() {
        // Both the ids and the sponsor objects are read from the adapter's selection before the
        // screen finishes.
        presenter.sendIds(adapter.getSelectedIds(), adapter.getSelectedSponsors());
        finish();
    }

    @Override
    public void displayContentList() {
        // The listener is cleared before cancelling, so a running fade-out cannot set the list
        // INVISIBLE after it has been shown again.
        recyclerView.animate().setListener(null).cancel();
        // Fades in from zero only when the view is hidden or partly faded, for example at alpha
        // 0.4 after an interrupted fade-out. A fully shown list is left as it is.
        if (recyclerView.getVisibility() != View.VISIBLE || recyclerView.getAlpha() < 1) {
            recyclerView.setAlpha(0);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.animate().alpha(1f).setListener(null);
        }
        hideProgressBar();
        hideErrorView();
    }

    @Override
    public void displayProgressBar() {
        // Same cancel-then-fade-in pattern as displayContentList.
        progressBar.animate().setListener(null).cancel();
        if (progressBar.getVisibility() != View.VISIBLE || progressBar.getAlpha() < 1) {
            progressBar.setAlpha(0);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().alpha(1f).setListener(null);
        }
        hideContentList();
        hideErrorView();
    }

    @Override
    public void displayErrorView() {
        // Same cancel-then-fade-in pattern as displayContentList.
        errorView.animate().setListener(null).cancel();
        if (errorView.getVisibility() != View.VISIBLE || errorView.getAlpha() < 1) {
            errorView.setAlpha(0);
            errorView.setVisibility(View.VISIBLE);
            errorView.animate().alpha(1f).setListener(null);
        }
        hideContentList();
        hideProgressBar();
    }

    private void hideContentList() {
        // Only a visible view is faded out. It becomes INVISIBLE when the fade ends, so it keeps
        // its layout space.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.animate().setListener(null).cancel();
            recyclerView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }


    private void hideProgressBar() {
        // Same fade-out pattern as hideContentList.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            progressBar.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void hideErrorView() {
        // Same fade-out pattern as hideContentList.
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.animate().setListener(null).cancel();
            errorView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    errorView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}

/*
 * Lists the goals of the logged user under a header item in a grid, the data coming from a
 * presenter built on the content datasource and the user session manager. onViewCreated builds the
 * adapter and the grid, then asks for the level data once per view; onResume asks again for the
 * points each time. The presenter answers through setHeaderItem and setGoalList, which only hand
 * items to the adapter.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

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
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;

import java.util.List;

/**
 * The logged user's points toward the next level, above the goals that earn points. The points are
 * read again each time the screen resumes.
 */
public class UserLevelFragment extends AbstractMainFragment<UserLevelMvp.IPresenter> implements UserLevelMvp.IView {

    @BindView(R.id.user_level_recyclerview)
    RecyclerView recyclerView;

    private Unbinder unbinder;
    private UserLevelAdapter adapter;

    public static UserLevelFragment newInstance() {
        return new UserLevelFragment();
    }

    @Override
    protected UserLevelMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new UserLevelPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.getUserSessionManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_level, container, false);
        // Kept to clear recyclerView in onDestroyView, since the fragment can outlive its view.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new UserLevelAdapter();
        // Each row position takes as many of the COLUMN_COUNT columns as the adapter's getSpanSize
        // returns for it.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), UserLevelAdapter.COLUMN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Runs before the first onResume, so on first display the presenter gets both this call
        // and refreshUserPoints.
        presenter.loadUserLevelInfos();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshUserPoints();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Nulled so the unbinder is not kept after the view is gone; a second unbind on it would
        // throw.
        unbinder = null;
    }

    @Override
    public void setHeaderItem(UserLevelHeaderItem item) {
        // adapter exists only from onViewCreated on, so presenter calls must come after it.
        adapter.setHeaderItem(item);
    }

    @Override
    public void setGoalList(List<UserGoal> goals) {
        adapter.setItemList(goals);
    }
}

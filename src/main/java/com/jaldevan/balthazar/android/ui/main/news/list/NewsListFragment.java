/*
 * Shows the news of one category in a vertical RecyclerView. newInstance stores only the category
 * id in the arguments, onCreate reads it back, and onViewCreated builds the adapter around the
 * presenter and asks it to load that category. The presenter answers through setNewsList and
 * launchNewsScreen. View bindings live from onCreateView to onDestroyView, where the unbinder is
 * released.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.others.singlePost.SinglePostActivity;

import java.util.List;

/**
 * Lists the news of a category; a tap opens the news as a single post.
 */
public class NewsListFragment extends AbstractMainFragment<NewsListMvp.IPresenter> implements NewsListMvp.IView {

    private static final String CATEGORY_ID_EXTRA_KEY = "category_id_extra_key";

    @BindView(R.id.list_recyclerview) RecyclerView recyclerView;

    private Unbinder unbinder;
    private NewsListAdapter adapter;
    private String categoryId;

    /**
     * category must not be null, since its id is read here. Only the id goes into the arguments
     * Bundle, which is what a recreated fragment gets back.
     */
    public static NewsListFragment newInstance(Category category) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance; a fragment created another way has none and
        // would fail here.
        categoryId = getArguments().getString(CATEGORY_ID_EXTRA_KEY);
    }

    @Override
    protected NewsListMvp.IPresenter createPresenter() {
        Context context = getContext();
        // The presenter receives the content datasource and analytics manager for this fragment's
        // context.
        return new NewsListPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simple_list, container, false);
        // The unbinder is kept so onDestroyView can clear the bound RecyclerView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made for each new view. Loading starts only after the list is wired, so
        // setNewsList always finds an adapter to fill.
        adapter = new NewsListAdapter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        presenter.loadCategory(categoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is nulled because each onCreateView binds afresh and unbind may run only
        // once per bind.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void setNewsList(List<PostWithLogo> newsList) {
        // Needs onViewCreated to have created the adapter first.
        adapter.setItemList(newsList);
    }

    @Override
    public void launchNewsScreen(String postId) {
        // Only the post id is passed; the single post screen starts from that id.
        startActivity(SinglePostActivity.getSinglePostStartingIntent(getContext(), postId));
    }
}

/*
 * Shows the child categories of one category as a vertical list and passes navigation requests to
 * the hosting activity. newInstance stores only the category id in the fragment arguments,
 * onCreate reads it back, and the presenter receives it once the view exists. The presenter then
 * pushes the child list through setCategoryList into the adapter. The ButterKnife bindings exist
 * only between onCreateView and onDestroyView, so the adapter and recycler view must not be
 * touched outside that window.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.IMainActivity;

import java.util.List;

public class SecondaryMenuFragment extends AbstractMainFragment<SecondaryMenuMvp.IPresenter> implements SecondaryMenuMvp.IView {

    /**
     * Arguments key, fully qualified so it stays distinct from keys that other classes might put
     * in the same bundle.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.secondaryMenu.SecondaryMenuFragment.categoryId";

    private Unbinder unbinder;
    private String categoryId;
    private SecondaryMenuAdapter adapter;

    @BindView(R.id.secondary_menu_category_list_recyclerview) RecyclerView recyclerView;

    /**
     * Only the category id goes into the arguments, which Android restores when it recreates the
     * fragment. A null category throws a NullPointerException here.
     */
    public static SecondaryMenuFragment newInstance(Category category) {
        Bundle extras = new Bundle();
        extras.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        SecondaryMenuFragment fragment = new SecondaryMenuFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Missing arguments are treated as a programming error, because without an id there is
        // nothing to load.
        if (extras == null || !extras.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        categoryId = extras.getString(CATEGORY_ID_EXTRA_KEY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView. Nulling the field means a second call would
        // throw instead of unbinding stale views.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected SecondaryMenuMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new SecondaryMenuPresenter(DatasourceFactory.contentDatasource(context),DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_secondary_menu, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loading starts, because the presenter's result arrives
        // through setCategoryList, which writes straight into it.
        setupRecyclerView();
        presenter.loadCategory(categoryId);
    }

    private void setupRecyclerView() {
        adapter = new SecondaryMenuAdapter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setCategoryList(List<CategoryWithIcon> categoryList) {
        adapter.setItemList(categoryList);
    }

    @Override
    public void replaceMenuContentFragment(AbstractMainFragment fragment) {
        FragmentActivity activity = getActivity();
        // A host activity that does not implement IMainActivity ignores the request without any
        // error.
        if(activity instanceof IMainActivity){
            ((IMainActivity)activity).replaceContentFragment(fragment,true);
        }
    }

    @Override
    public void displayShareApplicationDialog() {
        // activityListener comes from the base class and may be null, in which case the request is
        // dropped.
        if(activityListener != null){
            activityListener.displayShareApplicationDialog();
        }
    }
}

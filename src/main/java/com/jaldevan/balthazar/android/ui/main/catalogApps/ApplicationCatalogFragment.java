/*
 * Shows one catalogue category's applications in a vertical list and hands taps to its presenter.
 * The category id travels in the fragment arguments from newInstance to onCreate. onViewCreated
 * builds the adapter around the presenter, attaches it and asks the presenter to load that
 * category; the results come back through setApplicationList. The view also answers whether an
 * application can be launched, and starts either the application or its store page when told to.
 * View fields are bound in onCreateView and released in onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.main.catalogApps;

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
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.util.List;

/**
 * Lists the applications of a catalogue category. A tap launches an installed application, or
 * opens its Play Store page.
 */
public class ApplicationCatalogFragment extends AbstractMainFragment<ApplicationCatalogMvp.IPresenter> implements ApplicationCatalogMvp.IView {

    private static final String CATEGORY_ID_EXTRA_KEY = "category_id_extra_key";

    @BindView(R.id.list_recyclerview) RecyclerView recyclerView;

    private Unbinder unbinder;
    private ApplicationCatalogAdapter adapter;
    private String categoryId;

    public static ApplicationCatalogFragment newInstance(Category category) {
        Bundle args = new Bundle();
        // Only the category id is stored, and fragment arguments are kept by the framework when
        // the fragment is recreated.
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        ApplicationCatalogFragment fragment = new ApplicationCatalogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment not built through newInstance, so that factory is
        // required.
        categoryId = getArguments().getString(CATEGORY_ID_EXTRA_KEY);
    }

    @Override
    protected ApplicationCatalogMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new ApplicationCatalogPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simple_list, container, false);
        // The unbinder is kept so that onDestroyView can clear recyclerView when the view goes
        // away.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loading starts, because setApplicationList writes straight
        // into it.
        adapter = new ApplicationCatalogAdapter(presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        presenter.loadCategory(categoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public boolean isApplicationIntentAvailable(String playStoreAppId) {
        // A null id gives false without building an intent. Otherwise the answer is whether
        // IntentUtils returns an intent for that package.
        return playStoreAppId != null && IntentUtils.createIntentForPackageName(getContext(), playStoreAppId) != null;
    }

    @Override
    public void setApplicationList(List<ApplicationCatalogItem> applicationList) {
        adapter.setItemList(applicationList);
    }

    @Override
    public void launchApplicationIntent(String playStoreAppId) {
        // The intent is built again here rather than reused from the availability check, so call
        // this only for an id that check accepted.
        startActivity(IntentUtils.createIntentForPackageName(getContext(), playStoreAppId));
    }

    @Override
    public void launchPlayStoreIntent(String playStoreAppId) {
        startActivity(IntentUtils.createStoreIntent(getContext(), playStoreAppId));
    }
}

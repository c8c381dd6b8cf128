/*
 * Shows the About category in a web view. newInstance stores only the category id in the
 * arguments, onCreate reads it back, and each new view asks the presenter to load that category.
 * The presenter answers with a template item, which setContent renders with the DEFAULT_IMG
 * template. Views are bound in onCreateView and released in onDestroyView, so setContent needs a
 * live view.
 */
package com.jaldevan.balthazar.android.ui.main.about;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.TemplateDefaultImgMustacheItem;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;

/**
 * About page: the first post of its category, under its logo, in a web view.
 */
public class AboutFragment extends AbstractMainFragment<AboutMvp.IPresenter> implements AboutMvp.IView {

    /**
     * Key shared by newInstance and onCreate.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "category_id_extra_key";

    @BindView(R.id.about_webview) BalthazarWebView webView;

    private Unbinder unbinder;
    private String categoryId;

    public static AboutFragment newInstance(Category category) {
        Bundle args = new Bundle();
        // Only the id is kept, so a fragment recreated from its arguments can load the category
        // again.
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are present when the fragment was built by newInstance.
        categoryId = getArguments().getString(CATEGORY_ID_EXTRA_KEY);
    }

    @Override
    protected AboutMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new AboutPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a recreated view loads the category again.
        presenter.loadCategory(categoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void setContent(TemplateDefaultImgMustacheItem content) {
        webView.loadMustacheTemplate(BalthazarWebViewTemplate.DEFAULT_IMG, content);
    }
}

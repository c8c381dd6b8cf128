/*
 * Adapter for the catalogue list. Each row holder is created with the presenter, update fills a
 * row from its item and remembers it, and a tap anywhere on the row sends the remembered item to
 * the presenter.
 */
package com.jaldevan.balthazar.android.ui.main.catalogApps;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

/**
 * One row per catalogue application, labelled 'open' when installed and 'install' otherwise.
 */
class ApplicationCatalogAdapter extends BaseListAdapter<ApplicationCatalogAdapter.ApplicationCatalogViewHolder, ApplicationCatalogItem> {

    /**
     * Passed to every holder so row taps reach it directly.
     */
    private final ApplicationCatalogMvp.IPresenter presenter;

    ApplicationCatalogAdapter(ApplicationCatalogMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ApplicationCatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_application_catalog, parent, false);
        return new ApplicationCatalogViewHolder(view, presenter);
    }

    static class ApplicationCatalogViewHolder extends BaseListViewHolder<ApplicationCatalogItem> implements View.OnClickListener {

        @BindView(R.id.item_application_catalog_title_textview) TextView titleTextView;
        @BindView(R.id.item_application_catalog_content_textview) TextView contentTextView;
        @BindView(R.id.item_application_catalog_action_textview) TextView actionTextView;

        private final ApplicationCatalogMvp.IPresenter presenter;
        private ApplicationCatalogItem currentItem;

        private ApplicationCatalogViewHolder(View itemView, ApplicationCatalogMvp.IPresenter presenter) {
            super(itemView);
            this.presenter = presenter;
            ButterKnife.bind(this, itemView);
            // The whole row is clickable, not just the action label.
            itemView.setOnClickListener(this);
        }

        @Override
        public void update(int position, ApplicationCatalogItem item) {
            // Remembered so onClick reports the item this holder shows now, even after the holder
            // is rebound to another item.
            currentItem = item;
            ApplicationDescription application = item.applicationDescription();
            titleTextView.setText(application.title());
            // The description is HTML.
            contentTextView.setText(application.content() == null ? null : Html.fromHtml(application.content()));
            // For example, an installed application shows the open label and any other shows the
            // install label.
            actionTextView.setText(item.isApplicationInstalled() ? R.string.applicationCatalogScreen_open_button_text
                    : R.string.applicationCatalogScreen_install_button_text);
        }

        @Override
        public void onClick(View v) {
            // currentItem stays null until update has run once.
            presenter.onApplicationClicked(currentItem);
        }
    }
}

/*
 * Shows one sponsor in a web view, with an error view and three contact buttons. newInstance puts
 * the sponsor id and form source type in the arguments, and onViewCreated installs the web view
 * client and passes both to the presenter. The presenter then calls back setupToolbar,
 * displayContent, setContactButtonsVisible or displayErrorView. Button clicks go straight to the
 * presenter, and openImageUrl opens the photo viewer for the web view client's listener. View
 * bindings are made in onCreateView and released in onDestroyView.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.TemplateDefaultImgMustacheItem;
import com.jaldevan.balthazar.android.ui.main.IToolbarActivity;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;

/**
 * One partner: its logo and content, and its contact buttons (form or link, Messenger, WhatsApp).
 */
public class PartnersDetailFragment extends BaseMvpFragment<PartnersDetailMvp.IPresenter>
        implements PartnersDetailMvp.IView, BalthazarWebViewClient.WebViewClientListener {

    private static final String SPONSOR_ID_BUNDLE_KEY = "sponsor_id_bundle_key";
    private static final String SOURCE_TYPE_BUNDLE_KEY = "source_type_bundle_key";

    @BindView(R.id.partner_details_content_webview) BalthazarWebView contentWebView;
    @BindView(R.id.partner_details_errorview) ErrorView errorView;
    @BindView(R.id.partner_details_contact_button) View contactButton;
    @BindView(R.id.partner_details_messenger_button) View messengerButton;
    @BindView(R.id.partner_details_whatsapp_button) View whatsappButton;

    private Unbinder unbinder;

    /**
     * sourceType is stored as a Serializable. A null one comes back as null, and the presenter
     * then uses SPONSOR.
     */
    public static PartnersDetailFragment newInstance(String sponsorId, SponsorFormSourceType sourceType) {
        Bundle args = new Bundle();
        args.putString(SPONSOR_ID_BUNDLE_KEY, sponsorId);
        args.putSerializable(SOURCE_TYPE_BUNDLE_KEY, sourceType);
        PartnersDetailFragment fragment = new PartnersDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PartnersDetailMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new PartnersDetailPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_partner_details, container, false);
        // The unbinder is kept so onDestroyView can detach the button listeners and clear the
        // bound views.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The client is set before loading starts, so the listener methods below receive the
        // page's events.
        contentWebView.setWebViewClient(new BalthazarWebViewClient(this));
        // The cast only restores what newInstance stored, a SponsorFormSourceType or null; casting
        // null succeeds.
        presenter.loadSponsor(getArguments().getString(SPONSOR_ID_BUNDLE_KEY),
                (SponsorFormSourceType) getArguments().getSerializable(SOURCE_TYPE_BUNDLE_KEY));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Nulled because each onCreateView binds afresh and unbind may run only once per bind.
        unbinder = null;
    }

    @Override
    public void setupToolbar(String title) {
        // Only an activity implementing IToolbarActivity gets the title; in any other activity the
        // call has no effect.
        if (getActivity() instanceof IToolbarActivity) {
            ((IToolbarActivity) getActivity()).setupToolbar(title, true);
        }
    }

    @Override
    public void displayContent(TemplateDefaultImgMustacheItem content) {
        // The DEFAULT_IMG template is filled with the item the presenter built, holding a logo
        // path and the sponsor content.
        contentWebView.loadMustacheTemplate(BalthazarWebViewTemplate.DEFAULT_IMG, content);
    }

    @Override
    public void setContactButtonsVisible(boolean contact, boolean messenger, boolean whatsapp) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        contactButton.setVisibility(contact ? View.VISIBLE : View.GONE);
        messengerButton.setVisibility(messenger ? View.VISIBLE : View.GONE);
        whatsappButton.setVisibility(whatsapp ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayErrorView() {
        // The web view is hidden and a no-content message shown in its place.
        contentWebView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.common_errorView_noContentError_title));
        errorView.setErrorText(getString(R.string.common_errorView_noContentError_detailText));
        // The error button gets a null listener, so a tap on it triggers nothing from this
        // fragment.
        errorView.setErrorButtonListener(null);
    }

    @OnClick(R.id.partner_details_contact_button)
    void onContactButtonClicked() {
        presenter.onContactButtonClicked();
    }

    @OnClick(R.id.partner_details_messenger_button)
    void onMessengerButtonClicked() {
        presenter.onMessengerButtonClicked();
    }

    @OnClick(R.id.partner_details_whatsapp_button)
    void onWhatsappButtonClicked() {
        presenter.onWhatsappButtonClicked();
    }

    /**
     * Nothing to do when the page finishes loading; the method only fulfils the listener
     * interface.
     */
    @Override
    public void onPageFinishedLoading() {
    }

    @Override
    public void openImageUrl(String url) {
        // Opens the photo viewer over the current activity for the given image url.
        PhotoViewerActivity.start(getActivity(), url);
    }
}

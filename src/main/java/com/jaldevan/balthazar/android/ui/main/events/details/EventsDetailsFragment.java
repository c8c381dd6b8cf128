/*
 * Shows an event's body in a web view with the address header overlaid on top, plus the more-info
 * or register button and the add-to-calendar action. newInstance stores the event id in the
 * arguments, and onCreate refuses to run without it. onCreateView inflates and binds the layout,
 * onViewCreated wires the web view client and scroll listener and asks the presenter to load, and
 * the presenter answers through the IView methods here. The web view stays hidden until the page
 * finishes, when the body receives top padding equal to the header height so the text starts below
 * the address.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.util.Date;

/**
 * Fragment used to display details of an event.
 */

public class EventsDetailsFragment extends BaseMvpFragment<EventsDetailsMvp.IPresenter>
        implements EventsDetailsMvp.IView, BalthazarWebViewClient.WebViewClientListener {

    /**
     * Key of the event id inside the fragment arguments.
     */
    private static final String EVENT_ID_BUNDLE_KEY =
            "com.jaldevan.balthazar.android.ui.main.events.details.EventsDetailsFragment.eventId";

    @BindView(R.id.events_details_content_webview)
    BalthazarWebView contentWebView;

    @BindView(R.id.events_details_address_container)
    View addressContainer;

    @BindView(R.id.events_details_address_textview)
    TextView addressTextView;

    @BindView(R.id.events_details_more_infos_button)
    TextView moreInfosButton;

    private String eventId;

    private Unbinder unbinder;

    /**
     * The id goes into the arguments rather than a field so it survives the fragment being
     * recreated by the system.
     */
    public static EventsDetailsFragment newInstance(String eventId) {
        Bundle args = new Bundle();
        args.putString(EVENT_ID_BUNDLE_KEY, eventId);
        EventsDetailsFragment fragment = new EventsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Only the presence of the key is checked, so a null id passed to newInstance still gets
        // through.
        if (arguments == null || !arguments.containsKey(EVENT_ID_BUNDLE_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with an event id.");
        }
        eventId = arguments.getString(EVENT_ID_BUNDLE_KEY);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The client reports page completion back through this fragment's onPageFinishedLoading.
        contentWebView.setWebViewClient(new BalthazarWebViewClient(this));
        // Moves the overlaid header up by the web view's scroll offset so it scrolls away with the
        // page; a scroll of 120 px gives a translation of -120.
        contentWebView.setOnWebviewScrollChangedListener(new BalthazarWebView.OnWebviewScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int l, int t, int oldl, int oldt) {
                // Scroll the address container with the webview scroll
                addressContainer.setTranslationY(-contentWebView.getScrollY());
            }
        });

        // Requested once the views are bound and the listeners set, so the presenter's callbacks
        // find every view in place; it runs again whenever the view is recreated.
        presenter.loadEvent(eventId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bindings and listeners; after this the bound fields are null until the next
        // onCreateView.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected EventsDetailsMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new EventsDetailsPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_events_details, container, false);
        // The unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, including the first; the presenter ignores it until an event has
        // been loaded.
        presenter.refreshSponsorFormProgression();
    }

    @Override
    public void displayEventContent(String eventContent) {
        SimpleMustacheData mustacheData = SimpleMustacheData.create(null, eventContent);
        // Hidden before loading so the page never appears without the header padding applied in
        // onPageFinishedLoading.
        contentWebView.setVisibility(View.GONE);
        contentWebView.loadMustacheTemplate(
                BalthazarWebViewTemplate.EVENT_DETAILS,
                mustacheData);
    }

    @Override
    public void setAddressText(String address) {
        // The container is made visible again because hideAddress may have removed it earlier.
        addressContainer.setVisibility(View.VISIBLE);
        addressTextView.setText(address);
    }

    @Override
    public void hideAddress() {
        addressContainer.setVisibility(View.GONE);
    }

    @Override
    public void launchViewLocationIntent(String address) {
        Intent geolocationIntent = IntentUtils.createGeolocationIntent(address);
        startActivity(geolocationIntent);
    }

    @Override
    public void launchAddToCalendarIntent(String title, Date startDate, Date endDate, String address) {
        Intent intent = IntentUtils.createInsertCalendarIntent(title, startDate, endDate, address) ;
        startActivity(intent);
    }

    /**
     * Only changes the label, so it does not bring back a button already hidden by
     * hideRegisterButton.
     */
    @Override
    public void setRegisterButtonAsDetails() {
        moreInfosButton.setText(R.string.eventDetail_detailsButton_title);
    }

    @Override
    public void hideRegisterButton() {
        moreInfosButton.setVisibility(View.GONE);
    }

    @Override
    public void onSendFormCompleted() {
        // The positive button goes through the same presenter path as the add-to-calendar button;
        // the negative button has no listener and only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.event_postSponsorForm_popupSent_title)
                .setMessage(R.string.event_postSponsorForm_popupSent_message)
                .setPositiveButton(getString(R.string.event_postSponsorForm_popupSent_addToCalendarButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAddToCalendarButtonClicked();
                    }
                }).setNegativeButton(getString(R.string.event_postSponsorForm_popupSent_laterButton), null);
        builder.show();
    }

    @Override
    public void onPageFinishedLoading() {
        // The page can finish after the view was destroyed and unbound, when the bound fields are
        // null, so nothing is done then.
        if (getView() != null) {
            int headerHeight = addressContainer.getHeight();
            // Converts the header height from pixels to dp, rounding down: 180 px at density 3.0
            // gives 60, written as 60px in the page.
            int headerHeightDp = Double.valueOf(Math.floor(headerHeight / getContext().getResources().getDisplayMetrics().density)).intValue();
            // The padding lets the page start below the overlaid address header, and the web view
            // is shown only after it is applied.
            contentWebView.evaluateJavascriptCompat("document.body.style.paddingTop = '"+headerHeightDp+"px';");
            contentWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound with debouncing in the view binder; each click handler simply forwards to the
     * presenter.
     */
    @OnClick(R.id.events_details_address_container)
    public void onAddressClicked() {
        presenter.onAddressClicked();
    }

    @OnClick(R.id.events_details_add_calendar_button)
    public void onAddToCalendarButtonClicked() {
        // Also reached from the positive button of the form-sent dialog.
        presenter.onAddToCalendarButtonClicked();
    }

    @OnClick(R.id.events_details_more_infos_button)
    public void onMoreInfosButtonClicked() {
        presenter.onMoreInfosButtonClicked();
    }

    @Override
    public void openImageUrl(String url) {
        // Opens the image in the photo viewer, hosted by this fragment's activity.
        PhotoViewerActivity.start(getActivity(), url);
    }
}

/*
 * Hosts the event detail screen: it resolves an event id from an explicit extra or a deep link,
 * builds the toolbar and places an EventsDetailsFragment for that id in the content container.
 * onCreate must read the id before the fragment is created and before the presenter is asked to
 * load the event. The presenter then drives the IView methods here to fill the toolbar title and
 * date line and to toggle between the content container and the error view. The fragment loads the
 * body of the same event on its own, through its own presenter.
 */
package com.jaldevan.balthazar.android.ui.main.events.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;

import java.util.Date;

import org.joda.time.LocalDate;

/**
 * Activity to display an event.
 */

public class EventActivity extends BaseMvpActivity<EventMvp.IPresenter> implements EventMvp.IView {

    /**
     * Both entry points store the event id under this key, and readExtras checks it before falling
     * back to deep-link data.
     */
    private static final String EVENT_ID_EXTRA_KEY
            = "com.jaldevan.balthazar.android.ui.main.events.details.EventActivity.eventId";

    @BindView(R.id.event_details_fragment_container)
    View contentView;

    @BindView(R.id.event_details_errorview)
    ErrorView errorView;

    @BindView(R.id.event_toolbar_event_title_textview)
    TextView toolbarTitleTextView;

    @BindView(R.id.event_toolbar_event_date_textview)
    TextView toolbarDateTextView;

    private String eventId;

    /**
     * Only the event's id travels in the intent, so the screen reloads the event itself rather
     * than receiving the object.
     */
    public static Intent getEventStartingIntent(Context context, Event event) {
        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra(EVENT_ID_EXTRA_KEY, event.id());
        return intent;
    }

    /**
     * Same extra key as getEventStartingIntent, but starts the screen at once from a bare id.
     */
    public static void start(Context context, String eventId) {
        Intent starter = new Intent(context, EventActivity.class);
        starter.putExtra(EVENT_ID_EXTRA_KEY, eventId);
        context.startActivity(starter);
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first so eventId is set before it is handed to both the new fragment and
        // presenter.loadEvent below.
        readExtras();
        setContentView(R.layout.activity_event);
        // Binding needs the inflated layout, so it has to follow setContentView; the toolbar and
        // view methods rely on these fields.
        ButterKnife.bind(this);

        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        setupToolbar();

        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on first creation; replacing it again would drop the restored instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.event_details_fragment_container,
                            EventsDetailsFragment.newInstance(eventId))
                    .commit();
        }

        // Runs on every creation, including after a configuration change, so the toolbar is
        // refilled each time.
        presenter.loadEvent(eventId);
    }

    @Override
    protected EventMvp.IPresenter createPresenter() {
        return new EventPresenter(DatasourceFactory.contentDatasource(getApplicationContext()));
    }

    /**
     * An explicit extra takes priority; otherwise the id is taken from the intent's data URI using
     * the event path segment resource.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra(EVENT_ID_EXTRA_KEY)) {
            eventId = intent.getStringExtra(EVENT_ID_EXTRA_KEY);
        } else {
            Uri deepLinkUri = intent.getData();
            eventId = IntentUtils.getIdFromDeeplinkUri(
                    deepLinkUri,
                    getString(R.string.app_deeplink_event_path_segment)
            );
        }
    }

    /**
     * The built-in title is turned off because title and date are shown in the toolbar's own text
     * views, and the navigation arrow simply finishes this activity.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.event_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Picks one of three formats: start only, for example day 1 at 14:00, shows date and start
     * time; start and end on the same calendar day, 14:00 to 18:00, shows one date and both times;
     * an end on day 3 shows both dates without times.
     */
    @Override
    public void setToolbarInfos(String title, Date dateStart, Date dateEnd) {
        toolbarTitleTextView.setText(title);

        // With neither date there is no date line at all, so the text view is removed from the
        // layout.
        if (dateStart == null && dateEnd == null) {
            toolbarDateTextView.setVisibility(View.GONE);
        } else {
            toolbarDateTextView.setVisibility(View.VISIBLE);
            String dateString;
            if (dateEnd == null) {
                // We just display the date and time of start date
                dateString = getString(R.string.eventDetail_oneDayWithStartDate_text,
                        FormatUtils.formatDate(dateStart),
                        FormatUtils.formatTime(dateStart));
            } else {
                // Converting to LocalDate drops the time of day, in the default time zone, so only
                // the calendar days are compared.
                LocalDate localDateStart = new LocalDate(dateStart);
                LocalDate localDateEnd = new LocalDate(dateEnd);
                if (localDateStart.isEqual(localDateEnd)) {
                    // We just display the date of start date, and the time of start day and end day
                    dateString = getString(R.string.eventDetail_oneDayWithStartAndEndDate_text,
                            FormatUtils.formatDate(dateStart),
                            FormatUtils.formatTime(dateStart),
                            FormatUtils.formatTime(dateEnd));
                } else {
                    // We display start date and end date without time
                    dateString = getString(R.string.eventDetail_severalDaysWithStartAndEndDate_text,
                            FormatUtils.formatDate(dateStart),
                            FormatUtils.formatDate(dateEnd));

                }
            }

            toolbarDateTextView.setText(dateString);
        }
    }

    @Override
    public void displayContentView() {
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContentView() {
        contentView.setVisibility(View.GONE);
    }

    /**
     * Shows the generic no-content message with the info image and passes null as the button
     * listener.
     */
    @Override
    public void displayErrorView() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.common_errorView_noContentError_title));
        errorView.setErrorText(getString(R.string.common_errorView_noContentError_detailText));
        errorView.setErrorButtonListener(null);
    }

    @Override
    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }


}

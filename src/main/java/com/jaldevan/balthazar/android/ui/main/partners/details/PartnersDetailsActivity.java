/*
 * Shows one sponsor's details in a single hosted fragment, reached either through a start call or
 * through a deep link. onCreate runs readExtras before it builds the toolbar and the fragment,
 * because both use the sponsorId, toolbarTitle and sourceType fields that readExtras fills. The
 * fragment is added only on first creation. Hosted content can later change the toolbar title and
 * the up button through setupToolbar(String, boolean).
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.IToolbarActivity;
import com.jaldevan.balthazar.android.utils.IntentUtils;

public class PartnersDetailsActivity extends BaseMvpActivity implements IToolbarActivity {

    private static final String SPONSOR_ID_EXTRA_KEY = "sponsor_id_extra_key";
    private static final String SPONSOR_TITLE_EXTRA_KEY = "sponsor_title_extra_key";
    private static final String SOURCE_TYPE_EXTRA_KEY = "source_type_extra_key";

    private String sponsorId;
    private String toolbarTitle;
    private SponsorFormSourceType sourceType = null;

    /**
     * Launches for a known sponsor and passes its id and title, so the toolbar shows the title as
     * soon as the screen opens; the source is marked as SPONSOR.
     */
    public static void start(@NonNull Context context, @NonNull Sponsor sponsor) {
        Intent intent = new Intent(context, PartnersDetailsActivity.class);
        intent.putExtra(SPONSOR_ID_EXTRA_KEY, sponsor.id());
        intent.putExtra(SPONSOR_TITLE_EXTRA_KEY, sponsor.title());
        intent.putExtra(SOURCE_TYPE_EXTRA_KEY, SponsorFormSourceType.SPONSOR);
        context.startActivity(intent);
    }

    /**
     * Launches from an id alone, with no title extra. The source type is sent as its enum ordinal,
     * or -1 when null, and readExtras turns -1 back into SPONSOR.
     */
    public static void start(@NonNull Context context, @NonNull String sponsorId, SponsorFormSourceType sourceType) {
        Intent intent = new Intent(context, PartnersDetailsActivity.class);
        intent.putExtra(SPONSOR_ID_EXTRA_KEY, sponsorId);
        intent.putExtra(SOURCE_TYPE_EXTRA_KEY, sourceType != null ? sourceType.ordinal() : -1);
        context.startActivity(intent);
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_details);

        readExtras();

        // Passes this activity to the AppsFlyer SDK so it can record deep-link data from the
        // launch intent.
        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        setupToolbar();
        // Runs only on first creation; after recreation the fragment manager restores the fragment
        // that already exists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.partner_details_fragment_container, PartnersDetailFragment.newInstance(sponsorId, sourceType))
                    .commit();
        }
    }

    private void readExtras() {
        Intent intent = getIntent();
        // Launches through start carry the id extra. A deep-link launch does not, so it takes the
        // else branch.
        if (intent.hasExtra(SPONSOR_ID_EXTRA_KEY)) {
            sponsorId = intent.getStringExtra(SPONSOR_ID_EXTRA_KEY);
            toolbarTitle = intent.getStringExtra(SPONSOR_TITLE_EXTRA_KEY);
            int value = intent.getIntExtra(SOURCE_TYPE_EXTRA_KEY, -1);
            // Example: a value of 0 selects values()[0]. A value of -1, the default when no int is
            // stored under the key, falls back to SPONSOR. A value past the last constant would
            // throw ArrayIndexOutOfBoundsException.
            if (value >= 0) {
                sourceType = SponsorFormSourceType.values()[value];
            } else {
                sourceType = SponsorFormSourceType.SPONSOR;
            }
        } else {
            // For a deep link, the id is taken from the intent's data URI using the sponsor-infos
            // path segment. No title is known here, so the title view stays empty until
            // setupToolbar(String, boolean) sets one.
            sponsorId = IntentUtils.getIdFromDeeplinkUri(intent.getData(),
                    getString(R.string.app_deeplink_sponsorinfos_path_segment));
            toolbarTitle = null;
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        // The title is shown in a custom TextView inside the toolbar, so the built-in title is
        // turned off.
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
        // Up navigation simply finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.activity_toolbar_title_textview);
        titleTextView.setText(toolbarTitle);
    }

    @Override
    protected Mvp.IPresenter createPresenter() {
        return null;
    }

    @Override
    public void setupToolbar(String toolbarTitle, boolean canGoBack) {
        this.toolbarTitle = toolbarTitle;

        ActionBar supportActionbar = getSupportActionBar();
        if (supportActionbar != null) {
            TextView titleTextView = (TextView) findViewById(R.id.activity_toolbar_title_textview);
            titleTextView.setText(this.toolbarTitle);

            supportActionbar.setDisplayHomeAsUpEnabled(canGoBack);
        }
    }
}

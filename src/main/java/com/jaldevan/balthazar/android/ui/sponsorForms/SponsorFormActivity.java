/*
 * Shows a sponsor's form and passes every user action to its presenter. onCreate reads the form
 * id, source type and source id from the intent and asks the presenter to load them. The presenter
 * answers through the IView methods: the header, each step's fields, an error, the validate
 * button's state, or closing. Validity changes from the form view, validate clicks with the
 * current values, and back or close taps all go to the presenter, which decides what comes next.
 */
package com.jaldevan.balthazar.android.ui.sponsorForms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormWithLogo;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A sponsor's form (from an ad, a partner page or an event), filled with the app's form view.
 */
public class SponsorFormActivity extends BaseMvpActivity<SponsorFormMvp.IPresenter> implements SponsorFormMvp.IView,
        BalthazarFormView.BalthazarFormListener, ErrorView.ErrorButtonListener {

    /**
     * These keys are written only by getSponsorFormStartingIntent and read only in onCreate.
     */
    private static final String SPONSOR_FORM_ID_EXTRA_KEY = "sponsor_form_id_extra_key";
    private static final String SOURCE_TYPE_EXTRA_KEY = "source_type_extra_key";
    private static final String SOURCE_ID_EXTRA_KEY = "source_id_extra_key";

    /**
     * These fields are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.activity_toolbar_title_textview) TextView titleTextView;
    @BindView(R.id.sponsor_form_logo_imageview) ImageView logoImageView;
    @BindView(R.id.sponsor_form_content_textview) TextView contentTextView;
    @BindView(R.id.sponsor_form_formview) BalthazarFormView formView;
    @BindView(R.id.sponsor_form_errorview) ErrorView errorView;
    @BindView(R.id.sponsor_form_validate_button) View validateButton;

    /**
     * The source type travels as its name; without one the form counts as opened from a sponsor.
     */
    public static Intent getSponsorFormStartingIntent(Context context, String sponsorFormId, SponsorFormSourceType sourceType, String sourceId) {
        Intent intent = new Intent(context, SponsorFormActivity.class);
        intent.putExtra(SPONSOR_FORM_ID_EXTRA_KEY, sponsorFormId);
        // Only the enum's name is stored; onCreate turns it back with valueOf, and a null type
        // stays null.
        intent.putExtra(SOURCE_TYPE_EXTRA_KEY, sourceType != null ? sourceType.name() : null);
        intent.putExtra(SOURCE_ID_EXTRA_KEY, sourceId);
        return intent;
    }

    @Override
    protected SponsorFormMvp.IPresenter createPresenter() {
        // Each activity gets its own presenter, built on the app's content datasource and
        // analytics manager.
        return new SponsorFormPresenter(DatasourceFactory.contentDatasource(this), DatasourceFactory.analyticsManager(this));
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_form);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The toolbar's own title is hidden; sponsorForm.title() goes into titleTextView
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The close icon goes through onBackPressed, so the presenter decides between stepping
        // back and closing.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        formView.setFormType(FormType.SPONSOR);
        formView.setBalthazarFormListener(this);
        // The button stays disabled until the form view reports the form as valid through
        // onFormValidityChanged.
        validateButton.setEnabled(false);

        Intent intent = getIntent();
        String sourceType = intent.getStringExtra(SOURCE_TYPE_EXTRA_KEY);
        // A missing type falls back to SPONSOR. valueOf throws for a name that matches no
        // constant, but the names written by getSponsorFormStartingIntent always match. Loading
        // comes last, after the views and listeners are ready.
        presenter.loadData(intent.getStringExtra(SPONSOR_FORM_ID_EXTRA_KEY),
                sourceType != null ? SponsorFormSourceType.valueOf(sourceType) : SponsorFormSourceType.SPONSOR,
                intent.getStringExtra(SOURCE_ID_EXTRA_KEY));
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so Back never finishes directly; the presenter pops a step or
        // calls finishScreen.
        presenter.onBack();
    }

    @OnClick(R.id.sponsor_form_validate_button)
    void onValidateButtonClicked() {
        // Sends the values the form view currently holds for the step on screen.
        presenter.onValidateButtonClicked(formView.getValues());
    }

    @Override
    public void displaySponsorForm(SponsorFormWithLogo sponsorFormWithLogo) {
        SponsorForm sponsorForm = sponsorFormWithLogo.sponsorForm();
        titleTextView.setText(sponsorForm.title());
        // Non-empty content is rendered as HTML; otherwise the text is set empty.
        contentTextView.setText(TextUtils.isEmpty(sponsorForm.content()) ? "" : Html.fromHtml(sponsorForm.content()));
        MediaWithFile logo = sponsorFormWithLogo.logo();
        // The logo is shown only when its file exists on disk; otherwise the image view keeps the
        // layout's visibility.
        if (logo != null && logo.mediaFile() != null && logo.mediaFile().exists()) {
            logoImageView.setVisibility(View.VISIBLE);
            Picasso.with(this).load(logo.mediaFile()).into(logoImageView);
        }
    }

    @Override
    public void displayFormStep(List<FormField> fieldList, Map<String, FormFieldValue> fieldValues) {
        // Fields come with the values already entered on every visited step, and an empty media
        // list.
        formView.setFormFieldList(fieldList, fieldValues, new ArrayList<MediaWithFile>());
    }

    @Override
    public void displayContentError() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorText(R.string.common_webserviceError_text);
        errorView.setErrorButtonListener(getString(R.string.common_close_button_text), this);
        // The validate button is hidden while the error shows, so nothing can be submitted.
        validateButton.setVisibility(View.GONE);
    }

    @Override
    public void onErrorButtonClicked() {
        // The error view's close button ends the screen.
        finish();
    }

    @Override
    public void setValidateButtonEnabled(boolean enabled) {
        validateButton.setEnabled(enabled);
    }

    @Override
    public void finishScreen() {
        finish();
    }

    @Override
    public void onFormValidityChanged(boolean isFormValid) {
        presenter.onFormValidityChanged(isFormValid);
    }

    @Override
    public void onSingleChoiceSelectClicked(FormField formField, FormFieldValue value) {
        // Every step has the validate button, so a single choice waits for it.
    }
}

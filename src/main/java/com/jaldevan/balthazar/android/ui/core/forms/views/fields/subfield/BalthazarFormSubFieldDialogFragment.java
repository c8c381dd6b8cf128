/*
 * A full-screen, translucent dialog for choosing among the options of the sub-field attached to
 * one form field option. newInstance packs the field, its current value and the option into the
 * arguments, and onCreate reads them back. onViewCreated builds the toolbar and the list, then
 * passes the three objects to the presenter, which fills the title and the option rows through
 * setSubFieldTitle and setOptionsList. Each row tap goes to the presenter, which reports the
 * change through notifyItemChanged, and the validate button's enabled state is worked out again.
 * The presenter closes the screen through finishScreen.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.ui.core.mvp.MvpDialogFragment;

import java.util.List;

public class BalthazarFormSubFieldDialogFragment extends MvpDialogFragment<BalthazarFormSubFieldMvp.IPresenter> implements BalthazarFormSubFieldMvp.IView {

    public static final String TAG = "BalthazarFormSubFieldDialogFragment";
    /**
     * Turned into an 8-bit alpha in onViewCreated: 0.85 × 255 = 216.75, which the int cast
     * truncates to 216.
     */
    public static final float BACKGROUND_ALPHA = 0.85f;
    private static final String FORM_FIELD_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield.BalthazarFormSubFieldDialogFragment.formField";
    private static final String FORM_FIELD_OPTION_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield.BalthazarFormSubFieldDialogFragment.formFieldOption";
    private static final String FORM_FIELD_VALUE_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.core.forms.views.fields.subfield.BalthazarFormSubFieldDialogFragment.formFieldValue";
    @BindView(R.id.form_subfield_title_textview)
    TextView titleTextView;
    @BindView(R.id.form_subfield_options_recyclerview)
    RecyclerView optionsRecyclerView;
    @BindView(R.id.form_subfield_validate_button)
    View validateButton;
    private Unbinder unbinder;
    private FormField formField;
    private FormFieldOption formFieldOption;
    private BalthazarFormSubFieldAdapter adapter;
    private FormFieldValue formFieldValue;

    /**
     * All three keys are always written, even when an argument is null, so the containsKey checks
     * in onCreate pass whenever this factory is used. They only catch a fragment built without it.
     */
    public static BalthazarFormSubFieldDialogFragment newInstance(FormField formField, FormFieldValue formFieldValue, FormFieldOption formFieldOption) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(FORM_FIELD_BUNDLE_KEY, formField);
        arguments.putParcelable(FORM_FIELD_VALUE_BUNDLE_KEY, formFieldValue);
        arguments.putParcelable(FORM_FIELD_OPTION_BUNDLE_KEY, formFieldOption);
        BalthazarFormSubFieldDialogFragment fragment = new BalthazarFormSubFieldDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // The value key is not checked, so formFieldValue may be null. The field and the option
        // are required.
        if (arguments == null ||
                !arguments.containsKey(FORM_FIELD_BUNDLE_KEY) ||
                !arguments.containsKey(FORM_FIELD_OPTION_BUNDLE_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a form field and a form field option.");
        }
        formField = arguments.getParcelable(FORM_FIELD_BUNDLE_KEY);
        formFieldValue = arguments.getParcelable(FORM_FIELD_VALUE_BUNDLE_KEY);
        formFieldOption = arguments.getParcelable(FORM_FIELD_OPTION_BUNDLE_KEY);
        // No frame and theme 0, so the dialog has no frame and keeps the default theme.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view bindings are cleared each time the view is destroyed. onCreateView binds again
        // on the next creation, because unbind throws if it is called twice on the same unbinder.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected BalthazarFormSubFieldMvp.IPresenter createPresenter() {
        return new BalthazarFormSubFieldPresenter();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed on the dialog returned by the superclass, before the fragment's
        // view becomes its content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only the back key is consumed. It cancels through the presenter and then
                // dismisses, while every other key falls through to the default handling.
                boolean consume = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    presenter.onCancel();
                    BalthazarFormSubFieldDialogFragment.this.dismiss();
                    consume = true;
                }
                return consume;
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the window is only
        // resized when a dialog exists.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Window window = dialog.getWindow();
            // MATCH_PARENT in both directions makes the dialog window cover the whole screen.
            window.setLayout(width, height);

            // Set enter animation of the dialog.
            window.setWindowAnimations(R.style.DialogAnimationFade);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_form_subfield, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // transparent background
        int appColor = ContextCompat.getColor(getContext(), R.color.colorApp);
        // Keeps the RGB of colorApp and replaces its alpha. For example, an opaque app colour ends
        // up with alpha 216 out of 255, so about 15% of what lies beneath shows through.
        @ColorInt int transparentAppColor = Color.argb((int) (BACKGROUND_ALPHA * 255),
                Color.red(appColor),
                Color.green(appColor),
                Color.blue(appColor));
        view.setBackgroundColor(transparentAppColor);

        setupToolbar(view);
        // The adapter is created before setFormInfos, so that setOptionsList, if the presenter
        // calls it back straight away, has an adapter to fill.
        setupRecyclerView();
        presenter.setFormInfos(formField, formFieldValue, formFieldOption);
        // Runs after setFormInfos because hasSelectedItems depends on the state the presenter has
        // just received.
        setUpValidateButton();
    }

    @Override
    public void setSubFieldTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void setOptionsList(List<BalthazarFormSubFieldOptionItem> optionList) {
        adapter.setItemList(optionList);
    }

    @Override
    public void notifyItemChanged(BalthazarFormSubFieldOptionItem itemChanged) {
        adapter.notifyItemChanged(itemChanged);
        // A selection change can change whether anything is selected, so the button state is
        // checked again.
        setUpValidateButton();
    }

    @Override
    public void finishScreen() {
        dismiss();
    }

    /**
     * The button is enabled when something is selected or when the sub-field is optional. Only a
     * required sub-field with nothing selected disables it.
     */
    private void setUpValidateButton() {
        if (presenter.hasSelectedItems() || !subFieldRequired(formFieldOption)) {
            validateButton.setEnabled(true);
        } else {
            validateButton.setEnabled(false);
        }
    }

    /**
     * Returns true as soon as any validation rule is marked required. A missing sub-field, a null
     * validation list or an empty list all give false.
     */
    private boolean subFieldRequired(@NonNull FormFieldOption options) {
        if (options.subField() != null && options.subField().validation() != null) {
            List<FormFieldValidation> validation = options.subField().validation();
            if (validation != null) {
                for (FormFieldValidation v : validation) {
                    if (v.isRequired()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @OnClick(R.id.form_subfield_validate_button)
    public void onValidateButtonClicked() {
        presenter.onValidateButtonClicked();
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.form_subfield_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onValidateButtonClicked();
            }
        });
    }

    private void setupRecyclerView() {
        // The adapter gets the presenter so that its rows can report taps directly.
        adapter = new BalthazarFormSubFieldAdapter(presenter);
        optionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        optionsRecyclerView.setAdapter(adapter);
    }
}

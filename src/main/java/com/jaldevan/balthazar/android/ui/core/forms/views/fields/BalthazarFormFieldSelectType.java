/*
 * Renders a form field's options as a vertical stack of tappable rows and turns the tapped rows
 * into a single- or multiple-select value. setOptions inflates one row per option and tags it with
 * the option value, which is the key every later lookup uses. When a display limit applies, it
 * hides the extra rows behind a trailing show-more row. Taps and setValue both go through
 * selectView, which keeps selectedViewList and the row styles in step, and getValue reads that
 * list back. Subfield values are kept per option and shown as titles under a row, resolved from a
 * FormField set as this layout's own tag. Form type, icon tint and display limit must be set
 * before setOptions, and setValue only finds rows that setOptions already added.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views.fields;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.model.form.FormSubField;
import com.jaldevan.balthazar.android.core.model.form.FormSubFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormType;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueMultipleSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalthazarFormFieldSelectType extends LinearLayout implements BalthazarFormFieldView, View.OnClickListener {

    /**
     * Only taps notify this listener; setValue and setSelectedSubFieldValues change the selection
     * without calling it.
     */
    private OnValueChangedListener onValueChangedListener;
    /**
     * Selected option rows in the order they were selected; when multipleChoice is false,
     * selectView keeps at most one entry.
     */
    private List<View> selectedViewList = new ArrayList<>();
    /**
     * Subfield values keyed by option value. Entries are only added or overwritten, never removed,
     * so they survive deselection and getValue reports them again if the option is reselected.
     */
    private Map<String, List<String>> optionSubFieldValues = new HashMap<>();
    /**
     * Media id to local file, holding only files that exist, so addOptionView loads icons only
     * from disk entries found here.
     */
    private Map<String, File> optionMedias = new HashMap<>();

    private int iconWidth;
    private int iconHeight;
    private boolean multipleChoice;
    private boolean tintIconEnabled = true;

    private
    @ColorInt
    int unselectedIconTintColor;
    private
    @ColorInt
    int selectedIconTintColor;
    private
    @ColorInt
    int selectedBackgroundColor;
    private
    @ColorInt
    int selectedTextColor;
    private
    @ColorInt
    int disabledIconTintColor;
    @ColorInt
    private int separatorUnselectedColor;
    @ColorInt
    private int separatorSelectedColor;
    private ColorStateList unselectedTextColor;

    /**
     * First validation with a positive max taken from setValidationList; while null,
     * checkMaxChoices does nothing and selections are uncapped.
     */
    private FormFieldValidation maxValidation = null;
    /**
     * SPONSOR hides every option icon in addOptionView, so this must be set before setOptions
     * builds the rows.
     */
    private FormType formViewType;

    // Show more properties
    private enum MODE {
        COLLAPSED,
        EXPANDED
    }

    /**
     * Number of rows shown before the show-more row; setNbDisplayMax switches mode to EXPANDED
     * when this is zero or less.
     */
    private int nbDisplayMax = 0;
    private MODE mode = MODE.COLLAPSED;
    /**
     * True while the last child is the show-more row rather than an option;
     * setUnselectedViewEnabled relies on it to skip that row.
     */
    private boolean hasShowMore = false;


    public BalthazarFormFieldSelectType(Context context) {
        super(context);
        initView(context);
    }

    public BalthazarFormFieldSelectType(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BalthazarFormFieldSelectType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument superclass constructor only exists from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BalthazarFormFieldSelectType(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Linear scan for the first sub-option whose value matches. A null list or no match yields an
     * empty string, so an unknown value leaves an empty slot in the joined text.
     */
    private static String getSubfieldTitle(List<FormSubFieldOption> subFieldOptionList, String subfieldValue) {
        String title = "";
        if (subFieldOptionList != null) {
            final int subFieldOptionListSize = subFieldOptionList.size();
            for (int i = 0; i < subFieldOptionListSize; i++) {
                FormSubFieldOption formSubFieldOption = subFieldOptionList.get(i);
                if (subfieldValue.equals(formSubFieldOption.value())) {
                    return formSubFieldOption.title();
                }
            }
        }

        return title;
    }

    /**
     * Resolves every style color once, so the apply*Style methods only read fields.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        unselectedIconTintColor = ContextCompat.getColor(context, R.color.colorApp);
        unselectedTextColor = ContextCompat.getColorStateList(context, R.color.selector_color_balthazar_select_text);
        selectedBackgroundColor = ContextCompat.getColor(getContext(), R.color.colorGreen);
        selectedIconTintColor = ContextCompat.getColor(getContext(), R.color.colorWhite);
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.colorWhite);
        separatorUnselectedColor = ContextCompat.getColor(getContext(), R.color.colorGreySeparator);
        separatorSelectedColor = ContextCompat.getColor(getContext(), R.color.colorWhite);
        disabledIconTintColor = ContextCompat.getColor(getContext(), R.color.colorGrey);

    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    /**
     * Uses the same dimension resource for width and height, giving square icons.
     */
    public void setOptions(List<FormFieldOption> optionList, List<MediaWithFile> mediaList) {
        int iconSize = getContext().getResources().getDimensionPixelOffset(R.dimen.form_field_select_image_size);
        setOptions(optionList, mediaList, iconSize, iconSize);
    }

    /**
     * Inflates one option row without attaching it, then adds it last, so rows keep the order of
     * the option list.
     */
    private void addOptionView(@NonNull FormFieldOption option, int visibility) {
        View newOptionView = LayoutInflater.from(getContext()).inflate(R.layout.view_form_field_select_option, this, false);
        ImageView optionImageView = getOptionImageView(newOptionView);
        TextView optionTextView = getOptionTextView(newOptionView);

        // Set title
        String optionTitle = option.title();
        optionTextView.setText(optionTitle);
        optionTextView.setVisibility(TextUtils.isEmpty(optionTitle) ? View.GONE : View.VISIBLE);

        if (formViewType != FormType.SPONSOR) {
            // Set icon
            optionImageView.setVisibility(View.VISIBLE);
            // Reuses the inflated layout params when present so other layout settings from the row
            // layout are kept, and only width and height change.
            ViewGroup.LayoutParams imageViewLayoutParams = optionImageView.getLayoutParams();
            if (imageViewLayoutParams == null) {
                imageViewLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
            }
            imageViewLayoutParams.width = iconWidth;
            imageViewLayoutParams.height = iconHeight;
            optionImageView.setLayoutParams(imageViewLayoutParams);
            ContentChild iconMediaChild = option.iconMedia();
            // Loads the icon only when its media id was registered in optionMedias; otherwise the
            // image view keeps whatever the layout gave it.
            if (iconMediaChild != null && !TextUtils.isEmpty(iconMediaChild.id()) && optionMedias.containsKey(iconMediaChild.id())) {
                Picasso.with(getContext()).load(optionMedias.get(iconMediaChild.id())).centerInside().resize(iconWidth, iconHeight).into(optionImageView);
            }
        } else {
            optionImageView.setVisibility(View.GONE);
        }

        // Each row starts unselected, which also hides its subfield text.
        applyUnselectedStyle(newOptionView);
        newOptionView.setOnClickListener(this);
        // The option value as tag is how setValue, getValue and refreshView find this row again.
        newOptionView.setTag(option.value());
        newOptionView.setVisibility(visibility);
        addView(newOptionView);
    }

    /**
     * Adds the show-more row as the last child; expandWith depends on it staying last.
     */
    private void addShowMoreView(final int visibleCount) {
        hasShowMore = true;
        final View showMoreView = LayoutInflater.from(getContext()).inflate(R.layout.view_form_field_select_show_more, this, false);
        View showMoreBtn = showMoreView.findViewById(R.id.show_more_button);
        showMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                expandWith(visibleCount);
            }
        });
        addView(showMoreView);
    }

    /**
     * Removes the last child, which setOptions made the show-more row, then reveals rows from
     * visibleCount on. With 5 options and visibleCount 3, the children become 5 options and rows 3
     * and 4 turn visible. mode stays as it was, but hasShowMore is now false.
     */
    private void expandWith(int visibleCount) {
        if (getChildCount() > 0) {
            removeViewAt(getChildCount() - 1);
            // the show more view is gone, every child is an option now
            hasShowMore = false;
        }

        // make items visible
        if (getChildCount() > visibleCount) {
            for (int i = visibleCount; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the icon size used by addOptionView, caps the display limit at the option count and
     * adds a row per option. For example, with nbDisplayMax 3 and 5 options while COLLAPSED, rows
     * 0 to 2 are visible, rows 3 and 4 are GONE, and a show-more row follows. With nbDisplayMax 8,
     * the cap makes it 5, so no show-more row is added. Rows are appended after any existing
     * children.
     */
    public void setOptions(List<FormFieldOption> optionList, List<MediaWithFile> mediaList, int iconWidth, int iconHeight) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        if (optionList != null) {
            int optionsCount = optionList.size();
            int nbToDisplay;
            // With zero options the cap becomes zero, which makes setNbDisplayMax switch to
            // EXPANDED.
            setNbDisplayMax(Math.min(nbDisplayMax, optionsCount));
            nbToDisplay = mode == MODE.EXPANDED ? optionsCount : nbDisplayMax;

            // Registers media files before any row is built, because addOptionView looks icons up
            // in optionMedias.
            for (int i = 0; i < mediaList.size(); i++) {
                MediaWithFile media = mediaList.get(i);
                if (media.media() != null && !TextUtils.isEmpty(media.media().id()) && media.mediaFile() != null && media.mediaFile().exists()) {
                    optionMedias.put(media.media().id(), media.mediaFile());
                }
            }
            for (int i = 0; i < optionsCount; i++) {
                FormFieldOption option = optionList.get(i);
                addOptionView(option, i < nbToDisplay ? View.VISIBLE : View.GONE);
            }

            // A show-more row is only needed when some options were added as GONE.
            if (nbToDisplay < optionsCount) {
                addShowMoreView(nbToDisplay);
            }
        }
    }

    /**
     * Stores and shows subfield values for the row tagged with optionValue. For a required option
     * with no subfield values, it also calls selectView, which in multiple-choice mode deselects
     * the row if it was already selected.
     */
    public void setSelectedSubFieldValues(String optionValue, List<String> selectedSubFieldValues, boolean isRequired) {
        int nbChild = getChildCount();
        for (int i = 0; i < nbChild; i++) {
            View childAt = getChildAt(i);
            if (optionValue.equals(childAt.getTag())) {
                refreshViewWithValue(childAt, selectedSubFieldValues);
                if (isRequired && (selectedSubFieldValues == null || selectedSubFieldValues.size() == 0)) {
                    selectView(childAt);
                }
                break;
            }
        }
    }

    /**
     * Null when nothing is selected. Multiple choice gives values in selection order, with
     * subfield values only for options that have some. Single choice gives the first selected
     * value with its stored subfield values, or an empty list when it has none.
     */
    @Override
    public FormFieldValue getValue() {
        FormFieldValue value = null;
        if (selectedViewList != null && selectedViewList.size() > 0) {
            if (multipleChoice) {
                List<String> values = new ArrayList<>();
                Map<String, List<String>> selectedSubFieldValues = new HashMap<>();
                final int selectedViewListSize = selectedViewList.size();
                for (int i = 0; i < selectedViewListSize; i++) {
                    String currentOptionValue = (String) selectedViewList.get(i).getTag();
                    values.add(currentOptionValue);
                    List<String> subFieldValues = optionSubFieldValues.get(currentOptionValue);
                    if (subFieldValues != null && subFieldValues.size() > 0) {
                        selectedSubFieldValues.put(currentOptionValue, subFieldValues);
                    }
                }
                value = FormFieldValueMultipleSelect.create(values, selectedSubFieldValues);
            } else {
                // Only the first entry is read; with single choice selectView never leaves more
                // than one.
                String selectedOptionValue = (String) selectedViewList.get(0).getTag();
                List<String> subFieldValues = optionSubFieldValues.get(selectedOptionValue);
                value = FormFieldValueSingleSelect.create(selectedOptionValue, subFieldValues != null ? subFieldValues : new ArrayList<String>());
            }
        }
        return value;
    }

    @Override
    public void setValue(FormFieldValue formFieldValue) {
        // A String value selects the single matching row. A List selects every matching row, or
        // only the first match without multipleChoice. Each match first takes its subfield values
        // from the value, then goes through selectView, which toggles a row that is already
        // selected in multiple-choice mode.
        if (formFieldValue != null) {
            Object value = formFieldValue.value();
            if (value instanceof String) {
                String optionValue = (String) value;
                int nbChild = getChildCount();
                for (int i = 0; i < nbChild; i++) {
                    View childAt = getChildAt(i);
                    if (optionValue.equals(childAt.getTag())) {
                        if (formFieldValue instanceof FormFieldValueSelect) {
                            refreshViewWithValue(childAt, (FormFieldValueSelect) formFieldValue);
                        }
                        selectView(childAt);
                        break;
                    }
                }
            } else if (value instanceof List<?>) {
                // Unchecked cast: the list is assumed to hold option values as strings, matching
                // the row tags.
                List<String> values = (List<String>) value;
                int nbChild = getChildCount();
                for (int i = 0; i < nbChild; i++) {
                    View childAt = getChildAt(i);
                    String currentOptionValue = (String) childAt.getTag();
                    if (values.contains(currentOptionValue)) {
                        if (formFieldValue instanceof FormFieldValueSelect) {
                            refreshViewWithValue(childAt, (FormFieldValueSelect) formFieldValue);
                        }
                        selectView(childAt);
                        if (!multipleChoice) {
                            break;
                        }
                    }
                }
            }
        }
        // Runs even for a null value so row enabled states follow the current selection count.
        checkMaxChoices();
    }

    @Override
    public void setErrorState(boolean isInError, String errorMessage) {
    }

    @Override
    public void onClick(View v) {
        // Only direct children are handled; option rows are registered with this listener in
        // addOptionView.
        if (v.getParent().equals(this)) {
            boolean viewWasSelected = selectView(v);
            if (onValueChangedListener != null) {
                // Notify value changed
                FormFieldValue value = getValue();
                onValueChangedListener.onValueChanged(this, value);
                onValueChangedListener.onFocusChanged(this, false);
                // Fires only when the tap selected the row, not when it deselected it in
                // multiple-choice mode. Refreshing first makes any stored subfield text visible
                // again, since the selected style leaves it as the unselected style hid it.
                if (viewWasSelected && onValueChangedListener instanceof OnSelectValueChangedListener) {
                    refreshView(v);
                    ((OnSelectValueChangedListener) onValueChangedListener).onSelectOptionSelected(this, value, (String) v.getTag());
                }
            }

            checkMaxChoices();
        }
    }

    /**
     * For example, with max 2 in multiple-choice mode, selecting a second row gives size 2, which
     * is not below 2, so every unselected row is disabled. Deselecting one gives size 1 and
     * re-enables them.
     */
    private void checkMaxChoices() {
        if (multipleChoice && maxValidation != null) {
            if (selectedViewList.size() < maxValidation.max()) {
                setUnselectedViewEnabled(true);
            } else {
                setUnselectedViewEnabled(false);
            }
        }
    }

    private void setUnselectedViewEnabled(boolean enabled) {
        int count = getChildCount();
        // While collapsed, the last child is the show-more row, which lacks the option subviews
        // the style methods look up, so it is skipped.
        if (hasShowMore && mode == MODE.COLLAPSED) {
            --count;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (selectedViewList.indexOf(child) < 0) {
                // Skips rows already in the wanted state to avoid restyling them.
                if (child.isEnabled() == enabled) { // state has not changed, no need to redraw
                    continue;
                }
                if (!enabled) {
                    applyDisabledStyle(child);
                } else {
                    applyUnselectedStyle(child);
                }
                child.setEnabled(enabled);
            }
        }
    }

    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    /**
     * Zero or less forces EXPANDED. Nothing in this class sets mode back to COLLAPSED, so a later
     * positive value only limits rows if mode was never expanded.
     */
    public void setNbDisplayMax(int nbDisplayMax) {
        this.nbDisplayMax = nbDisplayMax;
        if (this.nbDisplayMax <= 0) {
            mode = MODE.EXPANDED;
        }
    }

    /**
     * Keeps the first validation with a positive max and stops. If none qualifies, maxValidation
     * keeps its previous value.
     */
    public void setValidationList(List<FormFieldValidation> validationList) {
        if (validationList != null && validationList.size() > 0) {
            for (FormFieldValidation validation : validationList) {
                if (validation.max() > 0) {
                    maxValidation = validation;
                    return;
                }
            }
        }
    }

    /**
     * Returns true when the row ends up selected. With single choice and A selected, tapping B
     * unstyles A and selects B. Tapping A again clears and re-adds it, so it stays selected. With
     * multiple choice, tapping a selected row removes it and returns false.
     */
    private boolean selectView(View newSelectedView) {
        // If not multiple choices and already selected views, unselect them
        if (!multipleChoice && selectedViewList != null && selectedViewList.size() > 0) {
            View selectedView = selectedViewList.get(0);
            applyUnselectedStyle(selectedView);
            selectedViewList.clear();
        }
        // Multiple choices or no views selected yet
        int indexOfNewSelectedView = selectedViewList.indexOf(newSelectedView);
        boolean viewWasSelected = true;
        // Check if new view was already selected
        if (multipleChoice && indexOfNewSelectedView >= 0) {
            // View was already selected
            selectedViewList.remove(indexOfNewSelectedView);
            applyUnselectedStyle(newSelectedView);
            viewWasSelected = false;
        } else {
            // New view was not selected
            selectedViewList.add(newSelectedView);
            applySelectedStyle(newSelectedView);
        }
        return viewWasSelected;
    }

    /**
     * Same as the unselected style but with the disabled icon tint and 0.3 alpha;
     * setUnselectedViewEnabled restores full alpha through applyUnselectedStyle.
     */
    private void applyDisabledStyle(View view) {
        view.setBackground(getUnselectedBackgroundDrawable());
        ImageView optionImageView = getOptionImageView(view);
        if (tintIconEnabled) {
            optionImageView.setColorFilter(disabledIconTintColor);
        } else {
            optionImageView.setColorFilter(null);
        }
        TextView optionTextView = getOptionTextView(view);
        optionTextView.setTextColor(unselectedTextColor);
        getSubFieldOptionsTextView(view).setVisibility(View.GONE);
        getSeparatorView(view).setBackgroundColor(separatorUnselectedColor);
        view.setAlpha(0.3f);
    }

    /**
     * Also hides the subfield text, so deselected rows never show subfield titles.
     */
    private void applyUnselectedStyle(View view) {
        view.setBackground(getUnselectedBackgroundDrawable());
        ImageView optionImageView = getOptionImageView(view);
        if (tintIconEnabled) {
            optionImageView.setColorFilter(unselectedIconTintColor);
        } else {
            optionImageView.setColorFilter(null);
        }
        TextView optionTextView = getOptionTextView(view);
        optionTextView.setTextColor(unselectedTextColor);
        getSubFieldOptionsTextView(view).setVisibility(View.GONE);
        getSeparatorView(view).setBackgroundColor(separatorUnselectedColor);
        view.setAlpha(1f);
    }

    /**
     * Leaves the subfield text visibility untouched; refreshView decides whether it shows.
     */
    private void applySelectedStyle(View view) {
        view.setBackground(new ColorDrawable(selectedBackgroundColor));
        ImageView optionImageView = getOptionImageView(view);
        if (tintIconEnabled) {
            optionImageView.setColorFilter(selectedIconTintColor);
        } else {
            optionImageView.setColorFilter(null);
        }
        TextView optionTextView = getOptionTextView(view);
        optionTextView.setTextColor(selectedTextColor);
        getSeparatorView(view).setBackgroundColor(separatorSelectedColor);
        view.setAlpha(1f);
    }

    /**
     * Fetched on each call, so every row gets its own drawable from the selector resource.
     */
    private Drawable getUnselectedBackgroundDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.selector_balthazar_select_background);
    }

    /**
     * Pulls the subfield values this value holds for the row's option, then stores and shows them.
     */
    private void refreshViewWithValue(View view, FormFieldValueSelect formFieldValue) {
        String optionValue = (String) view.getTag();
        List<String> subfieldValues = formFieldValue.subFieldValuesForOption(optionValue);
        refreshViewWithValue(view, subfieldValues);
    }

    /**
     * Stores the list even when null, replacing any earlier entry for the option, before redrawing
     * the row.
     */
    private void refreshViewWithValue(View view, List<String> subfieldValues) {
        String optionValue = (String) view.getTag();
        optionSubFieldValues.put(optionValue, subfieldValues);
        refreshView(view);
    }

    /**
     * Finds this row's option in the FormField set as this layout's tag. If the option has a
     * subfield, the text shows the joined titles when values exist and is hidden otherwise. With
     * no FormField tag, no matching option or no subfield, the text is hidden.
     */
    private void refreshView(View view) {
        String optionValue = (String) view.getTag();
        List<String> subfieldValues = optionSubFieldValues.get(optionValue);
        TextView subFieldOptionsTextView = getSubFieldOptionsTextView(view);
        // The FormField is read from this layout's own tag, not from the row, whose tag is the
        // option value.
        Object viewTag = getTag();
        if (viewTag instanceof FormField) {
            FormField formField = (FormField) viewTag;
            FormFieldOption selectedOption = null;
            List<FormFieldOption> options = formField.options();
            if (options != null) {
                final int optionsSize = options.size();
                for (int i = 0; i < optionsSize; i++) {
                    FormFieldOption fieldOption = options.get(i);
                    if (fieldOption != null && optionValue.equals(fieldOption.value())) {
                        selectedOption = fieldOption;
                        break;
                    }
                }
            }
            if (selectedOption != null) {
                FormSubField subField = selectedOption.subField();
                if (subField != null) {
                    List<FormSubFieldOption> subFieldOptionList = subField.options();
                    if (subfieldValues != null && !subfieldValues.isEmpty()) {
                        subFieldOptionsTextView.setVisibility(View.VISIBLE);
                    } else {
                        subFieldOptionsTextView.setVisibility(View.GONE);
                    }
                    subFieldOptionsTextView.setText(createSubFieldOptionsText(subfieldValues, subFieldOptionList));
                    return;
                }
            }
        }
        subFieldOptionsTextView.setVisibility(View.GONE);
    }

    private TextView getOptionTextView(View optionView) {
        return optionView.findViewById(R.id.form_field_select_textview);
    }

    private ImageView getOptionImageView(View optionView) {
        return optionView.findViewById(R.id.form_field_select_imageview);
    }

    private TextView getSubFieldOptionsTextView(View optionView) {
        return optionView.findViewById(R.id.form_field_select_subfields_textview);
    }

    private View getSeparatorView(View optionView) {
        return optionView.findViewById(R.id.form_field_select_separator_view);
    }

    /**
     * Joins the titles of the values with ", ". For example, values s1 and s2 with titles Small
     * and Large give "Small, Large". An empty or null list gives an empty string.
     */
    private String createSubFieldOptionsText(List<String> subfieldValues, List<FormSubFieldOption> subFieldOptionList) {
        String subFieldOptionsText = "";
        if (subfieldValues != null && !subfieldValues.isEmpty()) {
            StringBuilder subFieldOptionStringBuilder = new StringBuilder(getSubfieldTitle(subFieldOptionList, subfieldValues.get(0)));
            final int subfieldValuesSize = subfieldValues.size();
            for (int i = 1; i < subfieldValuesSize; i++) {
                subFieldOptionStringBuilder.append(", ").append(getSubfieldTitle(subFieldOptionList, subfieldValues.get(i)));
            }
            subFieldOptionsText = subFieldOptionStringBuilder.toString();
        }
        return subFieldOptionsText;
    }

    public void setFormViewType(FormType formViewType) {
        this.formViewType = formViewType;
    }

    /**
     * Read by the style methods; set it before setOptions so new rows get the right tint.
     */
    public void setTintIconEnabled(boolean tintIconEnabled) {
        this.tintIconEnabled = tintIconEnabled;
    }
}

/*
 * Turns a wire ApiFormField into the model FormField. Validations, options, the display condition,
 * label links and the member's stored answer each go through their own mapper, and the type,
 * template and icon template are looked up by API value. The static condition and validation
 * mappers are shared by fields and options, and OptionMapper also builds each option's sub-field.
 * mapMemberValue decodes the member's answer by field type, with toStringList reading the
 * sub-field id lists.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormDisplayCondition;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormFieldOption;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormFieldValidation;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormSubFieldOption;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.form.ConditionOperator;
import com.jaldevan.balthazar.android.core.model.form.FormDisplayCondition;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldIconTemplate;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldTemplate;
import com.jaldevan.balthazar.android.core.model.form.FormFieldType;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.model.form.FormSubField;
import com.jaldevan.balthazar.android.core.model.form.FormSubFieldOption;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBoolean;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueDate;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueMultipleSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps a wire form field to the model. The member's current answer is read back in the shape
 * FormUtils.convertFormFieldValueForWs sends it: a boolean, an ISO 8601 date, a value or list of
 * values, or {id, subfieldIds} objects for selects with sub-fields.
 */
public class ApiFormFieldMapper implements Mapper<ApiFormField, FormField> {

    /**
     * Maps a display condition and its nested conditions: new ListMapper<>(this) reuses this same
     * mapper for each child, so condition trees of any depth are read. A null condition gives
     * null.
     */
    static final Mapper<ApiFormDisplayCondition, FormDisplayCondition> CONDITION_MAPPER = new Mapper<ApiFormDisplayCondition, FormDisplayCondition>() {
        @Override
        public FormDisplayCondition map(ApiFormDisplayCondition model) {
            return model == null ? null : FormDisplayCondition.create(ConditionOperator.fromApiValue(model.operator),
                    model.criteria, model.values, new ListMapper<>(this).map(model.conditions));
        }
    };

    /**
     * minimumValue arrives untyped and is kept only when it implements Serializable; any other
     * value becomes null.
     */
    static final Mapper<ApiFormFieldValidation, FormFieldValidation> VALIDATION_MAPPER = new Mapper<ApiFormFieldValidation, FormFieldValidation>() {
        @Override
        public FormFieldValidation map(ApiFormFieldValidation model) {
            return model == null ? null : FormFieldValidation.create(model.control, model.errorMessage,
                    model.minimumValue instanceof Serializable ? (Serializable) model.minimumValue : null,
                    model.max, model.required);
        }
    };

    @Override
    public FormField map(ApiFormField model) {
        FormField formField;
        if (model == null) {
            formField = null;
        } else {
            // The resolved type drives both FormField.create and the decoding of the member value
            // below.
            FormFieldType type = FormFieldType.fromApiValue(model.type);
            // multiple is unboxed with null counted as false for mapMemberValue, while
            // FormField.create receives the raw, nullable model.multiple.
            boolean multiple = model.multiple != null && model.multiple;
            // nbDisplayMax defaults to 0 when absent, while required, autocomplete and randomOrder
            // pass through without a null default.
            formField = FormField.create(
                    type,
                    model.label,
                    model.name,
                    model.required,
                    model.requiredErrorMessage,
                    model.multiple,
                    new ListMapper<>(VALIDATION_MAPPER).map(model.validations),
                    new ListMapper<>(new OptionMapper()).map(model.options),
                    CONDITION_MAPPER.map(model.displayCondition),
                    FormFieldTemplate.fromApiValue(model.template),
                    model.autocomplete,
                    model.randomOrder,
                    new ListMapper<ApiChild, ContentChild>(new ApiChildMapper()).map(model.labelLinks),
                    model.value,
                    mapMemberValue(model.memberValue, type, multiple),
                    FormFieldIconTemplate.fromApiValue(model.iconTemplate),
                    model.nbDisplayMax == null ? 0 : model.nbDisplayMax
            );
        }
        return formField;
    }

    /**
     * Decodes the member's stored answer according to the field type. For checkbox and date
     * fields, a value of the wrong Java type gives null instead of throwing.
     */
    private static FormFieldValue mapMemberValue(Object value, FormFieldType type, boolean multiple) {
        if (value == null) {
            return null;
        }
        switch (type) {
            case CHECKBOX:
                return value instanceof Boolean ? FormFieldValueBoolean.create((Boolean) value) : null;
            case DATE:
                return value instanceof String ? FormFieldValueDate.create(ISO8601DateFormatter.parseISOString((String) value)) : null;
            case SELECT:
                List<String> selectedValues = new ArrayList<>();
                Map<String, List<String>> subFieldValues = new HashMap<>();
                // A single value is wrapped in a one-item list so that scalar and list answers
                // share one loop; for example, "a" and ["a"] both give selectedValues [a].
                for (Object item : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
                    // Map items have the {id, subfieldIds} shape, and an item without an id is
                    // skipped along with its sub-field ids.
                    if (item instanceof Map) {
                        Object id = ((Map<?, ?>) item).get("id");
                        Object subfieldIds = ((Map<?, ?>) item).get("subfieldIds");
                        if (id != null) {
                            selectedValues.add(id.toString());
                            // A repeated id replaces its earlier sub-field list in the map but
                            // adds a second entry to selectedValues.
                            subFieldValues.put(id.toString(), toStringList(subfieldIds));
                        }
                    } else if (item != null) {
                        // Other non-null items are kept through toString(), so a number that
                        // arrives as the Double 3.0 becomes "3.0".
                        selectedValues.add(item.toString());
                    }
                }
                // Multiple selects keep every value, so even an empty list gives a value object
                // here.
                if (multiple) {
                    return FormFieldValueMultipleSelect.create(selectedValues, subFieldValues);
                }
                // A single select with nothing chosen has no answer.
                if (selectedValues.isEmpty()) {
                    return null;
                }
                // Only the first selected value is used; for example, [{id:"x",
                // subfieldIds:["s1"]}, "y"] gives value x with sub-fields [s1], and y is dropped.
                List<String> singleSubFieldValues = subFieldValues.get(selectedValues.get(0));
                return FormFieldValueSingleSelect.create(selectedValues.get(0),
                        singleSubFieldValues == null ? new ArrayList<String>() : singleSubFieldValues);
            // Every other type keeps the value's toString(), and an empty string counts as no
            // answer.
            default:
                String stringValue = value.toString();
                return TextUtils.isEmpty(stringValue) ? null : FormFieldValueString.create(stringValue);
        }
    }

    /**
     * Converts a list of sub-field ids to strings and skips null items; anything that is not a
     * List, null included, gives an empty list instead of null.
     */
    private static List<String> toStringList(Object values) {
        List<String> stringList = new ArrayList<>();
        if (values instanceof List) {
            for (Object item : (List<?>) values) {
                if (item != null) {
                    stringList.add(item.toString());
                }
            }
        }
        return stringList;
    }

    /**
     * Maps one option of a choice field. It builds the sub-field from the wire sub-field's options
     * and validations when present, a MEDIA reference from a non-empty media id, and the display
     * condition with the shared CONDITION_MAPPER.
     */
    private static class OptionMapper implements Mapper<ApiFormFieldOption, FormFieldOption> {
        @Override
        public FormFieldOption map(ApiFormFieldOption model) {
            if (model == null) {
                return null;
            }
            FormSubField subField = null;
            // Without a wire sub-field the option carries none, and each sub-field option keeps
            // only its title and value.
            if (model.subField != null) {
                subField = FormSubField.create(new ListMapper<>(new Mapper<ApiFormSubFieldOption, FormSubFieldOption>() {
                    @Override
                    public FormSubFieldOption map(ApiFormSubFieldOption option) {
                        return option == null ? null : FormSubFieldOption.create(option.title, option.value);
                    }
                }).map(model.subField.options), new ListMapper<>(VALIDATION_MAPPER).map(model.subField.validations));
            }
            return FormFieldOption.create(model.title, model.value,
                    TextUtils.isEmpty(model.media) ? null : ContentChild.create(model.media, ContentChildType.MEDIA),
                    CONDITION_MAPPER.map(model.displayCondition), subField);
        }
    }
}

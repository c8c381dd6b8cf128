/*
 * Builds a wire ApiSponsorForm from a model SponsorForm by walking form, steps, fields, options
 * and sub-field options, and a null input gives null. Static mappers that hold no state handle
 * each level: CONDITION_MAPPER for display conditions, VALIDATION_MAPPER for validations,
 * OPTION_MAPPER for options, and FIELD_MAPPER for fields, which uses the other three. A field's
 * member answer is reshaped by memberValue before it is written. Sponsor id and name are written
 * only when the form has a sponsor.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormDisplayCondition;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormFieldOption;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormFieldValidation;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormSchema;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormStep;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormSubField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormSubFieldOption;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiPostFormSelectWithSubFields;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildInverseMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.form.FormDisplayCondition;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidation;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.FormSubFieldOption;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueDate;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSelect;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorId;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns a model SponsorForm back into its wire form, fields included, so ApiSponsorFormMapper
 * reads it back the same.
 */
public class ApiSponsorFormMapperInverse implements Mapper<SponsorForm, ApiSponsorForm> {

    /**
     * Recursive: nested conditions go through a ListMapper that wraps this same mapper, so a
     * condition tree of any depth is rebuilt level by level. A non-null condition must carry an
     * operator, or apiValue() throws a NullPointerException.
     */
    private static final Mapper<FormDisplayCondition, ApiFormDisplayCondition> CONDITION_MAPPER = new Mapper<FormDisplayCondition, ApiFormDisplayCondition>() {
        @Override
        public ApiFormDisplayCondition map(FormDisplayCondition model) {
            if (model == null) {
                return null;
            }
            ApiFormDisplayCondition condition = new ApiFormDisplayCondition();
            condition.operator = model.operator().apiValue();
            condition.criteria = model.criteriaName();
            condition.values = model.conditionValues();
            // Here this is the anonymous mapper itself, not the outer class, which is what makes
            // the nested conditions recurse.
            condition.conditions = new ListMapper<>(this).map(model.conditions());
            return condition;
        }
    };

    private static final Mapper<FormFieldValidation, ApiFormFieldValidation> VALIDATION_MAPPER = new Mapper<FormFieldValidation, ApiFormFieldValidation>() {
        @Override
        public ApiFormFieldValidation map(FormFieldValidation model) {
            if (model == null) {
                return null;
            }
            ApiFormFieldValidation validation = new ApiFormFieldValidation();
            // The control is sent as its pattern() text, and a missing control is sent as null.
            validation.control = model.control() == null ? null : model.control().pattern();
            validation.errorMessage = model.errorMessage();
            validation.minimumValue = model.minimumValue();
            validation.max = model.max();
            validation.required = model.isRequired();
            return validation;
        }
    };

    /**
     * Maps one option with its display condition and, when it has one, its sub-field. A null
     * option maps to null.
     */
    private static final Mapper<FormFieldOption, ApiFormFieldOption> OPTION_MAPPER = new Mapper<FormFieldOption, ApiFormFieldOption>() {
        @Override
        public ApiFormFieldOption map(FormFieldOption model) {
            if (model == null) {
                return null;
            }
            ApiFormFieldOption option = new ApiFormFieldOption();
            option.title = model.title();
            option.value = model.value();
            // Only the icon media's id goes on the wire, not the media itself. An option with no
            // icon sends null.
            option.media = model.iconMedia() == null ? null : model.iconMedia().id();
            option.displayCondition = CONDITION_MAPPER.map(model.displayCondition());
            // Without a sub-field, the option's subField stays unset. With one, its options are
            // reduced to title and value, and its validation list is mapped through
            // VALIDATION_MAPPER.
            if (model.subField() != null) {
                option.subField = new ApiFormSubField();
                option.subField.options = new ListMapper<>(new Mapper<FormSubFieldOption, ApiFormSubFieldOption>() {
                    @Override
                    public ApiFormSubFieldOption map(FormSubFieldOption subOption) {
                        if (subOption == null) {
                            return null;
                        }
                        ApiFormSubFieldOption apiSubOption = new ApiFormSubFieldOption();
                        apiSubOption.title = subOption.title();
                        apiSubOption.value = subOption.value();
                        return apiSubOption;
                    }
                }).map(model.subField().options());
                option.subField.validations = new ListMapper<>(VALIDATION_MAPPER).map(model.subField().validation());
            }
            return option;
        }
    };

    /**
     * type(), template() and iconTemplate() are dereferenced without a check, so every non-null
     * field must carry all three or this throws a NullPointerException.
     */
    private static final Mapper<FormField, ApiFormField> FIELD_MAPPER = new Mapper<FormField, ApiFormField>() {
        @Override
        public ApiFormField map(FormField model) {
            if (model == null) {
                return null;
            }
            ApiFormField field = new ApiFormField();
            field.type = model.type().apiValue();
            field.label = model.label();
            field.name = model.name();
            field.required = model.required();
            field.requiredErrorMessage = model.requiredErrorMessage();
            field.multiple = model.multiple();
            field.template = model.template().apiValue();
            field.autocomplete = model.autocomplete();
            field.randomOrder = model.randomOrder();
            field.nbDisplayMax = model.nbDisplayMax();
            field.iconTemplate = model.iconTemplate().apiValue();
            // value carries the field's own string value, while memberValue carries the member's
            // answer in the shape built by memberValue.
            field.value = model.stringValue();
            field.memberValue = memberValue(model.memberValue());
            // Label links, options, validations and the display condition are each mapped with
            // their own mapper, so a field keeps its whole subtree.
            field.labelLinks = new ListMapper<>(new ApiChildInverseMapper()).map(model.labelLinks());
            field.options = new ListMapper<>(OPTION_MAPPER).map(model.options());
            field.validations = new ListMapper<>(VALIDATION_MAPPER).map(model.validationList());
            field.displayCondition = CONDITION_MAPPER.map(model.displayCondition());
            return field;
        }
    };

    /**
     * The shape ApiFormFieldMapper reads: dates as ISO 8601, selects as {id, subfieldIds} objects.
     */
    private static Object memberValue(FormFieldValue value) {
        // A missing answer is sent as null.
        if (value == null) {
            return null;
        }
        if (value instanceof FormFieldValueDate) {
            // A date answer is sent as an ISO 8601 string made by ISO8601DateFormatter.
            return ISO8601DateFormatter.formatDate(((FormFieldValueDate) value).value());
        }
        if (value instanceof FormFieldValueSelect) {
            Object selected = value.value();
            // A select holds either one choice or a list of choices. A single choice is wrapped so
            // both cases go through the same loop. For example, "7" becomes one item with id "7",
            // and [3, 5] becomes two items, "3" and "5". A single null choice becomes one item
            // with id "null".
            List<?> selectedList = selected instanceof List ? (List<?>) selected : Collections.singletonList(selected);
            List<ApiPostFormSelectWithSubFields> items = new ArrayList<>(selectedList.size());
            for (Object item : selectedList) {
                ApiPostFormSelectWithSubFields apiItem = new ApiPostFormSelectWithSubFields();
                apiItem.id = String.valueOf(item);
                // Sub-field answers are looked up by the same string id that goes on the wire, so
                // they must be keyed by the string form of the choice.
                apiItem.subfieldIds = ((FormFieldValueSelect) value).subFieldValuesForOption(apiItem.id);
                items.add(apiItem);
            }
            return items;
        }
        // Any other answer type is sent as its raw value, unchanged.
        return value.value();
    }

    @Override
    public ApiSponsorForm map(SponsorForm model) {
        ApiSponsorForm apiSponsorForm;
        if (model == null) {
            apiSponsorForm = null;
        } else {
            apiSponsorForm = new ApiSponsorForm();
            apiSponsorForm.id = model.id();
            apiSponsorForm.title = model.title();
            apiSponsorForm.content = model.content();
            SponsorId sponsorId = model.sponsorId();
            // Without a sponsor, sponsorinfo and sponsorinfoName stay unset, and
            // ApiSponsorFormMapper reads an empty sponsorinfo back as no sponsor.
            if (sponsorId != null) {
                apiSponsorForm.sponsorinfo = sponsorId.id();
                apiSponsorForm.sponsorinfoName = sponsorId.name();
            }
            // A schema object is always created, so the wire form has a schema even when the model
            // has no steps.
            apiSponsorForm.schema = new ApiFormSchema();
            apiSponsorForm.schema.steps = new ListMapper<>(new Mapper<FormStep, ApiFormStep>() {
                @Override
                public ApiFormStep map(FormStep step) {
                    // A null step maps to null. Otherwise only name, title and the fields mapped
                    // by FIELD_MAPPER are carried.
                    if (step == null) {
                        return null;
                    }
                    ApiFormStep apiStep = new ApiFormStep();
                    apiStep.name = step.name();
                    apiStep.title = step.title();
                    apiStep.fields = new ListMapper<>(FIELD_MAPPER).map(step.fieldList());
                    return apiStep;
                }
            }).map(model.stepList());
            // Medias go through ApiChildInverseMapper as content children.
            apiSponsorForm.medias = new ListMapper<>(new ApiChildInverseMapper()).map(model.mediaList());
        }
        return apiSponsorForm;
    }
}

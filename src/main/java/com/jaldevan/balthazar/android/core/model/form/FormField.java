/*
 * Describes one form input as an immutable, parcelable value. It holds the field's kind, label,
 * submission name, required flag and error text, options, validations, display condition, layout
 * and icon templates, label links, a preset value and a display limit. create turns nullable
 * Boolean flags into primitives and hands everything to the AutoValue implementation. title then
 * derives the label shown to the user from label and required.
 */
package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

import java.util.List;

@AutoValue
public abstract class FormField implements Parcelable {

    public abstract FormFieldType type();

    public abstract String label();

    public abstract String name();

    public abstract boolean required();

    @Nullable
    public abstract String requiredErrorMessage();

    public abstract boolean multiple();

    @Nullable
    public abstract List<FormFieldOption> options();

    @Nullable
    public abstract FormDisplayCondition displayCondition();

    @Nullable
    public abstract List<FormFieldValidation> validationList();

    public abstract FormFieldTemplate template();

    public abstract boolean autocomplete();

    public abstract boolean randomOrder();

    public abstract List<ContentChild> labelLinks();

    @Nullable
    public abstract String stringValue();

    @Nullable
    public abstract FormFieldValue memberValue();

    public abstract FormFieldIconTemplate iconTemplate();

    public abstract int nbDisplayMax();

    /**
     * Parameters come in a different order from the accessors: validationList precedes optionList
     * here, while the call below passes optionList, then displayCondition, then validationList.
     * Keep the two in step when adding a property.
     */
    public static FormField create(FormFieldType type, String label, String name, Boolean required, String requiredErrorMessage,
                                   Boolean multiple,
                                   List<FormFieldValidation> validationList,
                                   List<FormFieldOption> optionList,
                                   FormDisplayCondition displayCondition,
                                   FormFieldTemplate template,
                                   Boolean autocomplete,
                                   Boolean randomOrder,
                                   List<ContentChild> labelLinks,
                                   String stringValue,
                                   FormFieldValue memberValue,
                                   FormFieldIconTemplate iconTemplate,
                                   int nbDisplayMax) {
        // A null flag is read as false, so required, multiple, autocomplete and randomOrder always
        // hold a definite value on the built field.
        boolean requiredPrimitive = required == null ? false : required.booleanValue();
        boolean multiplePrimitive = multiple == null ? false : multiple.booleanValue();
        boolean autocompletePrimitive = autocomplete == null ? false : autocomplete.booleanValue();
        boolean randomOrderPrimitive = randomOrder == null ? false : randomOrder.booleanValue();
        return new AutoValue_FormField(type, label, name, requiredPrimitive, requiredErrorMessage, multiplePrimitive, optionList,
                displayCondition, validationList, template, autocompletePrimitive, randomOrderPrimitive, labelLinks, stringValue, memberValue, iconTemplate, nbDisplayMax);
    }

    /**
     * Label with an asterisk appended for required fields. For example, label "Email" with
     * required true gives "Email*"; otherwise the label comes back unchanged.
     */
    public String title() {
        String displayLabel = this.label();
        if (required()) {
            displayLabel += "*";
        }
        return displayLabel;
    }
}

/*
 * Round-trips a fully filled profiling Form through a Parcel, then a map of entered values through
 * Java serialization, and asserts both come back equal. The form fills every optional part:
 * display conditions inside options, sub-fields with their own validations, media children, hidden
 * fields and a preset single-select value. A member dropped by the parceling code therefore fails
 * the equality check. Robolectric supplies a working Parcel, and the bare Application keeps the
 * app's own Application class from running.
 */
package com.jaldevan.balthazar.android.core.model.form;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.media.MediaType;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBoolean;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueDate;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueMultipleSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A profiling form in progress is kept across recreation: the form goes through a Parcel
 * (FormStepPresenter) and the entered values through Serializable (FormStepValues).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormParcelTest {

    @Test
    public void formAndEnteredValuesComeBackEqual() {
        // One condition object is reused on the field, on an option and on the hidden field. Its
        // nested OR criterion on "status" makes the parcel carry a condition tree inside a
        // condition.
        FormDisplayCondition condition = FormDisplayCondition.create(ConditionOperator.AND, null, null,
                Collections.singletonList(FormDisplayCondition.create(ConditionOperator.OR, "status", Arrays.asList("student"), null)));
        // The sub-field's only validation sets just required, leaving the pattern, message and
        // bounds null, so null members must survive the round trip.
        FormSubField subField = FormSubField.create(Collections.singletonList(FormSubFieldOption.create("Paris", "75")),
                Collections.singletonList(FormFieldValidation.create(null, null, null, null, true)));
        List<FormFieldOption> options = Arrays.asList(
                FormFieldOption.create("Law", "law", ContentChild.create("m1", ContentChildType.MEDIA), null, subField),
                FormFieldOption.create("Art", "art", null, condition, null));
        // The preset value is a single select of "law" with a sub-field value, matching the "Law"
        // option that has the sub-field.
        FormField field = FormField.create(FormFieldType.SELECT, "Domains", "wishedDomain", true, "Required", true,
                Collections.singletonList(FormFieldValidation.create("[a-z]+", "Letters", "2000-01-01", 2, null)),
                options, condition, FormFieldTemplate.WITH_SUBFIELDS, null, null,
                Collections.singletonList(ContentChild.create("p1", ContentChildType.POST)), null,
                FormFieldValueSingleSelect.create("law", Collections.singletonList("75")), FormFieldIconTemplate.PARTNER_LOGO, 3);
        Form form = Form.create("f1", "profiling", "Profile", Collections.singletonList(FormStep.create("s1", "Step", Collections.singletonList(field))),
                Collections.singletonList(FormHiddenField.create("origin", "app", condition)),
                Collections.singletonList(Media.create("m1", null, null, "http://h/m1.png", null, MediaType.IMAGE, null, 10, null, false)));

        Parcel parcel = Parcel.obtain();
        // writeValue records the Parcelable's class name ahead of its data. readValue needs a
        // class loader able to find that class, and setDataPosition(0) rewinds the parcel before
        // reading.
        parcel.writeValue(form);
        parcel.setDataPosition(0);
        assertEquals(form, parcel.readValue(Form.getFormClassLoader()));

        // A HashMap is used because writeSerializable takes a Serializable. The mixed entries make
        // each FormFieldValue subtype go through serialization.
        HashMap<String, FormFieldValue> values = new HashMap<>();
        // Sub-field values of the multiple select are keyed by option, and only "law" has any.
        values.put("wishedDomain", FormFieldValueMultipleSelect.create(Arrays.asList("law", "art"),
                new HashMap<>(Collections.singletonMap("law", Collections.singletonList("75")))));
        // Date(0) is the epoch, a fixed instant that still compares equal after deserialization.
        values.put("birthdate", FormFieldValueDate.create(new Date(0)));
        values.put("consent", FormFieldValueBoolean.create(true));
        // A fresh Parcel starts empty, so the form written above cannot affect this read.
        parcel = Parcel.obtain();
        parcel.writeSerializable(values);
        parcel.setDataPosition(0);
        assertEquals(values, parcel.readSerializable());
    }
}

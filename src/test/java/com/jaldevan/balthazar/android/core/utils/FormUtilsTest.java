/*
 * Exercises FormUtils validation on fields built the same way the app builds them: a JSON snippet
 * parsed by Gson into ApiFormField, then mapped to a FormField. validateField checks one value
 * against the field's required flag, type rules and validation list, and returns a state holding a
 * validity flag and an error message. validateCurrentStep checks a whole step against values keyed
 * by field name and skips fields whose display condition is not met. The JSON relies on Gson's
 * lenient reading of single quotes and unquoted keys.
 */
package com.jaldevan.balthazar.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormField;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiFormFieldMapper;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldValidationState;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBoolean;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueDate;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueMultipleSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The validation rules of the dynamic forms, on fields mapped from the server's JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class FormUtilsTest {

    /**
     * Keys missing from the JSON get whatever defaults ApiFormFieldMapper applies, as they would
     * for a server response.
     */
    public static FormField field(String json) {
        return new ApiFormFieldMapper().map(new Gson().fromJson(json, ApiFormField.class));
    }

    private static FormFieldValidationState check(FormField field, FormFieldValue value) {
        return FormUtils.validateField(field, value);
    }

    private static FormFieldValueString text(String value) {
        return FormFieldValueString.create(value);
    }

    /**
     * Subtracts whole years from the current clock, so every age is measured from the day the test
     * runs.
     */
    private static FormFieldValueDate yearsAgo(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -years);
        return FormFieldValueDate.create(calendar.getTime());
    }

    @Test
    public void textEmailAndPhoneRules() {
        FormField name = field("{name:'firstname',type:'text',label:'First name',required:true,requiredErrorMessage:'Required'}");
        // A null value fails a required field. Empty and whitespace-only strings fail too, and the
        // error reported is the field's requiredErrorMessage.
        assertFalse(check(name, null).isValid());
        assertEquals("Required", check(name, text("")).errorMessage());
        assertFalse(check(name, text("")).isValid());
        assertFalse(check(name, text("   ")).isValid());
        assertTrue(check(name, text("Ada")).isValid());
        // Without required, an empty string passes.
        assertTrue(check(field("{name:'nick',type:'text',label:'Nick'}"), text("")).isValid());

        FormField zip = field("{name:'zip',type:'text',label:'Zip',validations:[{control:'[0-9]{5}',errorMessage:'Five digits'},"
                + "{control:'7.*',errorMessage:'Paris only'}]}");
        // Validations are checked in list order and the first failing one reports its message.
        // "750" fails the five-digit pattern, "69001" passes that pattern but fails "7.*", and
        // "75011" passes both.
        assertEquals("Five digits", check(zip, text("750")).errorMessage());
        assertEquals("Paris only", check(zip, text("69001")).errorMessage());
        assertTrue(check(zip, text("75011")).isValid());

        FormField email = field("{name:'email',type:'email',label:'E-mail',required:true}");
        // The email type applies a format check of its own, so a string without "@" fails even
        // though no validations are listed.
        assertFalse(check(email, text("ada.example.org")).isValid());
        assertTrue(check(email, text("ada@example.org")).isValid());

        // Phone validity depends on the default locale, so it is set to France here and restored
        // afterwards. A ten-digit local number and its +33 form both pass, and a five-digit number
        // fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        FormField phone = field("{name:'phone',type:'phone',label:'Phone'}");
        assertTrue(check(phone, text("0612345678")).isValid());
        assertTrue(check(phone, text("+33612345678")).isValid());
        assertFalse(check(phone, text("12345")).isValid());
        Locale.setDefault(locale);
    }

    @Test
    public void dateChoiceAndConsentRules() {
        FormField birth = field("{name:'birthdate',type:'date',label:'Birth date',validations:["
                + "{minimumValue:'2015-01-01T00:00:00.000Z',errorMessage:'Too late'},{control:'16',errorMessage:'16 or more'}]}");
        // A birth date one year ago falls after the 2015-01-01 minimumValue and reports "Too
        // late", the first rule listed. Fifteen years ago clears that bound but fails the 16-year
        // control, and seventeen years ago passes both rules.
        assertEquals("Too late", check(birth, yearsAgo(1)).errorMessage());
        assertFalse(check(birth, yearsAgo(1)).isValid());
        assertEquals("16 or more", check(birth, yearsAgo(15)).errorMessage());
        assertTrue(check(birth, yearsAgo(17)).isValid());

        FormField domains = field("{name:'domains',type:'select',label:'Domains',required:true,multiple:true,"
                + "validations:[{max:2,errorMessage:'Two at most'}],options:[{value:'a',title:'A'},{value:'b',title:'B'},{value:'c',title:'C'}]}");
        Map<String, List<String>> noSubFields = new HashMap<>();
        // A required multiple select with nothing chosen fails, just as an empty required text
        // does.
        assertFalse(check(domains, FormFieldValueMultipleSelect.create(Collections.<String>emptyList(), noSubFields)).isValid());
        assertTrue(check(domains, FormFieldValueMultipleSelect.create(Arrays.asList("a", "b"), noSubFields)).isValid());
        // On a multiple select, max limits how many options are chosen: two of three pass, and
        // three fail with the rule's message.
        FormFieldValidationState tooMany = check(domains, FormFieldValueMultipleSelect.create(Arrays.asList("a", "b", "c"), noSubFields));
        assertFalse(tooMany.isValid());
        assertEquals("Two at most", tooMany.errorMessage());

        FormField terms = field("{name:'terms',type:'checkbox',label:'Terms',required:true,requiredErrorMessage:'Please accept'}");
        // A required checkbox must be true, because false counts as not filled in. An optional
        // checkbox accepts false.
        assertFalse(check(terms, FormFieldValueBoolean.create(false)).isValid());
        assertTrue(check(terms, FormFieldValueBoolean.create(true)).isValid());
        assertTrue(check(field("{name:'news',type:'checkbox',label:'News'}"), FormFieldValueBoolean.create(false)).isValid());
    }

    @Test
    public void fieldsHiddenByTheirConditionAreNotValidated() {
        // level has no condition, so it is always checked. university is shown only when the value
        // of level is among ['uni'].
        FormField level = field("{name:'level',type:'select',label:'Level',required:true,options:[{value:'school',title:'School'},{value:'uni',title:'University'}]}");
        FormField university = field("{name:'university',type:'text',label:'University',required:true,"
                + "displayCondition:{operator:'or',criteria:'level',values:['uni']}}");
        List<FormField> step = Arrays.asList(level, university);
        Map<String, FormFieldValue> values = new HashMap<>();
        // With no values at all, the required level is missing, so the step fails.
        assertFalse(FormUtils.validateCurrentStep(step, values));
        values.put("level", FormFieldValueSingleSelect.create("school", Collections.<String>emptyList()));
        // Choosing "school" hides university, so its missing value no longer counts.
        assertTrue(FormUtils.validateCurrentStep(step, values));
        values.put("level", FormFieldValueSingleSelect.create("uni", Collections.<String>emptyList()));
        // Choosing "uni" shows university, which is required and still empty.
        assertFalse(FormUtils.validateCurrentStep(step, values));
        values.put("university", text("Sorbonne"));
        assertTrue(FormUtils.validateCurrentStep(step, values));
        // An empty step is not valid, so a step needs at least one field in order to pass.
        assertFalse(FormUtils.validateCurrentStep(Collections.<FormField>emptyList(), values));
    }
}

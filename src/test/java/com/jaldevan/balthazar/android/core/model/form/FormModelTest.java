/*
 * Covers how form enums parse API values and how FormFieldValidation reads its raw control string.
 * A text rule's control is compiled into a regex pattern, a date rule keeps its control as a
 * number, and an empty control gives no control at all.
 */
package com.jaldevan.balthazar.android.core.model.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormModelTest {

    @Test
    public void enumsParseApiValuesWithTheirFallbacks() {
        assertEquals(FormFieldType.SELECT, FormFieldType.fromApiValue("select"));
        assertEquals(FormFieldType.SECURE_TEXT, FormFieldType.fromApiValue("secureText"));
        // Case matters here as well, so "Select" gives UNKNOWN, the same result null gives.
        assertEquals(FormFieldType.UNKNOWN, FormFieldType.fromApiValue("Select"));
        assertEquals(FormFieldType.UNKNOWN, FormFieldType.fromApiValue(null));
        assertEquals(ConditionOperator.AND, ConditionOperator.fromApiValue("and"));
        // ConditionOperator falls back to OR on null, and FormFieldIconTemplate falls back to
        // DEFAULT on an unknown value.
        assertEquals(ConditionOperator.OR, ConditionOperator.fromApiValue(null));
        assertEquals(FormFieldIconTemplate.PARTNER_LOGO, FormFieldIconTemplate.fromApiValue("partnerLogo"));
        assertEquals(FormFieldIconTemplate.DEFAULT, FormFieldIconTemplate.fromApiValue("other"));
    }

    @Test
    public void validationControlIsAPatternAndMissingNumbersMeanNoLimit() {
        FormFieldValidation zipCode = FormFieldValidation.create("[0-9]{5}", "5 digits", null, null, null);
        assertTrue(zipCode.control().matcher("75001").matches());
        assertFalse(zipCode.control().matcher("7500").matches());
        // A null max reads as 0 and a null required reads as false. That is why this rule equals
        // the one built below with 0 and false.
        assertEquals(0, zipCode.max());
        assertFalse(zipCode.isRequired());
        // A date rule's control is a minimum age, read back as text
        assertEquals("18", String.valueOf(FormFieldValidation.create("18", "too young", null, 3, true).control()));
        // An empty control string yields a null control.
        assertNull(FormFieldValidation.create("", null, null, null, null).control());
        assertEquals(zipCode, FormFieldValidation.create("[0-9]{5}", "5 digits", null, 0, false));
    }
}

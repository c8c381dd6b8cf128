/*
 * Checks that both select values return sub-field values only for an option that carries them. A
 * single select ties its list to its one chosen option, while a multiple select looks the option
 * up in its map.
 */
package com.jaldevan.balthazar.android.core.model.form.values.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormFieldValueSelectTest {

    @Test
    public void subFieldValuesAreGivenOnlyForChosenOptions() {
        List<String> sub = Arrays.asList("x", "y");
        FormFieldValueSelect single = FormFieldValueSingleSelect.create("a", sub);
        assertEquals(sub, single.subFieldValuesForOption("a"));
        // "b" is not the chosen option, so the single select gives null.
        assertNull(single.subFieldValuesForOption("b"));

        Map<String, List<String>> subByOption = new HashMap<>();
        subByOption.put("b", sub);
        FormFieldValueSelect multiple = FormFieldValueMultipleSelect.create(Arrays.asList("a", "b"), subByOption);
        assertEquals(sub, multiple.subFieldValuesForOption("b"));
        // Option "a" is chosen but has no entry in the map, so it gets null rather than an empty
        // list.
        assertNull(multiple.subFieldValuesForOption("a"));
    }
}

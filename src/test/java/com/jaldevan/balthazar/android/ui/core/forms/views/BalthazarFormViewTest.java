/*
 * Exercises the form view together with its presenter, using fields built from JSON snippets,
 * simulated taps and text edits. The listener's validity reports are collected in order. The tests
 * cover display conditions that insert a field depending on another field's value, a max-choices
 * validation that disables further options, and error display deferred until focus is lost. They
 * also check that list, subfield, date and phone-country pickers write back only to the field that
 * opened them, and that values passed in come back unchanged from getValues. The main looper is
 * idled after each tap so dialogs and callbacks have run before the assertions.
 */
package com.jaldevan.balthazar.android.ui.core.forms.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueMultipleSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;
import com.jaldevan.balthazar.android.core.utils.FormUtilsTest;
import com.jaldevan.balthazar.android.ui.core.forms.DatePickerDialogFragment;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldCheckboxType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldSelectType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldTextType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The form view with its presenter, as the profiling and sponsor screens hold it.
 */
@RunWith(RobolectricTestRunner.class)
public class BalthazarFormViewTest {

    /**
     * Every value passed to onFormValidityChanged, in order; the tests read the last entry as the
     * current state. JUnit creates one instance per test, so the list starts empty in each test.
     */
    private final List<Boolean> validity = new ArrayList<>();

    @Test
    public void hiddenFieldsValidityMaxChoicesAndErrors() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BalthazarFormView formView = new BalthazarFormView(activity);
        activity.setContentView(formView);
        formView.setBalthazarFormListener(new BalthazarFormView.BalthazarFormListener() {
            @Override
            public void onFormValidityChanged(boolean isFormValid) {
                validity.add(isFormValid);
            }

            @Override
            public void onSingleChoiceSelectClicked(FormField formField, FormFieldValue value) {
            }
        });
        // Four fields. The text field only shows when the level select holds 'uni'. The multiple
        // select allows two choices at most. The checkbox is required too.
        List<FormField> fields = Arrays.asList(
                FormUtilsTest.field("{name:'level',type:'select',label:'Level',required:true,options:[{value:'school',title:'School'},{value:'uni',title:'University'}]}"),
                FormUtilsTest.field("{name:'university',type:'text',label:'University',required:true,requiredErrorMessage:'Which one?',"
                        + "displayCondition:{operator:'or',criteria:'level',values:['uni']}}"),
                FormUtilsTest.field("{name:'domains',type:'select',label:'Domains',required:true,multiple:true,"
                        + "validations:[{max:2,errorMessage:'Two at most'}],options:[{value:'a',title:'A'},{value:'b',title:'B'},{value:'c',title:'C'}]}"),
                FormUtilsTest.field("{name:'terms',type:'checkbox',label:'Terms',required:true}"));
        List<MediaWithFile> noMedia = Collections.emptyList();
        formView.setFormFieldList(fields, noMedia);
        // With no values, the display condition of the text field fails, so only 3 of the 4 fields
        // become children.
        assertEquals(3, formView.getChildCount());
        // A single report, false, because the required fields are empty.
        assertEquals(Arrays.asList(false), validity);

        Map<String, FormFieldValue> values = new HashMap<>();
        values.put("level", FormFieldValueSingleSelect.create("uni", Collections.<String>emptyList()));
        // Setting the list again with level = uni satisfies the condition. The text field is
        // inserted at index 1, which moves the multiple select to 2 and the checkbox to 3.
        formView.setFormFieldList(fields, values, noMedia);
        assertEquals(4, formView.getChildCount());
        BalthazarFormFieldTextType university = (BalthazarFormFieldTextType) formView.getChildAt(1);
        BalthazarFormFieldSelectType domains = (BalthazarFormFieldSelectType) formView.getChildAt(2);
        EditText universityText = university.findViewById(R.id.form_field_text_edittext);
        universityText.setText("Sorbonne");
        // Clicking the first two options reaches max 2, so the third option at index 2 is
        // disabled.
        click(domains.getChildAt(0));
        click(domains.getChildAt(1));
        assertFalse(domains.getChildAt(2).isEnabled());
        // The form is still invalid because the required checkbox is unchecked.
        assertFalse(validity.get(validity.size() - 1));
        click(formView.getChildAt(3).findViewById(R.id.form_field_checkbox_checkbox));
        assertTrue(validity.get(validity.size() - 1));
        // The multiple select reports its values in click order, a then b.
        assertEquals(Arrays.asList("a", "b"), formView.getValues().get("domains").value());
        assertTrue(((BalthazarFormFieldCheckboxType) formView.getChildAt(3)).getValue().value().equals(true));

        // The error shows only once the field has lost focus
        universityText.setText("");
        // Emptying a required field invalidates the form at once, even though its error is not
        // shown yet.
        assertFalse(validity.get(validity.size() - 1));
        TextView label = university.findViewById(R.id.form_field_text_label_textview);
        TextView error = university.findViewById(R.id.form_field_text_error_textview);
        int red = ContextCompat.getColor(activity, R.color.colorRedError);
        assertEquals(View.GONE, error.getVisibility());
        // Calling the focus listener directly simulates the field losing focus, without moving
        // focus to another view.
        universityText.getOnFocusChangeListener().onFocusChange(universityText, false);
        assertEquals(red, label.getCurrentTextColor());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Which one?", error.getText().toString());
        // Typing a valid value again hides the error without another focus change and makes the
        // form valid again.
        universityText.setText("Sorbonne");
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(validity.get(validity.size() - 1));
    }

    @Test
    public void pickersGiveTheirChoiceToTheirField() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BalthazarFormView formView = new BalthazarFormView(activity);
        activity.setContentView(formView);
        // Seven fields, none with a display condition, so each field view sits at its own index 0
        // to 6.
        formView.setFormFieldList(Arrays.asList(
                FormUtilsTest.field("{name:'country',type:'select',template:'list',autocomplete:true,label:'Country',"
                        + "options:[{value:'fr',title:'France'},{value:'be',title:'Belgique'}]}"),
                FormUtilsTest.field("{name:'nationality',type:'select',template:'list',label:'Nationality',"
                        + "options:[{value:'fr',title:'France'},{value:'be',title:'Belgique'}]}"),
                FormUtilsTest.field("{name:'subjects',type:'select',template:'subfields',multiple:true,label:'Subjects',options:["
                        + "{value:'math',title:'Maths',subField:{options:[{value:'fractions',title:'Fractions'},{value:'percentages',title:'Percentages'}],"
                        + "validations:[{required:true}]}}]}"),
                FormUtilsTest.field("{name:'arrival',type:'date',label:'Arrival'}"),
                FormUtilsTest.field("{name:'departure',type:'date',label:'Departure'}"),
                FormUtilsTest.field("{name:'phone',type:'phone',label:'Phone'}"),
                FormUtilsTest.field("{name:'mobile',type:'phone',label:'Mobile'}")), Collections.<MediaWithFile>emptyList());

        // Tapping the text of the autocomplete list field opens the list picker dialog.
        click(formView.getChildAt(0).findViewById(R.id.form_field_text_edittext));
        View picker = activity.getSupportFragmentManager().findFragmentByTag("BalthazarFormSelectListPickerDialogFragment").getView();
        ((EditText) picker.findViewById(R.id.form_select_list_search_edittext)).setText("bel");
        ListView list = picker.findViewById(R.id.form_select_list_listview);
        assertEquals(1, list.getAdapter().getCount());
        // The row view comes from the adapter itself. Idling lets the picker hand its choice back
        // to the field.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        // The stored value is the option's value, while the text box shows its title.
        assertEquals("be", formView.getValues().get("country").value());
        assertEquals("Belgique", ((EditText) formView.getChildAt(0).findViewById(R.id.form_field_text_edittext)).getText().toString());
        // The other list with the same options keeps its own, empty, value
        assertNull(formView.getValues().get("nationality"));

        BalthazarFormFieldSelectType subjects = (BalthazarFormFieldSelectType) formView.getChildAt(2);
        // Tapping the only option opens its subfield dialog.
        click(subjects.getChildAt(0));
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("BalthazarFormSubFieldDialogFragment").getView();
        View validate = dialog.findViewById(R.id.form_subfield_validate_button);
        // Validate stays disabled until a sub-option is picked, because the subfield's validations
        // require one.
        assertFalse(validate.isEnabled());
        RecyclerView options = dialog.findViewById(R.id.form_subfield_options_recyclerview);
        // A RecyclerView only creates its rows after measure and layout. A size large enough for
        // both rows is forced here.
        options.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 720, 1280);
        assertEquals(2, options.getChildCount());
        click(options.getChildAt(0));
        assertTrue(validate.isEnabled());
        click(validate);
        FormFieldValueMultipleSelect value = (FormFieldValueMultipleSelect) formView.getValues().get("subjects");
        assertEquals(Arrays.asList("math"), value.value());
        // subFieldValues maps each chosen option value to the sub-options picked for it.
        assertEquals(Arrays.asList("fractions"), value.subFieldValues().get("math"));
        // The option row now shows the title of the chosen sub-option.
        assertEquals("Fractions", ((TextView) subjects.getChildAt(0).findViewById(R.id.form_field_select_subfields_textview)).getText().toString());

        click(formView.getChildAt(3).findViewById(R.id.form_field_text_edittext));
        ((DatePickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DatePickerDialogFragment")).onDateSet(null, 2027, Calendar.MARCH, 12);
        assertNotNull(formView.getValues().get("arrival"));
        // The departure field is untouched, so the date went only to the field that opened the
        // picker.
        assertNull(formView.getValues().get("departure"));

        // Both phone pickers have been open; the country picked in the first goes to its field only
        click(formView.getChildAt(6).findViewById(R.id.form_field_phone_country_indicator_edittext));
        // The field at index 6 opened a picker first. The field at index 5 opens the one used
        // below.
        click(formView.getChildAt(5).findViewById(R.id.form_field_phone_country_indicator_edittext));
        picker = activity.getSupportFragmentManager().findFragmentByTag("BalthazarFormSelectListPickerDialogFragment").getView();
        ((EditText) picker.findViewById(R.id.form_select_list_search_edittext)).setText("belg");
        list = picker.findViewById(R.id.form_select_list_listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        // The dial code of the country picked shows in the field at index 5 and not in the one at
        // index 6.
        assertTrue(((EditText) formView.getChildAt(5).findViewById(R.id.form_field_phone_country_indicator_edittext)).getText().toString().contains("+32"));
        assertFalse(((EditText) formView.getChildAt(6).findViewById(R.id.form_field_phone_country_indicator_edittext)).getText().toString().contains("+32"));
    }

    @Test
    public void valuesGivenBackToTheFormAreReadUnchanged() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BalthazarFormView formView = new BalthazarFormView(activity);
        activity.setContentView(formView);
        Map<String, FormFieldValue> values = new HashMap<>();
        // Values given back include a single select with a chosen sub-option and a phone number in
        // international form.
        values.put("subject", FormFieldValueSingleSelect.create("math", Arrays.asList("fractions")));
        values.put("phone", FormFieldValueString.create("+390612345678"));
        formView.setFormFieldList(Arrays.asList(
                FormUtilsTest.field("{name:'subject',type:'select',template:'subfields',label:'Subject',options:["
                        + "{value:'math',title:'Maths',subField:{options:[{value:'fractions',title:'Fractions'}]}}]}"),
                FormUtilsTest.field("{name:'phone',type:'phone',label:'Phone'}")), values, Collections.<MediaWithFile>emptyList());

        // For a single select, subFieldValues is a plain list of the sub-options chosen.
        assertEquals(Arrays.asList("fractions"), ((FormFieldValueSingleSelect) formView.getValues().get("subject")).subFieldValues());
        // An Italian number keeps the leading zero of its national number
        assertEquals("+390612345678", formView.getValues().get("phone").value());
    }

    /**
     * Runs every task queued on the main looper, including those posted by clicks and dialogs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks, then idles so handlers that post work have finished before the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }
}

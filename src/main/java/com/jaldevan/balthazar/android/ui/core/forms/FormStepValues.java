/*
 * Pairs one form step with the values entered for it, keyed by field name. Both are parceled so
 * the presenter's back stack survives being saved and restored. The step is written as a
 * Parcelable and the values as a Serializable HashMap, so each stored FormFieldValue must be
 * serializable.
 */
package com.jaldevan.balthazar.android.ui.core.forms;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

import java.util.HashMap;
import java.util.Map;

public class FormStepValues implements Parcelable {

    private final FormStep step;
    /**
     * Declared as a HashMap so it can go through writeSerializable and be cast back when read. It
     * is not final because the Parcel constructor replaces it.
     */
    private HashMap<String, FormFieldValue> formValues = new HashMap<>();

    protected FormStepValues(Parcel in) {
        step = in.readParcelable(FormStep.getFormStepClassLoader());
        formValues = (HashMap<String, FormFieldValue>) in.readSerializable();
    }

    public static final Creator<FormStepValues> CREATOR = new Creator<FormStepValues>() {
        @Override
        public FormStepValues createFromParcel(Parcel in) {
            return new FormStepValues(in);
        }

        @Override
        public FormStepValues[] newArray(int size) {
            return new FormStepValues[size];
        }
    };

    public FormStepValues(FormStep step) {
        this.step = step;
    }

    public void addValue(String key, FormFieldValue value) {
        formValues.put(key, value);
    }

    /**
     * putAll overwrites existing keys, so submitting the same step again keeps the newest value
     * for each field.
     */
    public void addValues(Map<String, FormFieldValue> newValues) {
        formValues.putAll(newValues);
    }

    public void removeValue(String keyToRemove) {
        formValues.remove(keyToRemove);
    }

    public Object getValue(String key) {
        return formValues.get(key);
    }

    /**
     * Returns the internal map itself, so changes made by callers alter this step's stored values.
     */
    public Map<String, FormFieldValue> getValues() {
        return formValues;
    }

    public FormStep getStep() {
        return step;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: step first, then values.
        dest.writeParcelable(step, 0);
        dest.writeSerializable(formValues);

    }
}

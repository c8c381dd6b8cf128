/*
 * Groups a list of fields under an optional name and title as one parcelable step of a form, built
 * through create.
 */
package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class FormStep implements Parcelable {

    @Nullable
    public abstract String name();

    @Nullable
    public abstract String title();

    public abstract List<FormField> fieldList();

    /**
     * Class loader of the concrete parcelable class, for callers that read a FormStep back from a
     * Parcel or Bundle and must supply one.
     */
    public static ClassLoader getFormStepClassLoader() {
        return AutoValue_FormStep.class.getClassLoader();
    }
    
    public static FormStep create(String name, String title, List<FormField> fieldList) {
        return new AutoValue_FormStep(name, title, fieldList);
    }
}

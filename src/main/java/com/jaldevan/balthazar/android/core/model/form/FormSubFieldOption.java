/*
 * One choice inside a sub-field: the title shown to the user and the value recorded when it is
 * picked.
 */
package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class FormSubFieldOption implements Parcelable {

    public abstract String title();

    public abstract String value();

    public static FormSubFieldOption create(String title, String value) {
        return new AutoValue_FormSubFieldOption(title, value);
    }
}

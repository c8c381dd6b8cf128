package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;

/**
 * One choice of a select field: the title shown and the value sent, with an optional icon, display
 * condition and sub-field.
 */
@AutoValue
public abstract class FormFieldOption implements Parcelable {

    public abstract String title();

    public abstract String value();

    @Nullable
    public abstract ContentChild iconMedia();

    @Nullable
    public abstract FormDisplayCondition displayCondition();

    @Nullable
    public abstract FormSubField subField();

    public static FormFieldOption create(String title, String value, ContentChild iconMedia,
                                         FormDisplayCondition displayCondition, FormSubField subField) {
        return new AutoValue_FormFieldOption(title, value, iconMedia, displayCondition, subField);
    }
}

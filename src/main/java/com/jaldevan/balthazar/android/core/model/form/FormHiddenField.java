package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.io.Serializable;

/**
 * A value sent with the form without being shown, when its display condition holds.
 */
@AutoValue
public abstract class FormHiddenField implements Parcelable {

    public abstract String name();

    @Nullable
    public abstract Serializable value();

    @Nullable
    public abstract FormDisplayCondition displayCondition();

    public static FormHiddenField create(String name, Serializable value, FormDisplayCondition displayCondition) {
        return new AutoValue_FormHiddenField(name, value, displayCondition);
    }
}

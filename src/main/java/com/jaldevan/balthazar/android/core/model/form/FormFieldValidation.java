package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * One server rule of a field: a pattern (or a minimum age for dates), a latest date, a maximum
 * number of choices, or a required flag, with the message to show when it fails.
 */
@AutoValue
public abstract class FormFieldValidation implements Parcelable {

    /**
     * Kept as text so that equal rules stay equal once read back from a Parcel.
     */
    @Nullable
    abstract String controlText();

    @Nullable
    public abstract String errorMessage();

    @Nullable
    public abstract Serializable minimumValue();

    public abstract int max();

    public abstract boolean isRequired();

    /**
     * Null when the rule has no control.
     */
    @Nullable
    public Pattern control() {
        return TextUtils.isEmpty(controlText()) ? null : Pattern.compile(controlText());
    }

    /**
     * A null max counts as 0 (no limit), a null required flag as false.
     */
    public static FormFieldValidation create(String control, String errorMessage, Serializable minimumValue, Integer max, Boolean required) {
        return new AutoValue_FormFieldValidation(control, errorMessage, minimumValue, max == null ? 0 : max, required != null && required);
    }
}

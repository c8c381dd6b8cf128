package com.jaldevan.balthazar.android.core.model.form.values;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * What the user entered in one field. value() is what validation, display conditions and the
 * values sent read: a String, Boolean, Date or List of option values.
 */
public abstract class FormFieldValue implements Parcelable, Serializable {

    public abstract Object value();
}

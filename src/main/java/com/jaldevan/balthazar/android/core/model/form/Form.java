package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.media.Media;

import java.util.List;

/**
 * A form shown step by step, with the hidden fields sent along and the media its options show.
 */
@AutoValue
public abstract class Form implements Parcelable {

    public abstract String id();

    @Nullable
    public abstract String name();

    @Nullable
    public abstract String title();

    public abstract List<FormStep> stepList();

    @Nullable
    public abstract List<FormHiddenField> hiddenFieldList();

    @Nullable
    public abstract List<Media> mediaList();

    /**
     * Loader of the generated subclass, for reading a Form back from a Parcel.
     */
    public static ClassLoader getFormClassLoader() {
        return AutoValue_Form.class.getClassLoader();
    }

    public static Form create(String id, String name, String title, List<FormStep> stepList,
                              List<FormHiddenField> hiddenFieldList, List<Media> mediaList) {
        return new AutoValue_Form(id, name, title, stepList, hiddenFieldList, mediaList);
    }
}

package com.jaldevan.balthazar.android.core.model.content.media;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.io.File;

/**
 * A media with its local file; the file may be absent when it was never downloaded.
 */
@AutoValue
public abstract class MediaWithFile implements Parcelable {

    public abstract Media media();
    @Nullable
    public abstract File mediaFile();

    public static MediaWithFile create(Media media, File mediaFile) {
        return new AutoValue_MediaWithFile(media, mediaFile);
    }

    /**
     * The creator that reads a MediaWithFile back from a parcel.
     */
    @SuppressWarnings("unchecked")
    public static Parcelable.Creator<MediaWithFile> getCreator() {
        return (Parcelable.Creator) AutoValue_MediaWithFile.CREATOR;
    }
}

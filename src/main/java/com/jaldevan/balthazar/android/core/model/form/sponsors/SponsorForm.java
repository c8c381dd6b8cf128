/*
 * Sponsor form content: its text, the sponsor it belongs to and the steps to fill. As a
 * ContentWithMedia it exposes its media to code that works on any such content.
 */
package com.jaldevan.balthazar.android.core.model.form.sponsors;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentWithMedia;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorId;

import java.util.List;

/**
 * A form a sponsor asks users to fill in; its first media entry is the sponsor's logo.
 */
@AutoValue
public abstract class SponsorForm implements ContentWithMedia {

    @Override
    public abstract String id();

    @Nullable
    public abstract String title();

    @Nullable
    public abstract String content();

    /**
     * Null when the form is not tied to a sponsor id.
     */
    @Nullable
    public abstract SponsorId sponsorId();

    /**
     * Not nullable, so AutoValue's generated constructor rejects a null step list with a
     * NullPointerException.
     */
    public abstract List<FormStep> stepList();

    @Override
    public abstract List<ContentChild> mediaList();

    public static SponsorForm create(String id, String title, String content, SponsorId sponsorId,
                                     List<FormStep> stepList, List<ContentChild> mediaList) {
        return new AutoValue_SponsorForm(id, title, content, sponsorId, stepList, mediaList);
    }
}

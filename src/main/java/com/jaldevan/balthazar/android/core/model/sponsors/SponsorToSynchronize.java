package com.jaldevan.balthazar.android.core.model.sponsors;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * Sponsor ids the user picked in the situational form, kept until they are sent.
 */
@AutoValue
public abstract class SponsorToSynchronize {

    public abstract List<String> ids();

    public static SponsorToSynchronize create(List<String> ids) {
        return new AutoValue_SponsorToSynchronize(ids);
    }
}

/*
 * Bundles a Sponsor with its optional logo media file as one immutable value. create throws
 * NullPointerException when the sponsor is null but accepts a null logo.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

public abstract class SponsorWithLogo {

    public abstract Sponsor sponsor();

    @Nullable
    public abstract MediaWithFile logo();

    public static SponsorWithLogo create(Sponsor sponsor, MediaWithFile logo) {
        return new AutoValue_SponsorWithLogo(sponsor, logo);
    }
}

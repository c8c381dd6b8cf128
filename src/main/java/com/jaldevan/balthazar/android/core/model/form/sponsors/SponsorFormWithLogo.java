package com.jaldevan.balthazar.android.core.model.form.sponsors;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

/**
 * A sponsor form with the logo to show for it, if there is one.
 */
@AutoValue
public abstract class SponsorFormWithLogo {

    public abstract SponsorForm sponsorForm();

    @Nullable
    public abstract MediaWithFile logo();

    public static SponsorFormWithLogo create(SponsorForm sponsorForm, MediaWithFile logo) {
        return new AutoValue_SponsorFormWithLogo(sponsorForm, logo);
    }
}

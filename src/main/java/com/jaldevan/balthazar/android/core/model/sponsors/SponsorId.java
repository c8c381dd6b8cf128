/*
 * A sponsor identifier with an optional name. create stores its sponsorId argument as id and
 * throws if that id is null.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import android.support.annotation.Nullable;

public abstract class SponsorId {

    public abstract String id();

    @Nullable
    public abstract String name();

    public static SponsorId create(String sponsorId, String name) {
        return new AutoValue_SponsorId(sponsorId, name);
    }
}

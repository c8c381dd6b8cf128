/*
 * Holds an optional app id and optional multi-sponsor info rules, both nullable. create builds
 * AutoValue_AppConfigurations, which supplies equality and hashing.
 */
package com.jaldevan.balthazar.android.core.model.others;

import android.support.annotation.Nullable;

public abstract class AppConfigurations {

    @Nullable
    public abstract String appId();

    @Nullable
    public abstract MultiSponsorInfoRules multisponsorinfosRules();


    public static AppConfigurations create(String appId,
                                           @Nullable MultiSponsorInfoRules multisponsorinfosRules) {
        return new AutoValue_AppConfigurations(appId, multisponsorinfosRules);
    }
}

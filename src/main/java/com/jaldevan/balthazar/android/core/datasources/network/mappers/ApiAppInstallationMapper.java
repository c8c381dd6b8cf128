/*
 * Converts the network configuration object into the AppConfigurations model and hands the nested
 * sponsor rules to ApiMultiSponsorInfoRulesMapper; a null input yields null rather than an
 * exception.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.others.ApiAppConfigurations;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.others.MultiSponsorInfoRules;

/**
 * App configurations mapper from API to model.
 */
public class ApiAppInstallationMapper implements Mapper<ApiAppConfigurations, AppConfigurations> {

    @Override
    public AppConfigurations map(ApiAppConfigurations model) {
        AppConfigurations appConfigurations;
        if (model == null) {
            appConfigurations = null;
        } else {
            // A fresh nested mapper is built on each call. It returns null when
            // multisponsorinfosRules is absent, so the resulting model may carry null rules.
            MultiSponsorInfoRules multiSponsorInfoRules = new ApiMultiSponsorInfoRulesMapper().map(model.multisponsorinfosRules);
            appConfigurations = AppConfigurations.create(model.appId, multiSponsorInfoRules);
        }
        return appConfigurations;
    }
}

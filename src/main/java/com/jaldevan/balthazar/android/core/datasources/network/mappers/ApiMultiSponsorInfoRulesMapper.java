/*
 * Copies nbCourse, nbQuiz and nbAppOpening from the network rules object into the
 * MultiSponsorInfoRules model, returning null when the input is null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.others.ApiMultiSponsorInfoRules;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.others.MultiSponsorInfoRules;

public class ApiMultiSponsorInfoRulesMapper implements Mapper<ApiMultiSponsorInfoRules, MultiSponsorInfoRules> {
    @Override
    public MultiSponsorInfoRules map(ApiMultiSponsorInfoRules model) {
        MultiSponsorInfoRules multiSponsorInfoRules;
        if (model == null) {
            multiSponsorInfoRules = null;
        } else {
            // The values are passed positionally with no names to catch a swap, so their order
            // must follow MultiSponsorInfoRules.create.
            multiSponsorInfoRules = MultiSponsorInfoRules.create(
                    model.nbCourse,
                    model.nbQuiz,
                    model.nbAppOpening
            );
        }
        return multiSponsorInfoRules;
    }
}

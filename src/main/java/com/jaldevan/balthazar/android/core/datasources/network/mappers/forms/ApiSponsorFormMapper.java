/*
 * Converts a wire ApiSponsorForm into a model SponsorForm, and a null input gives null. Steps
 * reuse ApiFormMapper.mapSteps, so a missing schema still yields an empty step list. Medias go
 * through ApiChildMapper as content children.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.forms;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorId;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * Maps a wire sponsor form to the model; sponsorinfo and sponsorinfoName name its sponsor.
 */
public class ApiSponsorFormMapper implements Mapper<ApiSponsorForm, SponsorForm> {

    @Override
    public SponsorForm map(ApiSponsorForm model) {
        SponsorForm sponsorForm;
        if (model == null) {
            sponsorForm = null;
        } else {
            // A null or empty sponsorinfo means no sponsor, so sponsorId is null and
            // sponsorinfoName is dropped even when it is set. A non-empty one pairs the id with
            // that name.
            sponsorForm = SponsorForm.create(
                    model.id,
                    model.title,
                    model.content,
                    TextUtils.isEmpty(model.sponsorinfo) ? null : SponsorId.create(model.sponsorinfo, model.sponsorinfoName),
                    ApiFormMapper.mapSteps(model.schema),
                    new ListMapper<ApiChild, ContentChild>(new ApiChildMapper()).map(model.medias)
            );
        }
        return sponsorForm;
    }
}

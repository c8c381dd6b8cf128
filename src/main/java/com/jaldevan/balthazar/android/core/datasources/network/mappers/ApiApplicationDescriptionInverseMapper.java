/*
 * Builds the wire form of an application description from the model, copying the id, title,
 * content and store app id field by field and turning each media reference back into an ApiChild;
 * a null model gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.ApiApplicationDescription;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;

/**
 * This is the reverse of ApiApplicationDescriptionMapper.
 */
public class ApiApplicationDescriptionInverseMapper implements Mapper<ApplicationDescription, ApiApplicationDescription> {

    @Override
    public ApiApplicationDescription map(ApplicationDescription model) {
        ApiApplicationDescription apiApplicationDescription;
        if (model == null) {
            apiApplicationDescription = null;
        } else {
            apiApplicationDescription = new ApiApplicationDescription();
            apiApplicationDescription.id = model.id();
            apiApplicationDescription.title = model.title();
            apiApplicationDescription.content = model.content();
            apiApplicationDescription.playStoreAppId = model.playStoreAppId();
            // Each ContentChild in the media list goes through ApiChildInverseMapper, which keeps
            // only its id and the API value of its type.
            apiApplicationDescription.medias = new ListMapper<>(new ApiChildInverseMapper()).map(model.mediaList());
        }
        return apiApplicationDescription;
    }
}

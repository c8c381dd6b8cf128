/*
 * Turns the wire application description into the model ApplicationDescription in one expression
 * and passes its media references through ApiChildMapper; a null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.ApiApplicationDescription;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;

/**
 * Catalogue application from API to model.
 */
public class ApiApplicationDescriptionMapper implements Mapper<ApiApplicationDescription, ApplicationDescription> {

    @Override
    public ApplicationDescription map(ApiApplicationDescription model) {
        // The ListMapper is built on each call, and ApiChildMapper turns each ApiChild into a
        // ContentChild whose type is looked up from its API value.
        return model == null ? null : ApplicationDescription.create(model.id, model.title, model.content,
                model.playStoreAppId, new ListMapper<ApiChild, ContentChild>(new ApiChildMapper()).map(model.medias));
    }
}

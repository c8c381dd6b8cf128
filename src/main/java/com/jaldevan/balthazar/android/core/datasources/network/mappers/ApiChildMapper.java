/*
 * Turns a wire ApiChild into a ContentChild, copying the id as is and resolving the type through
 * ContentChildType.fromApiValue; a null input gives null instead of a child.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;

/**
 * A reference to another content; an unknown type gives a null type.
 */
public class ApiChildMapper implements Mapper<ApiChild, ContentChild> {

    @Override
    public ContentChild map(ApiChild model) {
        return model == null ? null : ContentChild.create(model.id, ContentChildType.fromApiValue(model.type));
    }
}

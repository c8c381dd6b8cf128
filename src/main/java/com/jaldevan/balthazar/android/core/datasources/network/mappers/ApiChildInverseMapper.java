/*
 * Turns a ContentChild reference back into the wire ApiChild, keeping its id and the API value of
 * its type; a null model gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;

/**
 * This is the reverse of ApiChildMapper.
 */
public class ApiChildInverseMapper implements Mapper<ContentChild, ApiChild> {

    @Override
    public ApiChild map(ContentChild model) {
        ApiChild apiChild;
        if (model == null) {
            apiChild = null;
        } else {
            apiChild = new ApiChild();
            apiChild.id = model.id();
            // A null type is sent as null instead of calling apiValue() on it.
            apiChild.type = model.type() == null ? null : model.type().apiValue();
        }
        return apiChild;
    }
}

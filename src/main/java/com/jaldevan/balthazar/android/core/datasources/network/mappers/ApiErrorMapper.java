/*
 * Turns the wire error body into the model Error by passing its error and summary fields to
 * Error.create; a null body gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.errors.ApiError;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.error.Error;

/**
 * Error body from API to model.
 */
public class ApiErrorMapper implements Mapper<ApiError, Error> {

    @Override
    public Error map(ApiError model) {
        return model == null ? null : Error.create(model.error, model.summary);
    }
}

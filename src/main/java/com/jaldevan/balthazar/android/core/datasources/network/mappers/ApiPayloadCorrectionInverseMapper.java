/*
 * Builds the wire correction payload from AnnalsCorrectionInfo, carrying the model's maximum grade
 * into the payload's grade field; a null model gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPayloadCorrection;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.AnnalsCorrectionInfo;

/**
 * Writes a correction's grade back into its payload. ApiPostMapper reads it.
 */
public class ApiPayloadCorrectionInverseMapper implements Mapper<AnnalsCorrectionInfo, ApiPayloadCorrection> {

    @Override
    public ApiPayloadCorrection map(AnnalsCorrectionInfo model) {
        ApiPayloadCorrection apiPayloadCorrection;
        if (model == null) {
            apiPayloadCorrection = null;
        } else {
            apiPayloadCorrection = new ApiPayloadCorrection();
            // grade receives the maximum grade, and it is the only payload field this mapper sets.
            apiPayloadCorrection.grade = model.maxGrade();
        }
        return apiPayloadCorrection;
    }
}

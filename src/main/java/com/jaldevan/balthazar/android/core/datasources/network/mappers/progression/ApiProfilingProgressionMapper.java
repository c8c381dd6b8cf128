package com.jaldevan.balthazar.android.core.datasources.network.mappers.progression;

import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.mappers.Mapper;

import java.util.List;

/**
 * The member's profiling progressions: any record means the profiling was submitted.
 */
public class ApiProfilingProgressionMapper implements Mapper<List<ApiProgression>, Boolean> {

    @Override
    public Boolean map(List<ApiProgression> model) {
        return model != null && !model.isEmpty();
    }
}

/*
 * Maps a list of wire jobs to model jobs one by one with a single ApiJobMapper, and a null list
 * gives null. Null entries become null jobs and are dropped, so [a, null, b] gives two jobs.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.job;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiJob;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.job.Job;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs from API to model; null entries are left out.
 */
public class ApiJobListMapper implements Mapper<List<ApiJob>, List<Job>> {

    @Override
    public List<Job> map(List<ApiJob> model) {
        List<Job> jobList;
        if (model == null) {
            jobList = null;
        } else {
            ApiJobMapper jobMapper = new ApiJobMapper();
            // Sized to the input length, which is an upper bound because dropped entries leave it
            // shorter.
            jobList = new ArrayList<>(model.size());
            for (ApiJob apiJob : model) {
                Job job = jobMapper.map(apiJob);
                if (job != null) {
                    jobList.add(job);
                }
            }
        }
        return jobList;
    }
}

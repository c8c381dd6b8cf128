package com.jaldevan.balthazar.android.ui.main.jobs.tests;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.ui.main.jobs.list.JobListFragment;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.details.JobTestDetailActivity;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.results.JobTestResultActivity;

/**
 * The job tests of the user's wished domains, listed as the job list is; a job opens its test, or
 * the test's result once every question is answered.
 */
public class JobTestListFragment extends JobListFragment {

    public static JobTestListFragment newInstance(@NonNull Category category) {
        JobTestListFragment fragment = new JobTestListFragment();
        fragment.setArguments(JobListFragment.newInstance(category).getArguments());
        return fragment;
    }

    @Override
    public void startJobDetailScreen(@NonNull Job job) {
        if (DatasourceFactory.contentDatasource(getContext()).getJobTestProgression(job).isFinished()) {
            JobTestResultActivity.start(getContext(), job.id());
        } else {
            JobTestDetailActivity.start(getContext(), job.id());
        }
    }
}

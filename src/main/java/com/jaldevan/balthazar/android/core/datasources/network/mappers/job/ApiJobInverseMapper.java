/*
 * Builds a wire ApiJob from a model Job, and a null input gives null. Id, title and content are
 * copied as they are. Domains reuse the public DOMAIN_INVERSE_MAPPER of the sponsor mapper, so
 * jobs and sponsors send domains the same way. Each skill becomes an ApiSkill, and its questions
 * go through ApiChildInverseMapper.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.job;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiJob;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiSkill;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiSponsorInverseMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;

/**
 * Turns a model Job back into its wire form. This is the reverse of ApiJobMapper.
 */
public class ApiJobInverseMapper implements Mapper<Job, ApiJob> {

    @Override
    public ApiJob map(Job model) {
        ApiJob apiJob;
        if (model == null) {
            apiJob = null;
        } else {
            apiJob = new ApiJob();
            apiJob.id = model.id();
            apiJob.title = model.title();
            apiJob.content = model.content();
            apiJob.domains = new ListMapper<>(ApiSponsorInverseMapper.DOMAIN_INVERSE_MAPPER).map(model.domains());
            // A null skill maps to null. The other fields are copied one for one, and ApiJobMapper
            // reads a missing weight or minimum score back as 0.
            apiJob.skills = new ListMapper<>(new Mapper<Skill, ApiSkill>() {
                @Override
                public ApiSkill map(Skill skill) {
                    if (skill == null) {
                        return null;
                    }
                    ApiSkill apiSkill = new ApiSkill();
                    apiSkill.name = skill.name();
                    apiSkill.weight = skill.weight();
                    apiSkill.minScore = skill.minScore();
                    apiSkill.textSuccess = skill.textSuccess();
                    apiSkill.textFailure = skill.textFailure();
                    // Each skill gets its own ApiChildInverseMapper for its question list.
                    apiSkill.questions = new ListMapper<>(new ApiChildInverseMapper()).map(skill.questions());
                    return apiSkill;
                }
            }).map(model.skills());
        }
        return apiJob;
    }
}

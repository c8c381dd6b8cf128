/*
 * Converts a wire ApiJob into a model Job, and a null input gives null. For each job, one
 * ListMapper over ApiChildMapper is built and shared by every skill's question list. Domains reuse
 * ApiSponsorMapper.DOMAIN_MAPPER.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.job;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiJob;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiSkill;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiChildMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiSponsorMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;

/**
 * Maps the wire job to the model; a skill's missing weight or minimum score counts as 0.
 */
public class ApiJobMapper implements Mapper<ApiJob, Job> {

    @Override
    public Job map(ApiJob model) {
        Job job;
        if (model == null) {
            job = null;
        } else {
            // Declared final so the anonymous skill mapper below can capture it.
            final ListMapper<ApiChild, ContentChild> childListMapper = new ListMapper<>(new ApiChildMapper());
            ListMapper<ApiSkill, Skill> skillListMapper = new ListMapper<>(new Mapper<ApiSkill, Skill>() {
                @Override
                public Skill map(ApiSkill skill) {
                    // A null skill maps to null. A missing weight or minimum score becomes 0
                    // instead of being unboxed from null. For example, a wire skill with weight
                    // null and minScore 3 yields a Skill with weight 0 and minimum score 3.
                    return skill == null ? null : Skill.create(skill.name,
                            skill.weight == null ? 0 : skill.weight,
                            skill.minScore == null ? 0 : skill.minScore,
                            skill.textSuccess, skill.textFailure, childListMapper.map(skill.questions));
                }
            });
            // The skill mapper is applied to the wire skill list here, after the domains have been
            // mapped.
            job = Job.create(
                    model.id,
                    model.title,
                    model.content,
                    new ListMapper<>(ApiSponsorMapper.DOMAIN_MAPPER).map(model.domains),
                    skillListMapper.map(model.skills)
            );
        }
        return job;
    }
}

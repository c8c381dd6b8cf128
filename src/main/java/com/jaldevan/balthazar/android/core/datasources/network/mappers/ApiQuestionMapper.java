/*
 * Turns a wire ApiQuestion into the model Question in one Question.create call. Choices go through
 * an inline mapper built on each call, and media and category references go through
 * ApiChildMapper. A null allowMultipleResponses counts as false, and a null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestionChoice;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.QuestionChoice;

/**
 * Maps the wire question to the model; a choice without weight weighs 0.
 */
public class ApiQuestionMapper implements Mapper<ApiQuestion, Question> {

    @Override
    public Question map(ApiQuestion model) {
        Question question;
        if (model == null) {
            question = null;
        } else {
            ListMapper<ApiChild, ContentChild> childListMapper = new ListMapper<>(new ApiChildMapper());
            // Built fresh on each map call; each choice keeps its content, explanation and
            // explanation media id unchanged.
            ListMapper<ApiQuestionChoice, QuestionChoice> choiceListMapper = new ListMapper<>(new Mapper<ApiQuestionChoice, QuestionChoice>() {
                @Override
                public QuestionChoice map(ApiQuestionChoice choice) {
                    return choice == null ? null : QuestionChoice.create(choice.content,
                            choice.weight == null ? 0 : choice.weight, choice.explanation, choice.explanationMediumId);
                }
            });
            // Only allowMultipleResponses and the choice weight get a null default in this mapper;
            // the other fields pass through as they arrive.
            question = Question.create(
                    model.id,
                    model.name,
                    model.title,
                    model.content,
                    model.explanation,
                    model.value,
                    model.difficulty,
                    choiceListMapper.map(model.choices),
                    model.allowMultipleResponses != null && model.allowMultipleResponses,
                    model.index,
                    childListMapper.map(model.medias),
                    childListMapper.map(model.categories)
            );
        }
        return question;
    }
}

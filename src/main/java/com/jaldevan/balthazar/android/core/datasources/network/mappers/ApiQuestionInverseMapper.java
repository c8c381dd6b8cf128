/*
 * Rebuilds the wire ApiQuestion from a model Question, as the reverse of ApiQuestionMapper. Scalar
 * fields are copied, and the multichoice flag and quiz index go to allowMultipleResponses and
 * index. Each choice is rebuilt by an inline mapper, and media and linked parent references go
 * back through ApiChildInverseMapper. A null model gives null.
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
 * Turns a model Question back into its wire form. This is the reverse of ApiQuestionMapper.
 */
public class ApiQuestionInverseMapper implements Mapper<Question, ApiQuestion> {

    @Override
    public ApiQuestion map(Question model) {
        ApiQuestion apiQuestion;
        if (model == null) {
            apiQuestion = null;
        } else {
            apiQuestion = new ApiQuestion();
            apiQuestion.id = model.id();
            apiQuestion.name = model.name();
            apiQuestion.title = model.title();
            apiQuestion.content = model.content();
            apiQuestion.explanation = model.explanation();
            apiQuestion.value = model.value();
            apiQuestion.difficulty = model.difficulty();
            // isMultichoice() is written into allowMultipleResponses, which ApiQuestionMapper
            // reads back with null counted as false.
            apiQuestion.allowMultipleResponses = model.isMultichoice();
            apiQuestion.index = model.indexInQuiz();
            // The anonymous mapper turns each QuestionChoice into an ApiQuestionChoice with its
            // content, weight, explanation and explanation media id; a null choice maps to null.
            apiQuestion.choices = new ListMapper<>(new Mapper<QuestionChoice, ApiQuestionChoice>() {
                @Override
                public ApiQuestionChoice map(QuestionChoice choice) {
                    if (choice == null) {
                        return null;
                    }
                    ApiQuestionChoice apiChoice = new ApiQuestionChoice();
                    apiChoice.content = choice.content();
                    apiChoice.weight = choice.weight();
                    apiChoice.explanation = choice.explanation();
                    apiChoice.explanationMediumId = choice.explanationMediumId();
                    return apiChoice;
                }
            }).map(model.choiceList());
            // linkedParentsList() is sent as categories, which is the field ApiQuestionMapper
            // reads the linked parents back from.
            ListMapper<ContentChild, ApiChild> childrenInverseMapper = new ListMapper<>(new ApiChildInverseMapper());
            apiQuestion.medias = childrenInverseMapper.map(model.mediaList());
            apiQuestion.categories = childrenInverseMapper.map(model.linkedParentsList());
        }
        return apiQuestion;
    }
}

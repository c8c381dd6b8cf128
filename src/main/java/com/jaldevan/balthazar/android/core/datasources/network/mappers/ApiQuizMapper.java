/*
 * Builds a Quiz model from the network ApiQuiz. Full ApiQuestion objects are reduced to
 * ContentChild entries by ApiQuestionToChildMapper. Media and categories go through
 * ApiChildMapper, and categories become the quiz's parent links. A null input yields null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.Quiz;

import java.util.List;

public class ApiQuizMapper implements Mapper<ApiQuiz, Quiz> {

    @Override
    public Quiz map(ApiQuiz model) {
        Quiz quiz;
        if (model == null)
            quiz = null;
        else {
            ListMapper<ApiQuestion, ContentChild> apiQuestionMapper = new ListMapper<>(new ApiQuestionToChildMapper());
            List<ContentChild> questionsList = apiQuestionMapper.map(model.questions);

            ListMapper<ApiChild, ContentChild> childListMapper = new ListMapper<>(new ApiChildMapper());
            List<ContentChild> mediaList = childListMapper.map(model.medias);
            List<ContentChild> linkedParentsList = childListMapper.map(model.categories);

            // The three lists are all List<ContentChild> and are passed positionally as questions,
            // media, then parents. A swap would still compile, so the order must follow
            // Quiz.create.
            quiz = Quiz.create(
                    model.id,
                    model.name,
                    model.title,
                    model.content,
                    questionsList,
                    mediaList,
                    linkedParentsList
            );
        }
        return quiz;
    }
}

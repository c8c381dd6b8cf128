/*
 * Turns a Quiz model back into an ApiQuiz. Scalar fields are copied over, and media and parent
 * links are mapped through ApiChildInverseMapper. The question list is first turned into ApiChild
 * entries and then into ApiQuestion objects, which keep only the id and leave every other question
 * field unset.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiChild;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.Quiz;

import java.util.ArrayList;
import java.util.List;

public class ApiQuizInverseMapper implements Mapper<Quiz, ApiQuiz> {
    @Override
    public ApiQuiz map(Quiz model) {
        ApiQuiz apiQuiz;
        if (model == null)
            apiQuiz = null;
        else {
            apiQuiz = new ApiQuiz();
            apiQuiz.id = model.id();
            apiQuiz.name = model.name();
            apiQuiz.title = model.title();
            apiQuiz.content = model.content();

            ListMapper<ContentChild, ApiChild> questionToChildMapper = new ListMapper<>(new ApiChildInverseMapper());
            // Questions in the model are ContentChild entries, so the child inverse mapper is
            // reused here just to get their ids.
            List<ApiChild> apiQuestionsChildren = questionToChildMapper.map(model.questionList());

            ListMapper<ContentChild, ApiChild> childrenInverseMapper = new ListMapper<>(new ApiChildInverseMapper());
            apiQuiz.medias = childrenInverseMapper.map(model.mediaList());
            apiQuiz.categories = childrenInverseMapper.map(model.linkedParentsList());

            // Questions only carry their id here
            List<ApiQuestion> fakeApiQuestions = new ArrayList<>(apiQuestionsChildren.size());
            // One ApiQuestion is built per child, in the same order. For example, three children
            // with ids a, b and c give three questions, each with only that id set and every other
            // field at its default.
            for (int i = 0; i < apiQuestionsChildren.size(); i++) {
                ApiChild apiQuestionChild = apiQuestionsChildren.get(i);
                ApiQuestion fakeApiQuestion = new ApiQuestion();
                fakeApiQuestion.id = apiQuestionChild.id;
                fakeApiQuestions.add(fakeApiQuestion);
            }
            apiQuiz.questions = fakeApiQuestions;
        }
        return apiQuiz;
    }
}

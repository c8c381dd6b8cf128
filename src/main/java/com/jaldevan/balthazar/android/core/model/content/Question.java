/*
 * Abstract quiz question, annotated for AutoValue, with text fields, an optional Integer value, a
 * difficulty, a list of choices and optional media and parent links. create replaces a missing
 * difficulty with 1 before building the instance, and choices is an alias for choiceList.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.quiz.QuizContent;

import java.util.List;

@AutoValue
public abstract class Question implements QuizContent, ContentWithMedia {

    @Override
    public abstract String id();

    //------------------------------------------------------------------------------------------------------------------
    //Public fields from API
    public abstract String name();
    public abstract String title();
    @Nullable
    public abstract String content();
    @Nullable
    public abstract String explanation();
    @Nullable
    public abstract Integer value();

    /**
     * Primitive int, so a difficulty must exist. create supplies 1 for a null argument, since
     * unboxing null would throw.
     */
    public abstract int difficulty();
    public abstract List<QuestionChoice> choiceList();

    //If the question has multiple goods answers
    public abstract boolean isMultichoice();

    //Order of the question in the quiz.
    @Nullable
    public abstract Integer indexInQuiz();

    @Nullable
    public abstract List<ContentChild> mediaList();
    @Nullable
    public abstract List<ContentChild> linkedParentsList();

    //------------------------------------------------------------------------------------------------------------------
    //Convenience methods and objects for business logic
    public List<QuestionChoice> choices(){
        // Returns the same list as choiceList, with no copying or filtering.
        return choiceList();
    }

    public static Question create(String id, String name, String title, String content, String explanation, Integer value, Integer difficulty, List<QuestionChoice> choiceList, boolean isMultichoice, Integer indexInQuiz, List<ContentChild> mediaList, List<ContentChild> linkedParentsList) {
        // For example, a null difficulty becomes 1 and 3 stays 3. There is no range check, so 0 or
        // negative values pass through.
        if(difficulty == null){
            difficulty = 1;
        }

        return new AutoValue_Question(id, name, title, content, explanation, value, difficulty, choiceList, isMultichoice, indexInQuiz, mediaList, linkedParentsList);
    }

}

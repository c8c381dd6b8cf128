package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;

/**
 * Data of the QUESTION web template. The two arrays are JavaScript array literals of choice
 * indexes, e.g. "[0, 2]". With showSelectedAnswer the first holds the right choices and the second
 * the wrong ones picked; without it (exam) the first holds the choices the user picked.
 */
@AutoValue
public abstract class QuestionMustacheItem {

    public static QuestionMustacheItem create(String webResourcesBaseUrl, String fontResourcesBaseUrl,
                                              Question question, String rightAnswerTitle,
                                              String wrongAnswerTitle, String answerSubtitle,
                                              @Nullable QuestionProgressionStatus progressionStatus,
                                              String rightAnswersArray, String wrongAnswersArray,
                                              boolean showSelectedAnswer) {
        return new AutoValue_QuestionMustacheItem(webResourcesBaseUrl, fontResourcesBaseUrl, question,
                rightAnswerTitle, wrongAnswerTitle, answerSubtitle, progressionStatus, rightAnswersArray,
                wrongAnswersArray, showSelectedAnswer);
    }

    abstract String webResourcesBaseUrl();

    abstract String fontResourcesBaseUrl();

    abstract Question question();

    abstract String rightAnswerTitle();

    abstract String wrongAnswerTitle();

    abstract String answerSubtitle();

    @Nullable
    abstract QuestionProgressionStatus progressionStatus();

    abstract String rightAnswersArray();

    abstract String wrongAnswersArray();

    abstract boolean showSelectedAnswer();
}

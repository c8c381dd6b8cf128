/*
 * Abstract quiz with an id, name, title, optional text, a required question list, and optional
 * media and parent links. getMention grades a percentage of correct answers into one of five
 * mentions.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

import java.util.List;

public abstract class Quiz implements ContentWithMedia {

    @Override
    public abstract String id();

    //------------------------------------------------------------------------------------------------------------------
    //Public fields from API
    public abstract String name();
    public abstract String title();
    @Nullable
    public abstract String content();

    /**
     * Required; unlike the two optional lists below, a null here makes the concrete constructor
     * throw.
     */
    public abstract List<ContentChild> questionList();

    @Nullable
    public abstract List<ContentChild> mediaList();
    @Nullable
    public abstract List<ContentChild> linkedParentsList();

    //------------------------------------------------------------------------------------------------------------------
    //Convenience methods and objects for business logic
    public static Quiz create(String id, String name, String title, String content, List<ContentChild> questionList, List<ContentChild> mediaList, List<ContentChild> linkedParentsList) {
        return new AutoValue_Quiz(id, name, title, content, questionList, mediaList, linkedParentsList);
    }

    public static QUIZ_MENTION getMention(int pourcentGood) {
        QUIZ_MENTION mention;
        // Bands are checked from the lowest upward with strict less-than, so each boundary belongs
        // to the higher band: 24 gives REPEAT_A_YEAR, 25 RETAKE, 50 GOOD_ENOUGH, 60 WELL and 80
        // VERY_WELL. Values outside 0 to 100 are not rejected, so -5 gives REPEAT_A_YEAR and 150
        // gives VERY_WELL.
        if (pourcentGood < 25) {
            mention = QUIZ_MENTION.REPEAT_A_YEAR;
        } else if (pourcentGood < 50) {
            mention = QUIZ_MENTION.RETAKE;
        } else if (pourcentGood < 60) {
            mention = QUIZ_MENTION.GOOD_ENOUGH;
        } else if (pourcentGood < 80) {
            mention = QUIZ_MENTION.WELL;
        } else {
            mention = QUIZ_MENTION.VERY_WELL;
        }
        return mention;
    }

    public enum QUIZ_MENTION {
        REPEAT_A_YEAR, RETAKE, GOOD_ENOUGH, WELL, VERY_WELL
    }
}

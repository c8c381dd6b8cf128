/*
 * Immutable answer record of one question. create always sets contentType to QUESTION. content,
 * status and the answered indexes are required, while context and idsMap may be null.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.List;
import java.util.Map;

/**
 * Answer of a question in a quiz, chapter or job test context.
 */
@AutoValue
public abstract class QuestionProgression implements Progression {
    public static final ContentType CONTENT_TYPE = ContentType.QUESTION;

    /**
     * Example: choices picked as 2 then 0 give [2, 0]. Pass an empty list when nothing was picked,
     * since AutoValue throws on null.
     */
    public static QuestionProgression create(ContentChild content, ContentChild context, Map<String, String> idsMap, QuestionProgressionStatus status, List<Integer> questionsAnsweredIndexes) {
        return new AutoValue_QuestionProgression(content, CONTENT_TYPE, context, idsMap, status, questionsAnsweredIndexes);
    }

    @Override
    public abstract ContentChild content();
    @Override
    @Nullable
    public abstract ContentType contentType();
    @Override
    @Nullable
    public abstract ContentChild context();
    @Override
    @Nullable
    public abstract Map<String, String> idsMap();

    /**
     * Required: QuestionProgressionStatus.fromApiValue can return null, so a status that failed to
     * parse must be handled before create.
     */
    public abstract QuestionProgressionStatus status();

    /**
     * Indexes of the choices the member picked, in the order picked.
     */
    public abstract List<Integer> questionsAnsweredIndexes();
}

package com.jaldevan.balthazar.android.core.model.content.progression;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * State and elapsed time of an exam or annals; the category is both content and context.
 */
@AutoValue
public abstract class ExamProgression implements Progression {
    public static final ContentType CONTENT_TYPE = ContentType.EXAM;

    public static ExamProgression create(ContentChild content, ContentChild context, Map<String, String> idsMap, ExamProgressionStatus status, int timeElapsed) {
        return new AutoValue_ExamProgression(content, CONTENT_TYPE, context, idsMap, status, timeElapsed);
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

    public abstract ExamProgressionStatus status();

    /**
     * Seconds spent on the exam so far.
     */
    public abstract int timeElapsed();
}

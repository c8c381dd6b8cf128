/*
 * Progression computed from a category's content counts instead of being stored per item. Only the
 * category and three counts are AutoValue properties. content and contentType are derived from the
 * category. context and idsMap are always null, so the record maps to no server ids.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * Counts of a category's contents: correct, incorrect (or 0 where only completion counts) and
 * total. Completed is correct plus incorrect.
 */
@AutoValue
public abstract class CategoryContentProgression implements Progression {

    public static CategoryContentProgression create(Category category, int numberOfContentCorrect, int numberOfContentIncorrect, int numberOfContentTotal) {
        return new AutoValue_CategoryContentProgression(category, numberOfContentCorrect, numberOfContentIncorrect, numberOfContentTotal);
    }

    public abstract Category category();

    public abstract int numberOfContentCorrect();

    public abstract int numberOfContentIncorrect();

    public abstract int numberOfContentTotal();

    /**
     * Example: 7 correct and 2 incorrect give 9 completed, whatever the total, say 12.
     */
    public int numberOfContentCompleted() {
        return numberOfContentCorrect() + numberOfContentIncorrect();
    }

    @Override
    public ContentChild content() {
        // Builds a new reference on each call from the category's id and the child type found for
        // it.
        return ContentChild.create(category());
    }

    @Override
    public ContentType contentType() {
        // Read from the category on every call, so it always matches the category held.
        return category().contentType();
    }

    @Override
    public ContentChild context() {
        return null;
    }

    @Override
    public Map<String, String> idsMap() {
        return null;
    }
}

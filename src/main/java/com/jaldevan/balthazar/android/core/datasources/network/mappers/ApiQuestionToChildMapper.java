/*
 * Reduces a wire ApiQuestion to a ContentChild reference of type QUESTION that keeps only its id
 * and drops every other field; a null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;

/**
 * Keeps only a question's id, as a QUESTION child.
 */
public class ApiQuestionToChildMapper implements Mapper<ApiQuestion, ContentChild> {

    @Override
    public ContentChild map(ApiQuestion model) {
        return model == null ? null : ContentChild.create(model.id, ContentChildType.QUESTION);
    }
}

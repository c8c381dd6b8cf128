/*
 * Builds the wire records for one Progression. It first picks the content id and model: a
 * GoalProgression uses its key and the goal model, and any other progression uses its content's id
 * and type. ProgressionMapperUtils then flattens the progression into id, key and value triples.
 * Each triple becomes one ApiProgression carrying the same content, content type and context
 * fields, so n triples give n records.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.progression;

import com.jaldevan.balthazar.android.core.datasources.model.SimpleProgressionValue;
import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.ProgressionMapperUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a Progression into one API record per key, each carrying the content, its context and
 * the id the key had (null for a new one). This is the reverse of ApiProgressionListMapper.
 */
public class ApiProgressionInverseMapper implements Mapper<Progression, List<ApiProgression>> {

    @Override
    public List<ApiProgression> map(Progression model) {
        if (model == null) {
            return null;
        }
        String contentId;
        String contentModel;
        if (model instanceof GoalProgression) {
            contentId = ((GoalProgression) model).key();
            // Uses the same constant that ApiProgressionListMapper checks, so these records are
            // grouped and read back as a goal.
            contentModel = ApiProgressionListMapper.GOAL_CONTENT_MODEL;
        } else {
            // For a progression that is not a goal, content() must be non-null and have a type, or
            // this throws a NullPointerException.
            ContentChild content = model.content();
            contentId = content.id();
            contentModel = content.type().apiValue();
        }
        ContentChild context = model.context();
        List<SimpleProgressionValue> values = ProgressionMapperUtils.createSimpleProgressionValueList(model);
        List<ApiProgression> apiProgressionList = new ArrayList<>(values.size());
        for (SimpleProgressionValue value : values) {
            ApiProgression apiProgression = new ApiProgression();
            apiProgression.id = value.getId();
            apiProgression.key = value.getKey();
            apiProgression.value = value.getValue();
            apiProgression.contentId = contentId;
            apiProgression.contentModel = contentModel;
            // The content type may be absent, and is then sent as null.
            apiProgression.contentType = model.contentType() == null ? null : model.contentType().apiValue();
            // Without a context, contextId and contextModel stay unset. A context with no type
            // still sends its id, with a null model.
            if (context != null) {
                apiProgression.contextId = context.id();
                apiProgression.contextModel = context.type() == null ? null : context.type().apiValue();
            }
            apiProgressionList.add(apiProgression);
        }
        return apiProgressionList;
    }
}

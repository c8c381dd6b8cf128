/*
 * Turns the flat list of wire progression records into model Progressions, and a null list gives
 * null. Records are first grouped by content model, content id and context id in a LinkedHashMap,
 * so groups keep the order of their first record. Each group then goes to mapGroup, which picks a
 * ProgressionMapperUtils builder from the content model. Groups that mapGroup cannot map are
 * dropped.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.progression;

import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.ProgressionMapperUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The API sends one record per progression key. Records of the same content in the same context
 * are grouped into one Progression, typed by the content model. Unknown models are left out.
 */
public class ApiProgressionListMapper implements Mapper<List<ApiProgression>, List<Progression>> {

    /**
     * The content model that marks a goal progression. ApiProgressionInverseMapper writes the same
     * value.
     */
    static final String GOAL_CONTENT_MODEL = "goal";

    @Override
    public List<Progression> map(List<ApiProgression> model) {
        if (model == null) {
            return null;
        }
        Map<String, List<ApiProgression>> groups = new LinkedHashMap<>();
        for (ApiProgression apiProgression : model) {
            if (apiProgression != null) {
                // Null parts become the text "null", so every record with no contextId lands in
                // one group. For example, a goal record "g1" with no context gets "goal|g1|null",
                // while an empty contextId gets "goal|g1|", which is a separate group.
                String groupKey = apiProgression.contentModel + '|' + apiProgression.contentId + '|' + apiProgression.contextId;
                List<ApiProgression> group = groups.get(groupKey);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(groupKey, group);
                }
                group.add(apiProgression);
            }
        }
        List<Progression> progressionList = new ArrayList<>(groups.size());
        for (List<ApiProgression> group : groups.values()) {
            // A null result means the group's model or content could not be mapped, and the group
            // is skipped.
            Progression progression = mapGroup(group);
            if (progression != null) {
                progressionList.add(progression);
            }
        }
        return progressionList;
    }

    private static Progression mapGroup(List<ApiProgression> group) {
        // get(0) cannot fail, because a group is created only together with its first record. That
        // record stands for the group, since all records in it share its content model, content id
        // and context id.
        ApiProgression first = group.get(0);
        if (GOAL_CONTENT_MODEL.equals(first.contentModel)) {
            // Goals are handled before the ContentChildType lookup and skip the content id check
            // below.
            return ProgressionMapperUtils.mapGoalProgression(group);
        }
        ContentChildType contentChildType = ContentChildType.fromApiValue(first.contentModel);
        // An unknown content model or a missing content id gives null, and map then drops the
        // group.
        if (contentChildType == null || TextUtils.isEmpty(first.contentId)) {
            return null;
        }
        ContentChild content = ContentChild.create(first.contentId, contentChildType);
        // A context with an unknown model is still created, with the null type that fromApiValue
        // returns, rather than dropping the group.
        ContentChild context = TextUtils.isEmpty(first.contextId) ? null
                : ContentChild.create(first.contextId, ContentChildType.fromApiValue(first.contextModel));
        // Only these four types have a builder, so any other known type gives null. POST also
        // passes the first record's contentType.
        switch (contentChildType) {
            case CATEGORY:
                return ProgressionMapperUtils.mapCategoryProgression(group, content, context);
            case SPONSOR_FORM:
                return ProgressionMapperUtils.mapSponsorFormProgression(group, content, context);
            case QUESTION:
                return ProgressionMapperUtils.mapQuestionProgression(group, content, context);
            case POST:
                return ProgressionMapperUtils.mapPostProgression(group, first.contentType, content, context);
            default:
                return null;
        }
    }
}

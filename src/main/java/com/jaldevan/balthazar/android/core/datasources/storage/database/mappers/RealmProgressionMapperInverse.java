/*
 * Converts a Progression into a new RealmProgression plus a separate list of RealmProgressionValue
 * entries, returned together in a Pair. Goal progressions store their key as the content id and
 * "goal" as the model, the same literal RealmProgressionMapper tests for; other progressions store
 * the child's id and type API value. The content type and context columns are filled only when
 * present, and entries come from ProgressionMapperUtils. Null input returns null.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import android.support.v4.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.model.SimpleProgressionValue;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgression;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgressionValue;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.ProgressionMapperUtils;

import java.util.ArrayList;
import java.util.List;

public class RealmProgressionMapperInverse implements Mapper<Progression, Pair<RealmProgression, List<RealmProgressionValue>>> {
    //region MAPPER

    @Override
    public Pair<RealmProgression, List<RealmProgressionValue>> map(Progression progression) {
        Pair<RealmProgression, List<RealmProgressionValue>> realmProgressionAndValues = null;

        if (progression != null) {
            // Created with new, so the object is unmanaged and not yet part of any Realm.
            RealmProgression realmProgression = new RealmProgression();

            if (progression instanceof GoalProgression) {
                // The key and the "goal" marker form the pair RealmProgressionMapper relies on to
                // rebuild a goal progression.
                realmProgression.setContentId(((GoalProgression) progression).key());
                realmProgression.setContentModel("goal");
            } else {
                ContentChild content = progression.content();
                realmProgression.setContentId(content.id());
                // Non-goal progressions must have a content with a non-null type, otherwise
                // apiValue is called on null and the mapping throws.
                realmProgression.setContentModel(content.type().apiValue());
            }

            String type = null;

            ContentType contentType = progression.contentType();
            if (contentType != null) {
                type = contentType.apiValue();
            }

            // Skips the write both when there is no content type and when its API value is null,
            // leaving the column null.
            if (type != null) {
                realmProgression.setContentType(type);
            }

            ContentChild context = progression.context();
            // Without a context both context columns stay null, which the forward mapper reads as
            // having no context.
            if (context != null) {
                realmProgression.setContextId(context.id());
                realmProgression.setContextModel(context.type().apiValue());
            }

            List<RealmProgressionValue> realmProgressionValues = new ArrayList<>();

            List<SimpleProgressionValue> values = ProgressionMapperUtils.createSimpleProgressionValueList(progression);
            // A null list from ProgressionMapperUtils yields an empty entry list, so the Pair
            // never holds a null list.
            if (values != null) {
                int valuesCount = values.size();
                for (int i = 0; i < valuesCount; i++) {
                    SimpleProgressionValue value = values.get(i);

                    // Each SimpleProgressionValue gets its own new unmanaged entry with its id,
                    // key and value, added in the same order.
                    RealmProgressionValue realmProgressionValue = new RealmProgressionValue();
                    realmProgressionValue.setId(value.getId());
                    realmProgressionValue.setKey(value.getKey());
                    realmProgressionValue.setValue(value.getValue());

                    realmProgressionValues.add(realmProgressionValue);
                }
            }

            // The entries are not added to realmProgression's values list here; the Pair carries
            // them next to the record.
            realmProgressionAndValues = new Pair<>(realmProgression, realmProgressionValues);
        }

        return realmProgressionAndValues;
    }

    //endregion
}

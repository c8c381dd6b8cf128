/*
 * Turns a stored RealmProgression back into a Progression, choosing the variant from the stored
 * model string. Goal records go straight to goal mapping with their values. Any other record gets
 * a ContentChild built for its content and, when present, its context, then is dispatched on the
 * child type to a ProgressionMapperUtils method. The result is null for null input and for child
 * types the switch does not handle.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgression;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.ProgressionMapperUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

public class RealmProgressionMapper implements Mapper<RealmProgression, Progression> {

    //region MAPPER

    @Override
    public Progression map(RealmProgression realmProgression) {

        Progression progression = null;

        if (realmProgression != null) {

            // Named contentType but reads the model column, which holds "goal" or a child type API
            // value; the separate content type column is read only for posts.
            String contentType = realmProgression.getContentModel();

            // Comparing from the literal means a null model string falls into the else branch
            // instead of throwing.
            if ("goal".equals(contentType)) {
                // Goal mapping receives only the values list; the goal key stored in the content
                // id column is not passed.
                progression = ProgressionMapperUtils.mapGoalProgression(realmProgression.getValues());
            } else {
                ContentChild contentChild = ContentChild.create(realmProgression.getContentId(), ContentChildType.fromApiValue(contentType));
                ContentChild contextChild = null;
                String contextId = realmProgression.getContextId();
                // A context is built only for a non-empty id, so a record written without a
                // context maps back to a null context.
                if (!TextUtils.isEmpty(contextId)) {
                    contextChild = ContentChild.create(contextId, ContentChildType.fromApiValue(realmProgression.getContextModel()));
                }

                // Switching on a null enum throws NullPointerException in Java, so a null child
                // type skips the switch and leaves the result null.
                if (contentChild.type() != null) {
                    // Only these four child types produce a result; any other type falls through
                    // and the method returns null.
                    switch (contentChild.type()) {
                        case CATEGORY:
                            progression = ProgressionMapperUtils.mapCategoryProgression(realmProgression.getValues(), contentChild, contextChild);
                            break;
                        case SPONSOR_FORM:
                            progression = ProgressionMapperUtils.mapSponsorFormProgression(realmProgression.getValues(), contentChild, contextChild);
                            break;
                        case QUESTION:
                            progression = ProgressionMapperUtils.mapQuestionProgression(realmProgression.getValues(), contentChild, contextChild);
                            break;
                        case POST:
                            // Posts are the only case that also passes the stored content type
                            // string.
                            progression = ProgressionMapperUtils.mapPostProgression(realmProgression.getValues(), realmProgression.getContentType(), contentChild, contextChild);
                            break;
                    }
                }
            }
        }

        return progression;
    }

    //endregion
}

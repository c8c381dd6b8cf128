/*
 * Realm-persisted record of one progression: the content and an optional context, each kept as an
 * id and model string, an optional content type string and a list of key/value entries.
 * RealmProgressionMapperInverse builds these records and RealmProgressionMapper turns them back
 * into Progression objects. The public constants name the columns so queries can refer to them.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmProgression extends RealmObject
{
    //region FIELDS

    public static final String CONTEXT_ID_FIELD_NAME = "contextId";

    /**
     * Each constant must equal its field name exactly, because Realm queries look fields up by
     * name; renaming a field without its constant breaks those queries.
     */
    public static final String CONTEXT_MODEL_FIELD_NAME = "contextModel";

    public static final String CONTENT_ID_FIELD_NAME = "contentId";

    public static final String CONTENT_MODEL_FIELD_NAME = "contentModel";

    public static final String CONTENT_TYPE_FIELD_NAME = "contentType";
    //endregion

    //region VARIABLES

    private String contextId;

    /**
     * Left null when the progression has no context, as the inverse mapper only sets it when a
     * context exists.
     */
    private String contextModel;

    /**
     * For goal progressions this holds the goal key instead of a content id.
     */
    private String contentId;

    /**
     * Holds "goal" for goal progressions, otherwise the child type's API value;
     * RealmProgressionMapper picks the Progression variant from it.
     */
    private String contentModel;

    /**
     * Written only when the progression has a content type, and read back only for POST children.
     */
    private String contentType;

    /**
     * Has no setter; the inverse mapper returns the values beside this record in a Pair instead of
     * filling this list.
     */
    private RealmList<RealmProgressionValue> values;

    //endregion

    //region GETTERS / SETTERS

    public String getContextId()
    {
        return contextId;
    }

    public void setContextId(String contextId)
    {
        this.contextId = contextId;
    }

    public String getContextModel()
    {
        return contextModel;
    }

    public void setContextModel(String contextModel)
    {
        this.contextModel = contextModel;
    }

    public String getContentId()
    {
        return contentId;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public String getContentModel()
    {
        return contentModel;
    }

    public void setContentModel(String contentModel)
    {
        this.contentModel = contentModel;
    }

    public String getContentType()
    {
        return contentType;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public RealmList<RealmProgressionValue> getValues()
    {
        return values;
    }

    //endregion
}

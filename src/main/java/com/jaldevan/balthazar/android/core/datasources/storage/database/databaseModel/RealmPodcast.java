/*
 * Realm model for a stored playlist entry, with id, contextId and contentType columns and
 * constants naming two of them for queries.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmObject;

/**
 * Realm row for one playlist entry: a category (contextId); id is the server's, null until synchronized.
 */
public class RealmPodcast extends RealmObject
{
    /**
     * Both constants must equal their field names, since Realm queries look columns up by these
     * strings; a rename on one side only breaks those queries.
     */
    public static final String CONTEXT_ID_FIELD_NAME = "contextId";

    public static final String CONTENT_TYPE_FIELD_NAME = "contentType";

    private String id;

    private String contextId;

    private String contentType;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getContextId()
    {
        return contextId;
    }

    public void setContextId(String contextId)
    {
        this.contextId = contextId;
    }

    public String getContentType()
    {
        return contentType;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }
}

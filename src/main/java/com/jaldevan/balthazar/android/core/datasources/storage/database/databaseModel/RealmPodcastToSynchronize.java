/*
 * Realm model for one pending playlist change, shaped like the stored entry but keyed by contentId
 * instead of contextId, plus a toDelete flag that stays false, meaning an addition, unless set.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmObject;

/**
 * A playlist entry added or removed (toDelete) locally and not yet sent; contentId is the entry's category.
 */
public class RealmPodcastToSynchronize extends RealmObject
{
    public static final String CONTENT_ID_FIELD_NAME = "contentId";

    public static final String CONTENT_TYPE_FIELD_NAME = "contentType";

    private String id;

    private String contentId;

    private String contentType;

    /**
     * Read by RealmPodcastToSynchronizeMapper through isToDelete; a record left at the default
     * false counts as an addition, not a removal.
     */
    private boolean toDelete;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getContentId()
    {
        return contentId;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public String getContentType()
    {
        return contentType;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public boolean isToDelete()
    {
        return toDelete;
    }

    public void setToDelete(boolean toDelete)
    {
        this.toDelete = toDelete;
    }
}

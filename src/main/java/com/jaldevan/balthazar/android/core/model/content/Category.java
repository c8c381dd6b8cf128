/*
 * Abstract content node with an id, title, ContentType, optional text, a lock flag, an optional
 * icon and AnnalsInfo, and three lists of ContentChild references. create hands its arguments in
 * the same order to the concrete class, which rejects null for id, title, contentType and the
 * media and child lists.
 */
package com.jaldevan.balthazar.android.core.model.content;

import android.support.annotation.Nullable;

import java.util.List;

public abstract class Category implements Content  {

    @Override
    public abstract String id();

    //------------------------------------------------------------------------------------------------------------------
    //Public fields from API
    public abstract String title();
    public abstract ContentType contentType();
    @Nullable
    public abstract String content();
    public abstract boolean locked();
    @Nullable
    public abstract ContentChild icon();
    @Nullable
    public abstract AnnalsInfo annalsInfo();

    /**
     * Required lists: pass an empty list, not null, when there is nothing to hold.
     */
    public abstract List<ContentChild> mediaList();
    public abstract List<ContentChild> childList();
    @Nullable
    public abstract List<ContentChild> linkedParentsList();

    //------------------------------------------------------------------------------------------------------------------
    //Convenience methods and objects for business logic
    public static Category create(String id, String title, ContentType contentType, String content, boolean locked, ContentChild icon, AnnalsInfo annalsInfo, List<ContentChild> mediaList, List<ContentChild> childList, List<ContentChild> linkedParentsList) {
        // Several parameters share a type, with three Strings and three lists, so swapping two at
        // a call site still compiles and quietly builds a wrong Category.
        return new AutoValue_Category(id, title, contentType, content, locked, icon, annalsInfo, mediaList, childList, linkedParentsList);
    }

}

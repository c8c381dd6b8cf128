/*
 * One id/key/value entry of a progression, stored in a RealmProgression's values list and read by
 * ProgressionMapperUtils through the ProgressionValue interface.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import com.jaldevan.balthazar.android.core.datasources.model.ProgressionValue;

import io.realm.RealmObject;

/**
 * The getters come from ProgressionValue; the setters are used by RealmProgressionMapperInverse
 * when copying entries from SimpleProgressionValue objects.
 */
public class RealmProgressionValue extends RealmObject implements ProgressionValue
{
    //region VARIABLES

    private String id;

    private String key;

    private String value;
    //endregion

    //region GETTERS / SETTERS

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    @Override
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    //endregion
}

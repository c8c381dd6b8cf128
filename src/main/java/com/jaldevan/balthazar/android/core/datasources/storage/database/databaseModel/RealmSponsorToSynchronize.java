package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

import io.realm.RealmObject;

/**
 * One sponsor id picked in the situational form and not yet sent.
 */
public class RealmSponsorToSynchronize extends RealmObject
{
    public static final String SPONSOR_ID_FIELD_NAME = "sponsorId";

    private String sponsorId;

    public String getSponsorId()
    {
        return sponsorId;
    }

    public void setSponsorId(String sponsorId)
    {
        this.sponsorId = sponsorId;
    }
}

package com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel;

/**
 * A progression waiting to be sent, kept apart from the stored ones, in the order it was queued.
 */
public class RealmProgressionToSynchronize extends RealmProgression
{
}

/*
 * Turns a stored level record into the UserLevel model. The id and title pass through unchanged,
 * and defaults fill in any boxed field that was absent from the file.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.files.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUserLevel;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;

public class FileUserLevelMapper implements Mapper<FileUserLevel, UserLevel> {

    @Override
    public UserLevel map(FileUserLevel fileUserLevel) {

        // A null record maps to null, not to an empty level.
        if(fileUserLevel == null) return null;

        // A missing syncContent means true. A missing pointsRequired becomes 0 below, so the model
        // always gets primitive values.
        boolean syncContentValue = true;
        if(fileUserLevel.syncContent != null){
            syncContentValue = fileUserLevel.syncContent;
        }

        return UserLevel.create(fileUserLevel.id,
                fileUserLevel.title,
                fileUserLevel.pointsRequired != null?fileUserLevel.pointsRequired:0,
                syncContentValue);

    }
}

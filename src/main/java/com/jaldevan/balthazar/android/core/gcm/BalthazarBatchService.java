/*
 * Pushes the logged member's identity and profile into Batch user data, or wipes them at logout.
 * setUserProperties opens one editor and uses the member id as the identifier. It writes each
 * attribute through setAttribute, then saves once. resetUserProperties clears the identifier and
 * all attributes in a single chained save.
 */
package com.jaldevan.balthazar.android.core.gcm;

import com.batch.android.Batch;
import com.batch.android.BatchUserDataEditor;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserLevelInfos;

/**
 * Ties Batch push to the logged member, so campaigns can target his level and points.
 */
public class BalthazarBatchService {

    private BalthazarBatchService() {
    }

    public static void setUserProperties(User user) {
        BatchUserDataEditor editor = Batch.User.editor().setIdentifier(user.memberId());
        setAttribute(editor, "email", user.email());
        setAttribute(editor, "firstname", user.firstname());
        // Sent as text: 120 points become "120".
        setAttribute(editor, "points", String.valueOf(user.points()));
        UserLevelInfos userLevelInfos = user.userLevelInfos();
        // A missing infos object or a missing current level both end as null, which removes the
        // level attribute so an earlier level does not linger.
        UserLevel currentLevel = userLevelInfos == null ? null : userLevelInfos.currentLevel();
        setAttribute(editor, "level", currentLevel == null ? null : currentLevel.title());
        editor.save();
    }

    public static void resetUserProperties() {
        Batch.User.editor().setIdentifier(null).clearAttributes().save();
    }

    /**
     * A null value removes the key instead of storing it, so a cleared field also clears Batch's
     * copy.
     */
    private static void setAttribute(BatchUserDataEditor editor, String key, String value) {
        if (value == null) {
            editor.removeAttribute(key);
        } else {
            editor.setAttribute(key, value);
        }
    }
}

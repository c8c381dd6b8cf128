/*
 * Lists every JSON file the content cache knows, pairing each file name under contentCache with
 * the class of the elements stored in it. FileContentStorage resolves paths from storageFileName
 * and hands the constant to FileUtils on reads and writes. deleteStoredContent iterates values()
 * and clears everything except USER, so adding a constant also adds a file that gets cleared with
 * the rest.
 */
package com.jaldevan.balthazar.android.core.datasources.storage;

import com.jaldevan.balthazar.android.core.datasources.network.entities.ApiApplicationDescription;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiCategory;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiJob;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiMedia;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPost;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiEvent;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiGoal;
import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUser;

public enum FileContentStorageModel {

    /**
     * Holds the FileUser form of the logged-in user rather than an API entity, and is the only
     * entry deleteStoredContent skips.
     */
    USER("loggedUser.json", FileUser.class),
    MEDIA("medias.json", ApiMedia.class),
    CATEGORY("categories.json", ApiCategory.class),
    JOB("jobs.json", ApiJob.class),
    POST("posts.json", ApiPost.class),
    QUESTION("questions.json", ApiQuestion.class),
    QUIZ("quizzes.json", ApiQuiz.class),
    SPONSOR("sponsors.json", ApiSponsor.class),
    /**
     * Shares ApiSponsor with SPONSOR but keeps a separate file, so the two lists are written, read
     * and cleared independently.
     */
    MULTI_SPONSOR_INFO("multiSponsorInfos.json", ApiSponsor.class),
    EVENT("events.json", ApiEvent.class),
    APPLICATION_DESCRIPTION("catalogapps.json", ApiApplicationDescription.class),
    GOAL("goals.json", ApiGoal.class),
    SPONSOR_FORM("sponsorforms.json", ApiSponsorForm.class);

    /**
     * Renaming a file here hides caches written under the old name: reads and deletes look only at
     * the new name, so the old file is never read or removed.
     */
    private final String storageFileName;
    /**
     * Raw Class that names the element type of the stored list; it travels with the constant into
     * FileUtils.
     */
    private final Class jsonStorageClass;

    private FileContentStorageModel(final String storageFileName, final Class jsonStorageClass) {
        this.storageFileName = storageFileName;
        this.jsonStorageClass = jsonStorageClass;
    }

    public String storageFileName() {
        return this.storageFileName;
    }

    public Class jsonStorageClass() {
        return this.jsonStorageClass;
    }
}

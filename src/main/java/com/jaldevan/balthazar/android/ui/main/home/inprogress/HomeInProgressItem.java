/*
 * Immutable pair made by create; AutoValue supplies the implementation, with equals, hashCode and
 * toString over both values.
 */
package com.jaldevan.balthazar.android.ui.main.home.inprogress;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyContentInProgress;

/**
 * One unfinished study content with the menu section it is listed under.
 */
@AutoValue
abstract class HomeInProgressItem {

    /**
     * AutoValue's constructor rejects a null in either argument with a NullPointerException.
     */
    static HomeInProgressItem create(StudyContentCategory menuItemCategory, StudyContentInProgress studyContent) {
        return new AutoValue_HomeInProgressItem(menuItemCategory, studyContent);
    }

    abstract StudyContentCategory menuItemCategory();

    abstract StudyContentInProgress studyContent();
}

/*
 * Declares the storage contract for the user's own content state: favorites, progressions, forms,
 * multi-sponsor selections and podcasts. Favorites, progressions, forms and podcasts each have a
 * stored list plus a separate list of entries to synchronize, and multi-sponsor selections have
 * only the latter. Favorites and progressions are addressed by a child together with a parent or
 * context. Only signatures are declared, so ordering and persistence rules belong to the
 * implementation.
 */
package com.jaldevan.balthazar.android.core.datasources.storage;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.podcast.PodcastToSynchonize;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorToSynchronize;

import java.util.List;

/**
 * Methods are grouped by content kind, and deleteStoredContent sits apart as a single reset for
 * everything stored through this contract.
 */
public interface IDynamicContentManager
{
    //region FAVORITE

    List<Favorite> getFavoriteList();

    void storeFavorite(List<Favorite> favoriteList);

    void addFavorite(Favorite favorite);

    /**
     * Takes an entity from the network entities package rather than a model Favorite, so this is
     * where a network response feeds an id back into a stored favorite.
     */
    void updateFavoriteId(ApiFavorite apiFavorite);

    void removeFavorite(Favorite favorite);

    List<FavoriteToSynchronize> getFavoriteToSynchronizeList();

    /**
     * A favorite is identified by a child id together with a parent id, so the same child under
     * two different parents gives two independent lookups.
     */
    boolean isFavorite(String childId, String parentId);

    /**
     * Pending favorite entries are removed by the same two-id shape, content id plus context id,
     * rather than by a Favorite object.
     */
    void removeFavoriteToSynchronize(String contentId, String contextId);

    //endregion

    //region PROGRESSION

    void storeProgression(List<Progression> progressions);

    /**
     * Goal progressions are keyed by a plain string key and value, unlike the other setNew
     * methods, which take a child and parent ContentChild plus a status; every setNew method
     * returns a Progression.
     */
    Progression setNewGoalProgression(String goalKey, String goalValue);

    /**
     * Despite their names, childId and parentId are ContentChild values rather than id strings;
     * answers carries the selected answers as integers.
     */
    Progression setNewQuestionProgression(ContentChild childId, ContentChild parentId, QuestionProgressionStatus status, List<Integer> answers);

    Progression setNewSponsorFormProgression(ContentChild childId, ContentChild parentId, SponsorFormProgressionStatus status);

    Progression setNewCourseProgression(ContentChild childId, ContentChild parentId, CourseProgressionStatus status);

    /**
     * Exams carry an int value alongside the status, where course and sponsor-form progressions
     * carry only a status.
     */
    Progression setNewExamProgression(ContentChild childId, ContentChild parentId, ExamProgressionStatus status, int value);

    Progression setNewCorrectionState(ContentChild childId, ContentChild parentId, CourseProgressionStatus progressionStatus);

    /**
     * The correction grade is a float, separate from the status set through setNewCorrectionState.
     */
    Progression setNewCorrectionGrade(ContentChild childId, ContentChild parentId, float grade);

    void addProgressionToSynchronize(Progression progression);

    /**
     * Lookup by context alone returns a list, while getProgressionForContent narrows to one
     * content within that context.
     */
    List<Progression> getProgressionForContext(ContentChild contextId);

    Progression getProgressionForContent(ContentChild contentId, ContentChild contextId);

    /**
     * Pending progressions are added one at a time but deleted as a batch.
     */
    void deleteProgressionToSynchronize(List<Progression> progressionList);

    void updateProgression(Progression progression);

    List<Progression> getProgressionToSynchronizeList();

    //endregion

    //region FORM

    void addFormToSynchronize(FormToSynchronize form);

    void deleteFormToSynchronize(FormToSynchronize form);

    List<FormToSynchronize> getFormToSynchronizeList();

    //endregion

    //region SPONSOR

    void addMultiSponsorToSynchronizeList(SponsorToSynchronize sponsorId);

    /**
     * Returns plain strings, although entries are added as SponsorToSynchronize objects.
     */
    List<String> getMultiSponsorToSynchronizeList();

    /**
     * Takes no argument, so it cannot target a single pending sponsor entry.
     */
    void removeMultiSponsorToSynchronizeList();

    //endregion

    //region PODCAST

    boolean isPodcasted(String contentId);

    List<Podcast> getPodcastList();

    void storeProdcast(List<Podcast> podcastList);

    void addPodcast(Podcast podcast);

    void removePodcast(Podcast podcast);

    void updatePodcastId(ApiPodcast apiPodcast);

    /**
     * Removes one pending podcast by content id, whereas deletePodcastToSynchronize below takes no
     * argument.
     */
    void removePodcastToSynchronize(String contentId);

    void deletePodcastToSynchronize();

    List<PodcastToSynchonize> getPodcastToSynchronizeList();

    //endregion

    void deleteStoredContent();

}

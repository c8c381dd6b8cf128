/*
 * Declares the storage contract for downloaded reference content: categories, media and their
 * files, posts, quizzes, questions, events, jobs, applications, sponsors, sponsor forms and user
 * goals. Most kinds follow the same pattern of storing a whole list, then fetching one item by
 * string id. Categories also answer questions about their children and about podcast and favorite
 * lists supplied by the caller. Media have two file locations, temporary and permanent, each with
 * its own delete operation.
 */
package com.jaldevan.balthazar.android.core.datasources.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;

import java.io.File;
import java.util.EnumSet;
import java.util.List;

/**
 * Besides storing and retrieval, the contract exposes parent lookup from a child id and a check
 * for whether anything is stored at all.
 */
public interface IStaticContentManager {

    /**
     * Takes no arguments and relates to the temporary file location served by
     * getTemporaryMediumFile and cleared by deleteTemporaryMediaFiles.
     */
    void storeTemporaryFilesAsMedia();

    //region CATEGORY

    void storeCategoryList(List<Category> categoryList);

    List<Category> getStoredCategories();

    Category getMenuCategory();

    Category getCategory(String categoryId);

    List<Category> getCategoriesInMenu();

    Category getFirstCategoryForContentType(ContentType contentType);

    /**
     * Answers two yes/no questions for one category in a single call; the Pair holds Boolean
     * objects, so callers unbox both values.
     */
    Pair<Boolean, Boolean> areCourseAndQuizAvailableInDiscipline(Category category);

    boolean canBePodcasted(Category category);

    /**
     * Derives categories from a podcast list supplied by the caller rather than from storage state
     * alone.
     */
    List<Category> getPodcastCategories(List<Podcast> podcasts);

    /**
     * Same shape as getPodcastCategories, driven by a favorite list.
     */
    List<Category> getFavoriteCategories(List<Favorite> favorites);

    //endregion

    //region CATEGORY CHILDREN

    int getNumberOfCoursesInCategory(Category category);

    int getNumberOfQuestionsInCategory(Category category);

    /**
     * Declared non-null, so callers may iterate the result without a null check; the EnumSet
     * selects which child types are included.
     */
    @NonNull
    List<Content> getCategoryChildren(Category category, EnumSet<ContentChildType> contentChildTypes);

    //endregion

    //region MEDIA

    List<Media> getStoredMedias();

    void storeMediaList(List<Media> mediaList);

    /**
     * List form of getMediumWithFile, pairing each Media with a File.
     */
    List<MediaWithFile> getMediaWithFileList(List<Media> mediaList);

    Media getMedium(String mediumId);

    MediaWithFile getMediumWithFile(Media media);

    /**
     * Each Media has two possible file locations; this one is the temporary location, and
     * getMediumFile returns the permanent one.
     */
    File getTemporaryMediumFile(Media media);

    File getMediumFile(Media media);

    /**
     * Clears the permanent media files; temporary files are cleared separately by
     * deleteTemporaryMediaFiles.
     */
    void deleteMediaFiles();

    void deleteTemporaryMediaFiles();

    //endregion

    //region POST

    List<Post> getStoredPosts();

    void storePostList(List<Post> storePostList);

    Post getPost(String postId);

    //endregion

    //region QUIZ

    void storeQuizList(List<Quiz> quizList);

    Quiz getQuiz(String quizId);

    //endregion

    //region QUESTION

    Question getQuestion(String questionId);

    void storeQuestionList(List<Question> questionList);

    /**
     * Accepts question entities from the network package directly, next to storeQuestionList,
     * which takes model Questions.
     */
    void storeApiQuestionList(List<ApiQuestion> apiQuestionList);

    //endregion

    //region EVENT

    Event getEvent(String eventId);

    void storeEventList(List<Event> eventList);

    //endregion

    //region JOB

    @Nullable
    Job getJob(@NonNull String jobId);

    /**
     * Declared nullable, so a null result is allowed and differs from an empty list; callers must
     * check before iterating.
     */
    @Nullable
    List<Job> getJobList();

    /**
     * Declared non-null, unlike getJobList, so the test questions of a job can be iterated
     * directly.
     */
    @NonNull
    List<Question> getJobTestQuestions(Job job);

    void storeJobList(List<Job> jobList);

    //endregion

    //region UTILS

    Content getContentParent(String mediaId, ContentChildType[] contentChildTypes);

    /**
     * Single-type overload of the lookup above, which accepts an array of allowed child types.
     */
    Content getContentParent(String mediaId, ContentChildType contentChildType);

    //endregion

    //region APPLICATION

    void storeApplicationList(List<ApplicationDescription> applicationList);

    ApplicationDescription getApplicationDescription(String applicationId);

    //endregion

    //region SPONSORS

    void storeSponsorList(List<Sponsor> sponsorList);

    Sponsor getSponsor(String sponsorId);

    /**
     * Multi-sponsors are stored as their own list, separate from the sponsors saved by
     * storeSponsorList and read by getSponsor.
     */
    void storeMultiSponsorList(List<Sponsor> sponsorList);

    List<Sponsor> getMultiSponsorList();

    //endregion

    //region SPONSORS FORM

    void storeSponsorFormList(List<SponsorForm> sponsorFormList);

    SponsorForm getSponsorForm(String sponsorFormId);

    //endregion

    //region GOALS

    void storeGoalList(List<UserGoal> goalList);

    /**
     * Returns the goals saved by storeGoalList.
     */
    List<UserGoal> getUserGoalList();

    //endregion

    //region DELETE

    void deleteStoredContent();

    /**
     * Check if the database has some stored data.
     *
     * @return true if some data are stored in the database.
     */
    boolean hasStoredContent();

    //endregion
}

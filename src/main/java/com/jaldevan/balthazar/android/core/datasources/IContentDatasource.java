/*
 * Declares the content layer the app reads and writes: the category tree, posts, quizzes,
 * questions, events, sponsors and their forms, favorites, podcasts, job tests and user goals,
 * along with the user's progression on each. Many reads come in two shapes: a synchronous one that
 * returns the value directly, and one that delivers it through a ContentCallback. Some progression
 * reads also have a batch form that takes a list of categories and answers with a HashMap. The
 * setNew..., add..., remove... and submit... methods return nothing.
 */
package com.jaldevan.balthazar.android.core.datasources;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyContentInProgress;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsGradeProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgressionType;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestResult;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.quiz.QuizContent;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormWithLogo;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorToSynchronize;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IContentDatasource extends IDatasource {

    //region SYNC
    /**
     * Invalidate the internal cache of all data read methods
     * @param synchronizationTarget used for filtering the target of invalidation
     */
    void invalidate(DataCallType synchronizationTarget);

    /**
     * Reset user progression on specific questions given a context category
     *
     * @param category
     * @param callback
     */
    void resetQuestionsInContext(Category category, ContentCallback<CategoryContentProgression> callback);

    /**
     * Reset user progress and notes on a specific job
     * @param jobId specific id of the job to reset
     */
    void resetQuestionsInJob(String jobId);
    //endregion

    //region CATEGORY
    /**
     * Get root category of menu tree
     * @param rootCallback
     */
    void getMenuCategory(ContentCallback<Category> rootCallback);

    /**
     * Delivers the list of menu categories, whereas getMenuCategory delivers only the root.
     */
    void getMenuCategories(ContentCallback<List<Category>> categoryCallback);

    /**
     * Takes the parent whose secondary menu entries are wanted and returns them as
     * CategoryWithIcon.
     */
    void getSecondaryMenuCategoriesWithIcon(Category parentCategory,
                                            ContentCallback<List<CategoryWithIcon>> categoryCallback);

    /**
     * The synchronous lookup has no nullability annotation, unlike getJob, so callers cannot rely
     * on either a null or a non-null result.
     */
    Category getCategory(String categoryId);

    void getCategory(String categoryId, ContentCallback<Category> categoryCallback);

    /**
     * The icon arrives as a File, so callers decode it themselves; the synchronous form is
     * declared further down.
     */
    void getCategoryIcon(Category category, ContentCallback<File> iconCallback);

    /***
     * Get first category corresponding to specified content type
     * @param type content type to look for
     * @param chapterCallback callback used to get the first category return from here
     */
    void getFirstCategoryForContentType(final ContentType type, final ContentCallback<Category> chapterCallback);

    /**
     * Finds and returns list of leaves, from different branches, which are not in same content set as category
     * @param category category to get leaves from
     * @param categoryCallback request callback with category list
     */
    void getCategoryLeavesSubcategories(Category category, ContentCallback<List<Category>> categoryCallback);

    /**
     * The getCategory...Children methods each narrow a category's children to one kind: plain
     * Content, quiz content, posts, posts with logos, events with logos, application descriptions
     * or sponsors.
     */
    void getCategoryChildren(Category category, final ContentCallback<List<Content>> categoryChildrenCallback);

    void getCategoryQuizChildren(Category category, final ContentCallback<List<QuizContent>> quizChildrenCallback);

    void getCategoryPostChildren(Category category, final ContentCallback<List<Post>> postChildrenCallback);

    /**
     * Unlike its neighbours, this takes a key string rather than a Category and answers with a
     * Pair of two Booleans.
     */
    void getCategoryPodcastStatus(String podcastCategoryKey, final ContentCallback<Pair<Boolean, Boolean>> callback);

    void getCategoryPostWithLogoChildren(Category category, final ContentCallback<List<PostWithLogo>> postWithLogoChildrenCallback);

    void getCategoryEventChildren(Category category, final ContentCallback<List<EventWithLogo>> eventChildrenCallback);

    @Nullable
    List<Job> getJobList();

    /**
     * The id must be non-null, but the result may be null.
     */
    @Nullable
    Job getJob(@NonNull final String categoryId);

    void getCategoryApplicationDescriptionChildren(Category category, final ContentCallback<List<ApplicationDescription>> categoryApplicationDescriptionCallback);

    /**
     * Get the list of category and subcategories with logos
     * @param category
     * @param categoryCallback
     */
    void getCategorySubcategoriesWithIcon(Category category, ContentCallback<List<CategoryWithIcon>> categoryCallback);

    /**
     * The callback form and the synchronous form below run the same subcategory query.
     */
    void getCategorySubcategories(Category category, ContentCallback<List<Category>> categoryCallback);

    List<Category> getCategorySubcategories(Category category);

    /**
     * Quiz progression comes in three shapes: synchronous for one category, callback for one
     * category, and a batched callback whose HashMap is keyed by String. Chapter course
     * progression below repeats the same pattern.
     */
    CategoryContentProgression getCategoryQuizProgression(Category category);

    void getCategoryQuizProgression(Category category,
                                    ContentCallback<CategoryContentProgression> contentCallback);

    void getCategoryQuizProgression(List<Category> categories,
                                    ContentCallback<HashMap<String, CategoryContentProgression>> contentCallback);

    CategoryContentProgression getChapterCourseProgression(Category category);

    void getChapterCourseProgression(Category category,
                                    ContentCallback<CategoryContentProgression> contentCallback);

    void getChapterCourseProgression(List<Category> categories,
                                    ContentCallback<HashMap<String, CategoryContentProgression>> contentCallback);
    /**
     * Get  number of questions in category (by counting questions from content and quiz inside likewise subcategories)
     * @param category category to count from
     * @param contentCallback request callback with questions count
     */
    void getNumberOfQuestionsInCategory(Category category, ContentCallback<Integer> contentCallback);

    /**
     * Exam and annals queries all take the annals category. This one yields a generic Progression,
     * while the grade query yields AnnalsGradeProgression.
     */
    void getExamProgression(Category annalsCategory, ContentCallback<Progression> contentCallback);

    void getProgressionForCategory(Category category, ContentCallback<List<Progression>> contentCallback);

    void getGradeProgressionForAnnals(Category annalsCategory, ContentCallback<AnnalsGradeProgression> contentCallback);

    void getProgressionForAnnalsDiscipline(Category annalsCategory, ContentCallback<CategoryContentProgression> contentCallback);
    /**
     * Synchronous counterpart of the callback form on the line above.
     */
    CategoryContentProgression getProgressionForAnnalsDiscipline(Category annalsCategory);

    /**
     * Get list of media from specific question */

    void getMedia(Question question, ContentCallback<List<MediaWithFile>> contentCallback);

    /**
     * Get list of media from specific quiz */

    void getMedia(Quiz quiz, ContentCallback<List<MediaWithFile>> mediaCallback);

    /**
     * Get list of media of correction from a post */
    void getMedia(Post post, ContentCallback<List<MediaWithFile>> contentCallback);

    File getCategoryIcon(Category category);

    /**
     * Finds a parent by the child's id, limited to one ContentChildType or, in the array overload,
     * to any of several. The synchronous form accepts only a single type.
     */
    void getCategoryParent(String categoryId, ContentChildType contentChildType, ContentCallback<Content> contentCallback);

    void getCategoryParent(String categoryId, ContentChildType[] contentChildTypes, ContentCallback<Content> contentCallback);

    Content getCategoryParent(String categoryId, ContentChildType contentChildType);

    /**
     * Sponsor children come in synchronous and callback forms, both with logos.
     */
    List<SponsorWithLogo> getCategorySponsorChildren(Category category);

    void getCategorySponsorChildren(Category category, ContentCallback<List<SponsorWithLogo>> sponsorChildrenCallback);

    CategoryWithIcon getCategoryWithIcon(String categoryWithIconId);

    CategoryWithIcon getParentCategoryWithIcon(String categoryWithIconId);

    /**
     * Every getParentDiscipline overload accepts null for its argument, so callers need not check
     * before calling. The return value carries no annotation.
     */
    Category getParentDiscipline(@Nullable Category category);

    Category getParentDiscipline(@Nullable Post post);

    Category getParentDiscipline(@Nullable Question question);

    Category getParentDiscipline(@Nullable Quiz quiz);

    Category getParentDiscipline(@Nullable Event event);

    void getStudyContentCategoryList(ContentCallback<List<Category>> contentCallback);

    /**
     * Three overloads: callback, synchronous, and a callback form that also takes a
     * forceQuizQuestionStrategy string.
     */
    void areCourseAndQuizAvailableInCategory(Category category,
                                             ContentCallback<CourseAndQuizAvailabilityCategoryWrapper> contentCallback);

    CourseAndQuizAvailabilityCategoryWrapper areCourseAndQuizAvailableInCategory(Category category);

    void areCourseAndQuizAvailableInCategory(Category category, String forceQuizQuestionStrategy,
                                             ContentCallback<CourseAndQuizAvailabilityCategoryWrapper> contentCallback);

    /**
     * Get the list of all podcasts
     */
    void getPodcastList(final ContentCallback<List<Category>> podcastListCallback);
    //endregion

    //region CONTENT
    Post getPost(String postId);

    /**
     * Posts, events, quizzes and questions each have a synchronous lookup by id and a callback
     * form. Events are returned with their logo in both forms.
     */
    void getPost(String postId, ContentCallback<Post> contentCallback);

    void getPostWithLogo(String postId, ContentCallback<PostWithLogo> contentCallback);

    EventWithLogo getEvent(String eventId);

    void getEvent(String eventId, ContentCallback<EventWithLogo> contentCallback);

    Quiz getQuiz(String quizId);

    void getQuiz(String quizId, ContentCallback<Quiz> contentCallback);

    Question getQuestion(String questionId);

    void getQuestion(String questionId, ContentCallback<Question> questionCallback);

    /**
     * The correction grade setter, the correction state setter and getCorrectionProgression all
     * take the correction post together with a quiz id. The grade is a float percentage.
     */
    void setNewCorrectionGrade(Post correction, String quizId, float gradePercentage);

    void setNewCorrectionState(Post correction, String quizId, CourseProgressionStatus courseProgressionStatus);

    /**
     * Takes the chapter category the course belongs to as well as the post.
     */
    void setNewCourseState(Post course, Category chapterCategory, CourseProgressionStatus courseProgressionStatus);

    void getCorrectionProgression(Post correction, String quizId, ContentCallback<Progression> contentCallback);

    /**
     * Set specific status to question in category
     * @param questionInQuiz question element (with statement, proposals and answers...)
     * @param category category in which question is
     * @param questionProgressionStatus question (not correction) status like neutral, anki status, ...
     * @param answerHistory answers that the user has checked from proposals
     */
    void setNewQuestionState(Question questionInQuiz,
                             Category category,
                             QuestionProgressionStatus questionProgressionStatus,
                             List<Integer> answerHistory);

    /**
     * Same as the overload above, but the question's parent is a ContentChild instead of a
     * Category.
     */
    void setNewQuestionState(Question questionInQuiz,
                             ContentChild questionParent,
                             QuestionProgressionStatus questionProgressionStatus,
                             List<Integer> answerHistory);

    /**
     * The question count travels with the exam status.
     */
    void setNewExamProgression(Category annalsCategory, ExamProgressionStatus examProgressionStatus, int questionCount);

    /**
     * Reads a question's progression in a given category, the counterpart of the Category overload
     * of setNewQuestionState.
     */
    void getQuestionProgression(Question question, Category category, ContentCallback<Progression> contentCallback);
    //endregion

    //region SPONSOR
    SponsorWithLogo getSponsor(String sponsorKey);

    void getSponsor(String sponsorKey, ContentCallback<SponsorWithLogo> sponsorCallback);

    /**
     * Answers synchronously with a plain boolean, with no callback.
     */
    boolean hasSponsor(String sponsorKey);

    void getSponsorForm(String formKey, ContentCallback<SponsorFormWithLogo> callback);

    /**
     * Answers arrive as a map from field name to an untyped Object value, along with the sponsor
     * key, the source type and the form key.
     */
    void submitSponsorForm(String sponsorKey, SponsorFormSourceType sourceType, String formKey, Map<String, Object> fieldsAndValues);

    // MultiSponsor
    List<SponsorWithLogo> getMultiSponsorList();

    /**
     * Takes a SponsorToSynchronize rather than a SponsorWithLogo, which is the type
     * getMultiSponsorList returns.
     */
    void addMultiSponsor(SponsorToSynchronize multiSponsor);

    /**
     * The sponsor key is a CharSequence here and in the callback form, but a String in
     * submitSponsorForm and setNewSponsorFormProgression.
     */
    SponsorFormProgression getProgressionForSponsorForm(CharSequence sponsorKey, SponsorFormSourceType sponsorFormSourceType, String formKey);

    void getProgressionForSponsorForm(CharSequence sponsorKey, SponsorFormSourceType sponsorFormSourceType, String formKey,
                                      ContentCallback<SponsorFormProgression> sponsorFormProgressionCallback);

    void setNewSponsorFormProgression(String sponsorKey, SponsorFormSourceType sourceType, String formKey, SponsorFormProgressionStatus status);

    /**
     * Takes no arguments and returns nothing, so its outcome is not reported to the caller.
     */
    void tryToSynchronizeMultiSponsorForm();



    //endregion

    //region NOTIFICATIONS
    void getUserGoalList(ContentCallback<List<UserGoal>> callback);

    /**
     * Takes only the goal progression type, with no goal or category.
     */
    void setNewGoalProgression(GoalProgressionType goalProgressionType);
    //endregion

    //region FAVORITE
    /***
     * Get favorite of my apps list*/
    List<Favorite> getFavoriteList();
    /***
     * Get favorite of category */

    void getCategoryFavoriteStatus(String currentCategoryId, String favParentCategoryId, ContentCallback<Boolean> callback);

    /**
     * Favorites are removed and added as whole Favorite objects, the same type getFavoriteList
     * returns.
     */
    void removeFavorite(Favorite favorite);

    void addFavorite(Favorite favorite);
    //endregion

    //region JOB_TEST
    @NonNull
    JobTestProgression getJobTestProgression(@NonNull Job jobCategory);

    /**
     * getJobTestProgression promises a non-null result for a Job. These two lookups by category
     * id, however, may return null.
     */
    @Nullable
    JobTestQuizProgression getJobTestQuizProgression(@NonNull String jobTestCategoryId);

    @Nullable
    JobTestResult getJobTestQuizResult(@NonNull String jobTestCategoryId);

    void addPodcast(Podcast podcast);
    void removePodcast(Podcast podcast);
    //endregion

    //region STUDY_CONTENT_IN_PROGRESS
    /**
     * Get the list of study content in progress
     */
    Map<StudyContentCategory, List<StudyContentInProgress>> getStudyContentInProgressList();

    /**
     * Callback form of the in-progress map, which groups items under their StudyContentCategory.
     */
    void getStudyContentInProgressList(final ContentCallback<Map<StudyContentCategory, List<StudyContentInProgress>>> studyContentInProgressListCallback);

    /**
     * Takes no DataCallType, unlike invalidate.
     */
    void invalidateStudyContentInProgressCache();
    //endregion
}

/*
 * Serves the app's content requests by combining a read-only catalog store (categories, posts,
 * quizzes, questions, media, sponsors, events, jobs), a per-user store (progressions, favorites,
 * podcasts, forms and sponsors waiting to be sent) and a network manager. Most callback-style
 * methods compute their result on the calling thread and invoke the callback before returning.
 * getPost can instead answer later from the network, and two progression methods and the
 * in-progress lookup run on an AsyncTask. Aggregate progress is computed by walking the category
 * tree recursively and counting the statuses that the user store keeps for each (content, context)
 * pair. Every progression write that goes through postOrPutProgression first clears the cached
 * in-progress map, then queues the progression and uploads the whole pending queue.
 */
package com.jaldevan.balthazar.android.core.datasources;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.AnnalsCorrectionInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithSubcategories;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.ContentWithMedia;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.QuestionChoice;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyContentInProgress;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsCorrectionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsGradeProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgressionType;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestResult;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestSkillResult;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.quiz.CompleteQuiz;
import com.jaldevan.balthazar.android.core.model.content.quiz.QuizContent;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;
import com.jaldevan.balthazar.android.core.model.form.FormType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormWithLogo;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorToSynchronize;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Read methods come in pairs: one returns a value directly, the other passes the same value to a
 * ContentCallback. Write methods hand changes to the user store and, where a progression comes
 * back, to the upload queue.
 */
public class ContentDatasource implements IContentDatasource {

    /**
     * Cache for the in-progress map. Null means "not computed yet" or "invalidated". Both
     * getStudyContentInProgressList variants fill it. invalidateStudyContentInProgressCache resets
     * it to null, and postOrPutProgression calls that reset on every progression write, so the
     * next read recomputes it from fresh progressions.
     */
    private Map<StudyContentCategory, List<StudyContentInProgress>> studyContentInProgressList;

    /**
     * Catalog source for categories, posts, quizzes, questions, media files, sponsors, events and
     * jobs. Every tree walk in this class reads children through getCategoryChildren on it.
     */
    private final IStaticContentManager contentManager;
    /**
     * User-specific state: progressions keyed by (content, context) pairs, favorites, podcasts,
     * and queues of forms, sponsors and progressions waiting to be sent.
     */
    private final IDynamicContentManager dynamicContentManager;

    /**
     * Used for the getPost fallback, the progression upload, form synchronization and cache
     * invalidation by data call type.
     */
    private final NetworkManager networkManager;

    /**
     * Read only by getPost, to decide whether the local catalog may be consulted first.
     */
    private final UserSessionManager userSessionManager;

    public ContentDatasource(IStaticContentManager staticContentManager, IDynamicContentManager dynamicContentManager, NetworkManager networkManager, UserSessionManager userSessionManager) {
        contentManager = staticContentManager;
        this.dynamicContentManager = dynamicContentManager;

        this.networkManager = networkManager;

        this.userSessionManager = userSessionManager;
    }

    @Override
    public void getMenuCategory(final ContentCallback<Category> callback) {
        // The callback runs synchronously on the calling thread, before this method returns.
        Category result = contentManager.getMenuCategory();
        callback.onContentRetrieved(result);
    }

    @Override
    public void getMenuCategories(final ContentCallback<List<Category>> menuCategoriesList) {
        final List<Category> categories = contentManager.getCategoriesInMenu();
        menuCategoriesList.onContentRetrieved(categories);
    }

    @Override
    public void getFirstCategoryForContentType(final ContentType contentType, final ContentCallback<Category> callback) {
        Category result = contentManager.getFirstCategoryForContentType(contentType);
        callback.onContentRetrieved(result);
    }

    @Override
    public void getCategory(String categoryId, final ContentCallback<Category> callback) {
        Category result = contentManager.getCategory(categoryId);
        callback.onContentRetrieved(result);
    }

    @Override
    public Category getCategory(String categoryId) {
        return contentManager.getCategory(categoryId);
    }

    @Override
    public void getCategoryChildren(final Category parentCategory, final ContentCallback<List<Content>> callback) {
        // allOf returns children of every child type, so the list mixes categories, posts,
        // quizzes, questions and other content in the store's order.
        List<Content> result = contentManager.getCategoryChildren(parentCategory, EnumSet.allOf(ContentChildType.class));
        callback.onContentRetrieved(result);
    }

    @Override
    public void getCategoryParent(String contentId, ContentChildType contentType, ContentCallback<Content> callback) {
        // The child type tells the store what kind of content the id belongs to, so the correct
        // parent relation can be looked up.
        Content result = contentManager.getContentParent(contentId, contentType);
        callback.onContentRetrieved(result);
    }

    @Override
    public Content getCategoryParent(String contentId, ContentChildType contentType) {
        return contentManager.getContentParent(contentId, contentType);
    }

    /**
     * Same lookup, but the content id may match any of the given child types.
     */
    @Override
    public void getCategoryParent(String contentId, ContentChildType[] contentTypes, ContentCallback<Content> callback) {
        Content result = contentManager.getContentParent(contentId, contentTypes);
        callback.onContentRetrieved(result);
    }

    /**
     * Climbs from a post to the nearest ancestor whose content type is DISCIPLINE. The post's
     * direct parent is checked first; if that parent is a category of another type, the Category
     * overload continues upward. A null post, a missing parent or a parent that is not a Category
     * gives null, because instanceof is false for null. Example: post -> chapter -> discipline
     * resolves the chapter here, then finds the discipline one level up.
     */
    @Override
    public Category getParentDiscipline(@Nullable Post post) {
        Category result = null;
        if (post != null) {
            // The POST child type makes the store look for the category that lists this id as a
            // post child.
            Content parent = contentManager.getContentParent(post.id(), ContentChildType.POST);
            if (parent instanceof Category) {
                Category parentCategory = (Category) parent;
                if (parentCategory.contentType() == ContentType.DISCIPLINE) {
                    result = parentCategory;
                } else {
                    // Let's check if the category has a parent discipline
                    result = getParentDiscipline(parentCategory);
                }
            }
        }
        return result;
    }

    /**
     * Same upward climb as the Post overload, starting from the category that lists this id as a
     * quiz child.
     */
    @Override
    public Category getParentDiscipline(@Nullable Quiz quiz) {
        Category result = null;
        if (quiz != null) {
            Content parent = contentManager.getContentParent(quiz.id(), ContentChildType.QUIZ);
            if (parent instanceof Category) {
                Category parentCategory = (Category) parent;
                if (parentCategory.contentType() == ContentType.DISCIPLINE) {
                    result = parentCategory;
                } else {
                    // Let's check if the category has a parent discipline
                    result = getParentDiscipline(parentCategory);
                }
            }
        }
        return result;
    }

    /**
     * Same upward climb as the Post overload, starting from the category that lists this id as a
     * question child.
     */
    @Override
    public Category getParentDiscipline(@Nullable final Question question) {
        Category result = null;
        if (question != null) {
            Content parent = contentManager.getContentParent(question.id(), ContentChildType.QUESTION);
            if (parent instanceof Category) {
                Category parentCategory = (Category) parent;
                if (parentCategory.contentType() == ContentType.DISCIPLINE) {
                    result = parentCategory;
                } else {
                    // Let's check if the category has a parent discipline
                    result = getParentDiscipline(parentCategory);
                }
            }
        }
        return result;
    }

    /**
     * Same upward climb as the Post overload, starting from the category that lists this id as an
     * event child.
     */
    @Override
    public Category getParentDiscipline(@Nullable Event event) {
        Category result = null;
        if (event != null) {
            Content parent = contentManager.getContentParent(event.id(), ContentChildType.EVENT);
            if (parent instanceof Category) {
                Category parentCategory = (Category) parent;
                if (parentCategory.contentType() == ContentType.DISCIPLINE) {
                    result = parentCategory;
                } else {
                    // Let's check if the category has a parent discipline
                    result = getParentDiscipline(parentCategory);
                }
            }
        }
        return result;
    }

    /**
     * Recursive step shared by every overload. The category passed in is not tested itself; only
     * its ancestors are. So starting from a discipline returns an enclosing discipline, if there
     * is one. The recursion stops when a DISCIPLINE parent is found, or when the parent is null or
     * is not a Category. In that case null is returned.
     */
    @Override
    public Category getParentDiscipline(@Nullable Category category) {
        Category result = null;
        if (category != null) {
            // Goes through the public overload, which reads the same store, using CATEGORY as the
            // child type.
            Content parent = getCategoryParent(category.id(),ContentChildType.CATEGORY);
            if (parent instanceof Category) {
                Category parentCategory = (Category) parent;
                if (parentCategory.contentType() == ContentType.DISCIPLINE) {
                    result = parentCategory;
                } else {
                    // Let's check if the category has a parent discipline
                    result = getParentDiscipline(parentCategory);
                }
            }
        }
        return result;
    }

    @Override
    public void getCategorySubcategories(final Category parentCategory, final ContentCallback<List<Category>> contentCallback) {
        // Only direct CATEGORY children; deeper levels are not included.
        List<Category> subcategories = getCategorySubcategoryListInternal(parentCategory);
       contentCallback.onContentRetrieved(subcategories);
    }

    @Override
    public List<Category> getCategorySubcategories(Category parentCategory) {
        List<Category> subcategories = getCategorySubcategoryListInternal(parentCategory);
        return subcategories;
    }

    /**
     * Wraps each direct subcategory with its icon media. A null list gives an empty result, and
     * null entries are skipped, so the result never holds null elements.
     */
    @Override
    public void getCategorySubcategoriesWithIcon(Category parentCategory, ContentCallback<List<CategoryWithIcon>> contentCallback) {
        List<Category> subcategories = getCategorySubcategoryListInternal(parentCategory);
        List<CategoryWithIcon> result = new ArrayList<>();
        if (subcategories != null) {
            int subcategoriesSize = subcategories.size();
            for (int i = 0; i < subcategoriesSize; i++) {
                Category category = subcategories.get(i);
                if (category != null) {
                    CategoryWithIcon categoryWithIcon = createCategoryWithIcon(category);
                    result.add(categoryWithIcon);
                }
            }
        }

        contentCallback.onContentRetrieved(result);
    }

    /**
     * Builds a flat menu from the direct subcategories. A HEADER category is kept only when it has
     * at least one subcategory, and is then followed right away by those subcategories. Every
     * other category is kept as it is. Example: [A, H1(B, C), H2()] becomes [A, H1, B, C]. Only
     * one level is expanded, so a header nested inside a header is appended without expansion.
     */
    @Override
    public void getSecondaryMenuCategoriesWithIcon(Category parentCategory, ContentCallback<List<CategoryWithIcon>> contentCallback) {
        List<Category> childCategories = getCategorySubcategoryListInternal(parentCategory);
        List<Category> allCategories = new ArrayList<>();
        List<CategoryWithIcon> result = new ArrayList<>();
        // The child list is iterated without a null check, so the store must return a non-null
        // list here.
        for (Category category: childCategories) {
            if (category.contentType() == ContentType.HEADER) {
                List<Category> nestedCategories = getCategorySubcategoryListInternal(category);
                if (nestedCategories.size() > 0) {
                    allCategories.add(category);
                    allCategories.addAll(nestedCategories);
                }
            } else {
                allCategories.add(category);
            }
        }

        // Icons are resolved only after flattening, so headers and their nested categories each
        // get their own icon wrapper.
        for (Category category: allCategories) {
            CategoryWithIcon categoryWithIcon = createCategoryWithIcon(category);
            result.add(categoryWithIcon);
        }
        contentCallback.onContentRetrieved(result);
    }

    @Override
    public void getStudyContentCategoryList(ContentCallback<List<Category>> callback) {
        // The menu category is the root from which study content (course-and-quiz, annals, exam,
        // testing) is collected.
        Category menuCategory = contentManager.getMenuCategory();
        List<Category> result = getStudyContentCategoryListInternal(menuCategory);
        callback.onContentRetrieved(result);
    }

    @Override
    public void getStudyContentInProgressList(final ContentCallback<Map<StudyContentCategory, List<StudyContentInProgress>>> callback) {
        // On a cache miss the map is computed on a background thread. It is written to the field
        // in onPostExecute, on the main thread, before the callback runs. Each call made before
        // the first task finishes starts its own task, and the last one to finish fills the cache.
        if (studyContentInProgressList == null) {
            // Computed in background, then cached
            new AsyncTask<Void, Void, Map<StudyContentCategory, List<StudyContentInProgress>>>() {
                @Override
                protected Map<StudyContentCategory, List<StudyContentInProgress>> doInBackground(Void... params) {
                    return getStudyContentInProgressListInternal();
                }

                @Override
                protected void onPostExecute(Map<StudyContentCategory, List<StudyContentInProgress>> categoryListMap) {
                    studyContentInProgressList = categoryListMap;
                    callback.onContentRetrieved(categoryListMap);
                }
            }.execute();
        } else {
            // On a cache hit the callback runs synchronously with the cached map.
            callback.onContentRetrieved(studyContentInProgressList);
        }
    }

    @Override
    public Map<StudyContentCategory, List<StudyContentInProgress>> getStudyContentInProgressList() {
        // This variant computes on the calling thread and shares the same cache as the
        // asynchronous variant.
        if (studyContentInProgressList == null) {
            studyContentInProgressList = getStudyContentInProgressListInternal();
        }
        return studyContentInProgressList;
    }

    @Override
    public void getCategoryLeavesSubcategories(final Category parentCategory, final ContentCallback<List<Category>> callback) {
        // Result order follows a depth-first walk of the tree; see
        // getCategoryLeavesSubcategoriesInternal.
        List<Category> result = getCategoryLeavesSubcategoriesInternal(parentCategory);
        callback.onContentRetrieved(result);
    }

    @Override
    public void areCourseAndQuizAvailableInCategory(Category category, ContentCallback<CourseAndQuizAvailabilityCategoryWrapper> callback) {
        callback.onContentRetrieved(areCourseAndQuizAvailableInCategory(category));
    }

    @Override
    public CourseAndQuizAvailabilityCategoryWrapper areCourseAndQuizAvailableInCategory(Category category) {
        // The pair's first and second values are passed on, in that order, as the first two
        // availability flags of the wrapper.
        Pair<Boolean,Boolean> areCourseAndQuizAvailable = contentManager.areCourseAndQuizAvailableInDiscipline(category);
        boolean disciplineCanBePodcasted = contentManager.canBePodcasted(category);
        boolean isDisciplinePodcasted = dynamicContentManager.isPodcasted(category.id());
        // This variant does not look up favorites; the favorite flag is passed as false.
        return CourseAndQuizAvailabilityCategoryWrapper.create(category, areCourseAndQuizAvailable.first, areCourseAndQuizAvailable.second, disciplineCanBePodcasted, isDisciplinePodcasted, false);
    }

    /**
     * The contentType string is used only for the favorite lookup, together with the category id.
     */
    @Override
    public void areCourseAndQuizAvailableInCategory(Category category, String contentType, ContentCallback<CourseAndQuizAvailabilityCategoryWrapper> callback) {
        Pair<Boolean,Boolean> areCourseAndQuizAvailable = contentManager.areCourseAndQuizAvailableInDiscipline(category);
        boolean disciplineCanBePodcasted = contentManager.canBePodcasted(category);
        boolean isDisciplinePodcasted = dynamicContentManager.isPodcasted(category.id());
        boolean isFavorite = dynamicContentManager.isFavorite(category.id(), contentType);
        callback.onContentRetrieved(CourseAndQuizAvailabilityCategoryWrapper.create(category, areCourseAndQuizAvailable.first, areCourseAndQuizAvailable.second, disciplineCanBePodcasted, isDisciplinePodcasted, isFavorite));
    }

    @Override
    public void getCategoryPostChildren(Category parentCategory, ContentCallback<List<Post>> callback) {
        // The double cast through raw List is unchecked. It relies on the store returning only
        // Post items for the POST filter; a wrong element type would fail with ClassCastException
        // only when read as a Post.
        List<Post> postChildren = (List<Post>) (List) contentManager.getCategoryChildren(parentCategory, EnumSet.of(ContentChildType.POST));
        callback.onContentRetrieved(postChildren);
    }

    @Override
    public void getCategoryPostWithLogoChildren(Category parentCategory, ContentCallback<List<PostWithLogo>> callback) {
        // The list is read without a null check. createPostWithLogo returns null for a null post,
        // so a null entry in the source list becomes a null entry in the result.
        List<Post> postChildren = (List<Post>) (List) contentManager.getCategoryChildren(parentCategory, EnumSet.of(ContentChildType.POST));
        int postChildrenSize = postChildren.size();
        List<PostWithLogo> result = new ArrayList<>(postChildrenSize);
        for (int i = 0; i < postChildrenSize; i++) {
            Post post = postChildren.get(i);
            PostWithLogo postWithLogo = createPostWithLogo(post);
            result.add(postWithLogo);
        }
        callback.onContentRetrieved(result);
    }

    @Override
    public void getCategorySponsorChildren(Category parentCategory, ContentCallback<List<SponsorWithLogo>> callback) {
        // Delegates to the direct overload, so both give the same wrapped list.
        callback.onContentRetrieved(getCategorySponsorChildren(parentCategory));
    }

    @Override
    public List<SponsorWithLogo> getCategorySponsorChildren(Category parentCategory) {
        // Unchecked cast as in the other typed child lookups; each sponsor is then paired with its
        // first media item as a logo.
        List<Sponsor> sponsorChildren = (List<Sponsor>) (List) contentManager.getCategoryChildren(parentCategory, EnumSet.of(ContentChildType.SPONSOR));
        int sponsorChildrenSize = sponsorChildren.size();
        List<SponsorWithLogo> result = new ArrayList<>(sponsorChildrenSize);
        for (int i = 0; i < sponsorChildrenSize; i++) {
            Sponsor sponsor = sponsorChildren.get(i);
            SponsorWithLogo sponsorWithLogo = createSponsorWithLogo(sponsor);
            result.add(sponsorWithLogo);
        }
        return result;
    }


    @Override
    public void getCategoryEventChildren(Category parentCategory, ContentCallback<List<EventWithLogo>> callback) {
        // Same pattern as the sponsor lookup: each event is paired with the logo found by getLogo.
        List<Event> eventChildren = (List<Event>) (List) contentManager.getCategoryChildren(parentCategory, EnumSet.of(ContentChildType.EVENT));
        int eventChildrenSize = eventChildren.size();
        List<EventWithLogo> result = new ArrayList<>(eventChildrenSize);
        for (int i = 0; i < eventChildrenSize; i++) {
            Event event = eventChildren.get(i);
            EventWithLogo eventWithLogo = createEventWithLogo(event);
            result.add(eventWithLogo);
        }
        callback.onContentRetrieved(result);
    }

    @Override
    public void getCategoryApplicationDescriptionChildren(Category parentCategory, ContentCallback<List<ApplicationDescription>> callback) {
        // Returned as stored, without wrapping, cast the same unchecked way.
        List<ApplicationDescription> children = (List<ApplicationDescription>) (List) contentManager.getCategoryChildren(parentCategory, EnumSet.of(ContentChildType.CATALOG_APPLICATION));
        callback.onContentRetrieved(children);
    }

    /**
     * The local catalog is consulted only for a logged-in user. When the user is logged out, or
     * the post is not found locally, the post is fetched through the network. The callback can
     * therefore run synchronously or later from the network callback.
     */
    @Override
    public void getPost(String postId, final ContentCallback<Post> callback) {
        Post post = null;
        if (userSessionManager.isLoggedIn()) {
            post = contentManager.getPost(postId);
        }
        if (post != null) {
            callback.onContentRetrieved(post);
        } else {
            networkManager.getPost(postId, new NetworkCallback<Post>() {
                @Override
                public void onSuccess(Post response) {
                    callback.onContentRetrieved(response);

                }

                @Override
                public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
                    // A network error is reported as a null post; the error itself is not passed
                    // on.
                    callback.onContentRetrieved(null);
                }
            });
        }
    }

    /**
     * Unlike the callback variant, this one never uses the network and ignores the login state.
     */
    @Override
    public Post getPost(String postId) {
        return contentManager.getPost(postId);
    }

    @Override
    public void getPostWithLogo(String postId, ContentCallback<PostWithLogo> callback) {
        // No network fallback: an unknown id gives a null post, and createPostWithLogo turns that
        // into a null callback value.
        Post post = contentManager.getPost(postId);
        callback.onContentRetrieved(createPostWithLogo(post));
    }

    @Override
    public void getCategoryQuizChildren(Category parentCategory, ContentCallback<List<QuizContent>> callback) {
        // Nested categories are flattened and quizzes are expanded into CompleteQuiz objects; see
        // getCategoryQuizChildrenInternal.
        List<QuizContent> result = getCategoryQuizChildrenInternal(parentCategory);
        callback.onContentRetrieved(result);
    }

    @Override
    public void getCategoryIcon(Category category, ContentCallback<File> iconCallback) {
        iconCallback.onContentRetrieved(getCategoryIcon(category));
    }

    /**
     * Returns null when the category has no icon reference or when the referenced medium is not in
     * the store.
     */
    @Override
    public File getCategoryIcon(Category category) {
        File iconFile = null;
        MediaWithFile iconMedia = getCategoryIconInternal(category);
        if (iconMedia != null) {
            iconFile = iconMedia.mediaFile();
        }
        return iconFile;
    }

    @Override
    public void getQuestion(String questionId, ContentCallback<Question> callback) {
        Question result = contentManager.getQuestion(questionId);
        callback.onContentRetrieved(result);
    }

    @Override
    public Question getQuestion(String questionId) {
        return contentManager.getQuestion(questionId);
    }


    @Override
    public void getQuiz(String quizId, ContentCallback<Quiz> callback) {
        Quiz result = contentManager.getQuiz(quizId);
        callback.onContentRetrieved(result);
    }

    @Override
    public Quiz getQuiz(String quizId) {
        return contentManager.getQuiz(quizId);
    }

    private void getMedia(ContentWithMedia content, ContentCallback<List<MediaWithFile>> callback) {
        List<MediaWithFile> result = new ArrayList<>();
        callback.onContentRetrieved(result);
    }

    /**
     * Resolves each media reference of the post to a stored medium and its file, keeping the order
     * of mediaList. References with no medium in the store are dropped. Example: three references
     * with one unknown id give two results. mediaList must be non-null.
     */
    @Override
    public void getMedia(Post post, ContentCallback<List<MediaWithFile>> callback) {
        List<MediaWithFile> result = new ArrayList<>();

        List<ContentChild> mediaList = post.mediaList();
        int mediaListSize = mediaList.size();
        for ( int i = 0; i < mediaListSize; i++) {
            ContentChild mediaChild = mediaList.get(i);
            String mediaId = mediaChild.id();
            Media medium = contentManager.getMedium(mediaId);
            if (medium != null) {
                // The file is looked up per medium; the medium is kept with whatever file the
                // store returns.
                File mediumFile = contentManager.getMediumFile(medium);
                MediaWithFile mediaWithFile = MediaWithFile.create(medium, mediumFile);
                result.add(mediaWithFile);
            }
        }

        callback.onContentRetrieved(result);
    }

    /**
     * Same resolution as the Post overload, applied to the question's media references.
     */
    @Override
    public void getMedia(Question question, ContentCallback<List<MediaWithFile>> callback) {
        List<MediaWithFile> result = new ArrayList<>();
        List<ContentChild> mediaList = question.mediaList();
        int mediaListSize = mediaList.size();
        for ( int i = 0; i < mediaListSize; i++) {
            ContentChild mediaChild = mediaList.get(i);
            String mediaId = mediaChild.id();
            Media medium = contentManager.getMedium(mediaId);
            if (medium != null) {
                File mediumFile = contentManager.getMediumFile(medium);
                MediaWithFile mediaWithFile = MediaWithFile.create(medium, mediumFile);
                result.add(mediaWithFile);
            }
        }

        callback.onContentRetrieved(result);
    }

    /**
     * Same resolution as the Post overload, applied to the quiz's media references.
     */
    @Override
    public void getMedia(Quiz quiz, ContentCallback<List<MediaWithFile>> callback) {
        List<MediaWithFile> result = new ArrayList<>();
        List<ContentChild> mediaList = quiz.mediaList();
        int mediaListSize = mediaList.size();
        for ( int i = 0; i < mediaListSize; i++) {
            ContentChild mediaChild = mediaList.get(i);
            String mediaId = mediaChild.id();
            Media medium = contentManager.getMedium(mediaId);
            if (medium != null) {
                File mediumFile = contentManager.getMediumFile(medium);
                MediaWithFile mediaWithFile = MediaWithFile.create(medium, mediumFile);
                result.add(mediaWithFile);
            }
        }

        callback.onContentRetrieved(result);
    }


    @Override
    public void getSponsor(String sponsorId, ContentCallback<SponsorWithLogo> callback) {
        Sponsor sponsor = contentManager.getSponsor(sponsorId);
        // An unknown sponsor id gives a null callback value, because createSponsorWithLogo returns
        // null for a null sponsor.
        callback.onContentRetrieved(createSponsorWithLogo(sponsor));
    }

    /**
     * Existence check only; no logo lookup is done.
     */
    @Override
    public boolean hasSponsor(String sponsorId) {
        Sponsor sponsor = contentManager.getSponsor(sponsorId);
        return sponsor != null;
    }

    @Override
    public List<SponsorWithLogo> getMultiSponsorList() {
        // A null list from the store gives an empty result instead of null.
        List<Sponsor> items = contentManager.getMultiSponsorList();
        List<SponsorWithLogo> result = new ArrayList<>();
        if (items != null) {
            for (Sponsor sponsor : items) {
                SponsorWithLogo sponsorWithLogo = createSponsorWithLogo(sponsor);
                result.add(sponsorWithLogo);
            }
        }
        return result;
    }

    @Override
    public SponsorWithLogo getSponsor(String sponsorId) {
        // Null for an unknown id, as in the callback variant.
        return createSponsorWithLogo(contentManager.getSponsor(sponsorId));
    }

    @Override
    public void getEvent(String eventId, ContentCallback<EventWithLogo> callback) {
        Event event = contentManager.getEvent(eventId);
        // An unknown event id gives a null callback value.
        callback.onContentRetrieved(createEventWithLogo(event));
    }

    @Override
    public EventWithLogo getEvent(String eventId) {
        return createEventWithLogo(contentManager.getEvent(eventId));
    }

    @Override
    public void getUserGoalList(ContentCallback<List<UserGoal>> callback) {
        // Passed through unchanged from the catalog store.
        callback.onContentRetrieved(contentManager.getUserGoalList());
    }

    @Override
    public void getSponsorForm(String sponsorFormId, ContentCallback<SponsorFormWithLogo> callback) {
        // An unknown form id gives a null callback value.
        SponsorForm sponsorForm = contentManager.getSponsorForm(sponsorFormId);
        callback.onContentRetrieved(createSponsorFormWithLogo(sponsorForm));
    }

    /**
     * Sends nothing when the form id is empty. Otherwise the values are enriched, queued in the
     * user store and a synchronization attempt is started right away.
     */
    @Override
    public void submitSponsorForm(String sponsorFormId, SponsorFormSourceType sourceType, String sourceId, Map<String, Object> formValues) {
        if (!TextUtils.isEmpty(sponsorFormId)) {
            if (formValues == null) {
                // Lets a caller submit a form with no fields; the two keys below are still sent.
                formValues = new ArrayMap<>();
            }
            // When the caller passed a map, that same map is modified: the "sponsorForm" and
            // "source" keys are added to it.
            formValues.put("sponsorForm", sponsorFormId);
            // Capacity 2 matches the two entries, "type" and "id", put into the nested source
            // object.
            Map<String, String> sourceObject = new ArrayMap<>(2);
            sourceObject.put("type", sourceType.apiValue());
            sourceObject.put("id", sourceId);
            formValues.put("source", sourceObject);

            // The form goes into the pending queue before the sync call, which is then handed the
            // same user store that now holds it.
            dynamicContentManager.addFormToSynchronize(FormToSynchronize.create(sponsorFormId, FormType.SPONSOR, formValues));

            FormUtils.tryToSynchronizeForms(dynamicContentManager, networkManager, null);
        }
    }

    @Override
    public void getProgressionForCategory(Category category, ContentCallback<List<Progression>> callback) {
        List<Progression> progressionForCategory = getProgressionForCategoryInternal(category);
        // Guards the callback against a null list; the callback always receives a list, possibly
        // empty.
        if (progressionForCategory == null) {
            progressionForCategory = new ArrayList<>();
        }
        callback.onContentRetrieved(progressionForCategory);

    }

    @Override
    public void getCategoryQuizProgression(final Category parentCategory, final ContentCallback<CategoryContentProgression> callback) {
        // Counting walks the whole subtree and reads many progressions, so it runs on an
        // AsyncTask. The callback runs on the main thread in onPostExecute. The category is passed
        // as a task parameter, and an empty parameter array gives a null result.
        new AsyncTask<Category, Void, CategoryContentProgression>() {
            @Override
            protected CategoryContentProgression doInBackground(Category... parameters) {
                CategoryContentProgression result = null;
                if (parameters != null && parameters.length != 0) {
                    result = getCategoryQuizProgressionInternal(parameters[0]);
                }
                return result;
            }

            @Override
            protected void onPostExecute(CategoryContentProgression categoryContentProgression) {
                callback.onContentRetrieved(categoryContentProgression);
            }
        }.execute(parentCategory);
    }

    @Override
    public CategoryContentProgression getCategoryQuizProgression(Category chapter) {
        // Synchronous counterpart; it runs the same walk on the calling thread.
        return getCategoryQuizProgressionInternal(chapter);
    }

    @Override
    public void getCategoryQuizProgression(final List<Category> chapters, final ContentCallback<HashMap<String, CategoryContentProgression>> callback) {
        // The task uses the raw List type, so assigning params[0] to List<Category> is unchecked.
        // The result map is keyed by category id.
        new AsyncTask<List, Void, HashMap<String, CategoryContentProgression>>() {
            @Override
            protected final HashMap<String, CategoryContentProgression> doInBackground(List... params) {
                HashMap<String, CategoryContentProgression> result = null;
                if (params != null && params.length != 0) {
                    List<Category> p = params[0];
                    result = getCategoryQuizProgressionInternal(p);
                }
                return result;
            }

            @Override
            protected void onPostExecute(HashMap<String, CategoryContentProgression> result) {
                callback.onContentRetrieved(result);
            }
        }.execute(chapters);
    }

    @Override
    public void getChapterCourseProgression(Category chapter, ContentCallback<CategoryContentProgression> callback) {
        // Runs synchronously; only the chapter's direct posts are counted.
        CategoryContentProgression progression = getChapterCourseProgressionInternal(chapter);
        callback.onContentRetrieved(progression);
    }

    @Override
    public CategoryContentProgression getChapterCourseProgression(Category category) {
        return getChapterCourseProgressionInternal(category);
    }

    @Override
    public void getChapterCourseProgression(List<Category> categories, ContentCallback<HashMap<String, CategoryContentProgression>> callback) {
        // Keyed by category id; if two categories share an id, the later entry overwrites the
        // earlier one.
        HashMap<String, CategoryContentProgression> progression = new HashMap<>();
        for (Category category : categories) {
            progression.put(category.id(), getChapterCourseProgressionInternal(category));
        }
        callback.onContentRetrieved(progression);
    }

    @Override
    public void getQuestionProgression(Question question, Category categoryContext, ContentCallback<Progression> callback) {
        // A question's progression is stored per category context, so the same question can have
        // different progress in different categories.
        getProgressionForContent(ContentChild.create(question), ContentChild.create(categoryContext), callback);
    }

    @Override
    public void getCorrectionProgression(Post correction, String annalsContextId, ContentCallback<Progression> callback) {
        // The annals context is rebuilt from its id with the CATEGORY child type, matching
        // setNewCorrectionState and setNewCorrectionGrade.
        getProgressionForContent(ContentChild.create(correction), ContentChild.create(annalsContextId, ContentChildType.CATEGORY), callback);
    }

    @Override
    public void getExamProgression(Category examCategory, ContentCallback<Progression> callback) {
        // An exam progression uses the exam category as both content and context.
        // setNewExamProgression and the in-progress scan use the same pairing.
        getProgressionForContent(ContentChild.create(examCategory), ContentChild.create(examCategory), callback);
    }

    /**
     * Sums grades over the corrections of one annals. Only the first subcategory is read, as the
     * correction list. maxGrade adds the maximum of every post that has correction info. grade
     * adds only the corrections that have a grade stored. Both stay null until the first value is
     * added. Example: maxima 5, 5 and 10 with grades 4 and 3 give maxGrade 20, grade 7, and
     * completed false, because 2 of 3 are graded.
     */
    @Override
    public void getGradeProgressionForAnnals(Category annalsCategory, ContentCallback<AnnalsGradeProgression> callback) {
        List<Category> categoryChildren = getCategorySubcategoryListInternal(annalsCategory);
        Float grade = null;
        Float maxGrade = null;
        int numberOfCorrectionToGrade = 0;
        int numberOfCorrectionGraded = 0;

        if (categoryChildren.size() > 0) {
            ContentChild annalsContext = ContentChild.create(annalsCategory);
            Category correctionCategory = categoryChildren.get(0);
            List<Post> correctionList = (List<Post>) (List) contentManager.getCategoryChildren(correctionCategory, EnumSet.of(ContentChildType.POST));
            int correctionListSize = correctionList.size();
            for (int i = 0; i < correctionListSize; i++) {
                Post correction = correctionList.get(i);
                if (correction != null) {
                    AnnalsCorrectionInfo correctionInfo = correction.annalsCorrectionInfo();
                    if (correctionInfo != null) {
                        // Starting from null lets the caller tell "nothing gradable" (null) apart
                        // from a total of zero.
                        if (maxGrade == null) {
                            maxGrade = 0f;
                        }
                        maxGrade += correctionInfo.maxGrade();

                        ++numberOfCorrectionToGrade;

                        // Progression is looked up under the annals category as context, not under
                        // the correction-list subcategory.
                        Progression progressionForCorrection = dynamicContentManager.getProgressionForContent(ContentChild.create(correction), annalsContext);
                        if (progressionForCorrection instanceof AnnalsCorrectionProgression) {
                            Float currentCorrectionGrade = ((AnnalsCorrectionProgression) progressionForCorrection).grade();
                            if (currentCorrectionGrade != null) {
                                if (grade == null) {
                                    grade = 0f;
                                }
                                grade += currentCorrectionGrade;
                                ++numberOfCorrectionGraded;
                            }
                        }
                    }
                }
            }
        }

        // Completed only when at least one correction is gradable and every gradable one has a
        // grade; an annals with no gradable correction is never completed.
        callback.onContentRetrieved(AnnalsGradeProgression.create(numberOfCorrectionToGrade > 0 && numberOfCorrectionGraded == numberOfCorrectionToGrade, grade, maxGrade));

    }

    @Override
    public void getProgressionForAnnalsDiscipline(Category annalsDiscipline, ContentCallback<CategoryContentProgression> callback) {
        callback.onContentRetrieved(getProgressionForAnnalsDiscipline(annalsDiscipline));
    }

    /**
     * Counts how many annals under a discipline are completed. Each CATEGORY child is one annals,
     * and its first subcategory holds the correction posts. An annals with no subcategory counts
     * in the total but can never count as completed. The incorrect count is always 0.
     */
    @Override
    public CategoryContentProgression getProgressionForAnnalsDiscipline(Category annalsDiscipline) {
        List<Content> categoryChildren = contentManager.getCategoryChildren(annalsDiscipline, EnumSet.of(ContentChildType.CATEGORY));
        int numberOfAnnalsTotal = categoryChildren.size(); // Each annals is a category
        int numberOfAnnalsCompleted = 0;

        for (int i = 0; i < numberOfAnnalsTotal; i++) {
            // The cast relies on the CATEGORY filter returning only Category objects.
            Category annals = (Category) categoryChildren.get(i);
            // The first subcategory of each annals contains the list of corrections
            List<Content> annalsChildren = contentManager.getCategoryChildren(annals, EnumSet.of(ContentChildType.CATEGORY));
            if (annalsChildren.size() > 0) {
                Category correctionListCategory = (Category) annalsChildren.get(0);
                List<Content> correctionList = contentManager.getCategoryChildren(correctionListCategory, EnumSet.of(ContentChildType.POST));
                int numberOfCorrection = correctionList.size();
                int numberOfCorrectionRead = 0;
                int numberOfCorrectionToGrade = 0;
                int numberOfCorrectionGraded = 0;

                for (int j = 0; j < numberOfCorrection; j++) {
                    // The cast relies on the POST filter returning only Post objects.
                    Post currentCorrection = ((Post) correctionList.get(j));

                    if (currentCorrection.annalsCorrectionInfo() != null) {
                        ++numberOfCorrectionToGrade;
                    }

                    // The context is the annals itself, matching the context used when correction
                    // state and grades are written.
                    ContentChild annalsContext = ContentChild.create(annals);
                    Progression progressionForCorrection = dynamicContentManager.getProgressionForContent(ContentChild.create(currentCorrection), annalsContext);
                    if (progressionForCorrection != null && progressionForCorrection instanceof AnnalsCorrectionProgression) {
                        if (CourseProgressionStatus.READ.equals(((AnnalsCorrectionProgression) progressionForCorrection).status())) {
                            ++numberOfCorrectionRead;
                        }
                        if (((AnnalsCorrectionProgression) progressionForCorrection).grade() != null){
                            ++numberOfCorrectionGraded;
                        }
                    }
                }
                // Completed when all corrections have been read, or when all gradable corrections have been graded
                if (numberOfCorrection > 0 && ((numberOfCorrectionRead == numberOfCorrection) || ((numberOfCorrectionToGrade > 0)  &&(numberOfCorrectionGraded == numberOfCorrectionToGrade)))) {
                    ++numberOfAnnalsCompleted;
                }
            }
        }

        return CategoryContentProgression.create(annalsDiscipline, numberOfAnnalsCompleted, 0, numberOfAnnalsTotal);
    }

    @Override
    public void getProgressionForSponsorForm(CharSequence sponsorId, SponsorFormSourceType sourceType, String sourceId, ContentCallback<SponsorFormProgression> callback) {
        callback.onContentRetrieved(getProgressionForSponsorForm(sponsorId, sourceType, sourceId));
    }

    /**
     * Returns null when the id is empty, when no progression is stored, or when the stored
     * progression is of another type. In that last case the instanceof test fails and result stays
     * null.
     */
    @Override
    public SponsorFormProgression getProgressionForSponsorForm(CharSequence sponsorId, SponsorFormSourceType sourceType, String sourceId) {
        SponsorFormProgression result = null;
        if (!TextUtils.isEmpty(sponsorId)) {
            ContentChild sponsorContentChild = ContentChild.create(sponsorId.toString(), ContentChildType.SPONSOR_FORM);
            // The context child type comes from the source type, so the same form can have
            // separate progress per source.
            ContentChild context = ContentChild.create(sourceId, sourceType.contentChildType());
            Progression progression = dynamicContentManager.getProgressionForContent(sponsorContentChild, context);

            if (progression == null || progression instanceof SponsorFormProgression) {
                result = (SponsorFormProgression)progression;
            }
        }
        return result;
    }

    @Override
    public void getNumberOfQuestionsInCategory(Category category, ContentCallback<Integer> callback) {
        // The count comes from the catalog store as is; the callback gets it boxed as an Integer.
        int numberOfQuestion = contentManager.getNumberOfQuestionsInCategory(category);
        callback.onContentRetrieved(numberOfQuestion);
    }

    /**
     * The user store builds and saves the new course progression. Only a non-null returned
     * progression is queued and uploaded, which also clears the in-progress cache.
     */
    @Override
    public void setNewCourseState(Post course, Category categoryContext, CourseProgressionStatus newStatus) {
        ContentChild contentChild = ContentChild.create(course);
        ContentChild context = ContentChild.create(categoryContext);

        Progression progression = dynamicContentManager.setNewCourseProgression(contentChild, context, newStatus);
        if (progression != null) {
            postOrPutProgression(progression);
        }
    }

    /**
     * Same flow as setNewCourseState. The answered indexes are kept with the progression;
     * getJobTestQuizResult later reads the first of them as the chosen answer.
     */
    @Override
    public void setNewQuestionState(Question question, Category categoryContext, QuestionProgressionStatus newStatus, List<Integer> questionAnsweredIndexes) {
        ContentChild contentChild = ContentChild.create(question);
        ContentChild context = ContentChild.create(categoryContext);

        Progression progression = dynamicContentManager.setNewQuestionProgression(contentChild, context, newStatus, questionAnsweredIndexes);
        if (progression != null) {
            postOrPutProgression(progression);
        }
    }

    /**
     * Overload for contexts that are not categories, such as a job; the context is used exactly as
     * passed.
     */
    @Override
    public void setNewQuestionState(Question question, ContentChild context, QuestionProgressionStatus newStatus, List<Integer> questionAnsweredIndexes) {
        ContentChild contentChild = ContentChild.create(question);

        Progression progression = dynamicContentManager.setNewQuestionProgression(contentChild, context, newStatus, questionAnsweredIndexes);
        if (progression != null) {
            postOrPutProgression(progression);
        }
    }

    /**
     * Resets every question reachable from the category to UNANSWERED and resets an exam stored on
     * the category. Reachable means direct questions anywhere in the subtree plus the questions of
     * each quiz, because getCategoryQuizChildrenInternal already flattens nested categories. The
     * callback gets 0 correct, 0 incorrect and a total equal to the number of questions collected.
     * A question listed twice is counted twice.
     */
    @Override
    public void resetQuestionsInContext(Category category, ContentCallback<CategoryContentProgression> callback) {
        // We need the list of all questions accessible in this context (includes quiz, complete quiz and questions which are not in quiz)
        List<Question> questionList = new ArrayList<>();
        List<QuizContent> quizChildren = getCategoryQuizChildrenInternal(category);
        for (int i = 0, quizChildrenSize = quizChildren.size(); i < quizChildrenSize; i++) {
            QuizContent quizContent = quizChildren.get(i);
            if (quizContent instanceof Question) {
                quizContent = (Question) quizContent;
                questionList.add((Question) quizContent);
            } else if (quizContent instanceof CompleteQuiz) {
                // A CompleteQuiz already holds its questions resolved and sorted by indexInQuiz;
                // they are added in that order.
                List<Question> quizQuestionList = ((CompleteQuiz)quizContent).questionList();
                int quizQuestionListSize = quizQuestionList.size();
                for (int j = 0; j < quizQuestionListSize; j++) {
                    questionList.add(quizQuestionList.get(j));
                }
            }
        }

        /*
            STEP 1
            --> getting the progressions for this context
            --> keeping the ones that correspond to questions and resetting them one by one
          */
        ContentChild context = ContentChild.create(category);
        List<Progression> updatedProgressionList = new ArrayList<>();
        // Only progressions stored under this exact category context are found here; progressions
        // stored under a subcategory context are not part of this list.
        List<Progression> progressionForContext = dynamicContentManager.getProgressionForContext(context);
        for (int i = 0, progressionForContextSize = progressionForContext.size(); i < progressionForContextSize; i++) {
            Progression progression = progressionForContext.get(i);
            if (progression instanceof QuestionProgression) {
               // The existing idsMap is carried over, so the reset progression keeps the same
               // identifiers; status and answered indexes are cleared.
               QuestionProgression newProgression = QuestionProgression.create(progression.content(), progression.context(), progression.idsMap(), QuestionProgressionStatus.UNANSWERED, new ArrayList<Integer>());
               updatedProgressionList.add(newProgression);
               // Step 1 progressions are written to the user store right away, as well as queued
               // for upload at the end.
               dynamicContentManager.updateProgression(newProgression);
            }
        }

        /*
            STEP 2 : Reset the rest of the questions
         */
        int numberOfQuestionsTotal = questionList.size();
        for ( int i = 0; i < numberOfQuestionsTotal; i++) {
            Question question = questionList.get(i);
            ContentChild content = ContentChild.create(question);
            // Checking if this progression has not already been updated
            boolean progressionFound = false;
            // Linear search over the updated list; content equality decides whether a question was
            // already reset in step 1.
            for (int j = 0; j < updatedProgressionList.size() && !progressionFound; j++) {
                Progression progression = updatedProgressionList.get(j);
                if (content.equals(progression.content())) {
                    progressionFound = true;
                }
            }
            if (!progressionFound) {
                // Step 2 progressions start with an empty idsMap and are handed only to
                // postOrPutProgression, which queues them for upload.
                updatedProgressionList.add(QuestionProgression.create(content, context, new HashMap<>(), QuestionProgressionStatus.UNANSWERED, new ArrayList<Integer>()));
            }
        }

        /*
            STEP 3 : Reset the exam if exam
         */
        Progression progressionForCategory = dynamicContentManager.getProgressionForContent(context, context);
        if (progressionForCategory instanceof ExamProgression) {
            // The elapsed time is reset to 0 along with the NOT_STARTED status.
            Progression newProgression = dynamicContentManager.setNewExamProgression(context, context, ExamProgressionStatus.NOT_STARTED, 0);
            if (newProgression != null) {
                updatedProgressionList.add(newProgression);
            }
        }

        // One upload for all reset progressions, which also clears the in-progress cache.
        postOrPutProgression(updatedProgressionList);
        callback.onContentRetrieved(CategoryContentProgression.create(category, 0, 0, numberOfQuestionsTotal));
    }

    @Override
    public void setNewCorrectionState(Post correction, String annalsId, CourseProgressionStatus newStatus) {
        ContentChild contentChild = ContentChild.create(correction);
        ContentChild context = ContentChild.create(annalsId, ContentChildType.CATEGORY);

        // The user store applies the new read status; only a non-null returned progression is
        // queued and uploaded.
        Progression progression = dynamicContentManager.setNewCorrectionState(contentChild, context, newStatus);
        if (progression != null) {
            postOrPutProgression(progression);
        }
    }

    @Override
    public void setNewCorrectionGrade(Post correction, String annalsId, float newGrade) {
        ContentChild contentChild = ContentChild.create(correction);
        ContentChild context = ContentChild.create(annalsId, ContentChildType.CATEGORY);

        // The grade is stored by the user store; getGradeProgressionForAnnals and
        // getProgressionForAnnalsDiscipline read it back under the same annals context.
        Progression progression = dynamicContentManager.setNewCorrectionGrade(contentChild, context, newGrade);
        if (progression != null) {
            postOrPutProgression(progression);
        }
    }

    @Override
    public void setNewExamProgression(Category annalsCategory, ExamProgressionStatus newStatus, int newTimeElapsed) {
        ContentChild annalsContentChild = ContentChild.create(annalsCategory);
        // The exam category is both content and context, matching getExamProgression.
        Progression progression = dynamicContentManager.setNewExamProgression(annalsContentChild, annalsContentChild, newStatus, newTimeElapsed);
        if (progression != null) {
            postOrPutProgression(progression);
        }
    }

    @Override
    public void setNewSponsorFormProgression(String formId, SponsorFormSourceType sourceType, String sourceId, SponsorFormProgressionStatus newStatus) {
        ContentChild sponsorContentChild = ContentChild.create(formId, ContentChildType.SPONSOR_FORM);
        ContentChild progressionContext = ContentChild.create(sourceId, sourceType.contentChildType());

        // Stored in the user store only. It is not passed to postOrPutProgression, so this write
        // neither clears the in-progress cache nor triggers an upload.
        dynamicContentManager.setNewSponsorFormProgression(sponsorContentChild, progressionContext, newStatus);
    }

    @Override
    public void setNewGoalProgression(GoalProgressionType goalProgressionType) {
        // The goal type's key and value are given to the user store; a non-null returned
        // progression is uploaded like the others.
        Progression progression = dynamicContentManager.setNewGoalProgression(goalProgressionType.key(), goalProgressionType.value());
        if (progression != null) {
            postOrPutProgression(progression);
        }
    }

    @Override
    public void invalidateStudyContentInProgressCache() {
        studyContentInProgressList = null;
    }

    @Override
    public void getPodcastList(ContentCallback<List<Category>> callback) {
        // The user store holds the podcast entries, and the catalog store maps them back to their
        // categories.
        List<Podcast> podcasts = dynamicContentManager.getPodcastList();
        callback.onContentRetrieved(contentManager.getPodcastCategories(podcasts));
    }

    @Override
    public void addPodcast(Podcast podcast) {
        // Null podcasts are ignored instead of being passed to the store.
        if (podcast != null) {
            dynamicContentManager.addPodcast(podcast);
        }
    }

    @Override
    public void removePodcast(Podcast podcast) {
        // Null podcasts are ignored, as in addPodcast.
        if (podcast != null) {
            dynamicContentManager.removePodcast(podcast);
        }
    }

    /**
     * The pair holds (can be podcasted, is podcasted), in that order. Both stay false when the
     * category id is unknown.
     */
    @Override
    public void getCategoryPodcastStatus(String categoryId, ContentCallback<Pair<Boolean, Boolean>> callback) {
        boolean canBePodcasted = false;
        boolean isPodcasted = false;
        Category category = contentManager.getCategory(categoryId);
        if (category != null) {
            canBePodcasted = contentManager.canBePodcasted(category);
            isPodcasted = dynamicContentManager.isPodcasted(category.id());
        }
        callback.onContentRetrieved(new Pair<>(canBePodcasted, isPodcasted));
    }

    @Override
    public List<Favorite> getFavoriteList() {
        // Returned as the user store provides it.
        return dynamicContentManager.getFavoriteList();
    }

    @Override
    public void addFavorite(Favorite favorite) {
        // Null favorites are ignored.
        if (favorite != null) {
            dynamicContentManager.addFavorite(favorite);
        }
    }

    @Override
    public void removeFavorite(Favorite favorite) {
        // Null favorites are ignored.
        if (favorite != null) {
            dynamicContentManager.removeFavorite(favorite);
        }
    }

    /**
     * Returns false when the category id is unknown; otherwise the category id and the content
     * type string together select the favorite.
     */
    @Override
    public void getCategoryFavoriteStatus(String categoryId, String contentType, ContentCallback<Boolean> callback) {
        boolean isFavorite = false;
        Category category = contentManager.getCategory(categoryId);
        if (category != null) {
            isFavorite = dynamicContentManager.isFavorite(category.id(), contentType);
        }
        callback.onContentRetrieved(isFavorite);
    }

    @Override
    public void addMultiSponsor(SponsorToSynchronize item) {
        // Only queued; tryToSynchronizeMultiSponsorForm starts the sending.
        dynamicContentManager.addMultiSponsorToSynchronizeList(item);
    }

    /**
     * Wraps a single progression so every write goes through the list variant.
     */
    private void postOrPutProgression(Progression progression) {
        List<Progression> progressionList = new ArrayList<>();
        progressionList.add(progression);
        postOrPutProgression(progressionList);
    }

    /**
     * Clears the in-progress cache, queues each progression, then uploads the whole pending queue.
     * That queue can include progressions left over from earlier failed uploads. On success,
     * exactly the list that was sent is deleted, so progressions queued while the request was
     * running stay queued. On error nothing is deleted, and the queue is sent again with the next
     * write.
     */
    private void postOrPutProgression(List<Progression> progressionList) {
        // Invalidating the cache of studyContent In progress as soon as we get new progression
        invalidateStudyContentInProgressCache();

        int progressionListSize = progressionList.size();
        for (int i = 0; i < progressionListSize; i++) {
            dynamicContentManager.addProgressionToSynchronize(progressionList.get(i));
        }

        // Read after queuing so the upload includes the progressions just added.
        final List<Progression> progressionToSynchronizeList = dynamicContentManager.getProgressionToSynchronizeList();
        // A null queue skips the network call entirely.
        if (progressionToSynchronizeList != null) {
            networkManager.postProgressionList(progressionToSynchronizeList, new NetworkCallback<Void>() {
                @Override
                public void onSuccess(Void response) {
                    dynamicContentManager.deleteProgressionToSynchronize(progressionToSynchronizeList);
                }

                @Override
                public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {

                }
            });
        }
    }

    /**
     * Builds a tree of subcategories down to a given depth. With depth 0, each direct subcategory
     * gets a null sublist. With depth 1, each also lists its own subcategories, and so on. Null
     * entries are skipped. Example: root -> A -> B with depth 1 gives [A[B[]]], where B's own
     * sublist is null.
     */
    @NonNull
    private List<CategoryWithSubcategories> getCategorySubcategoriesRecursiveInternal(Category parentCategory, int numberOfSubCategoriesLevelsToInclude) {
        List<CategoryWithSubcategories> result = new ArrayList<>();

        List<Category> parentSubcategoriesList = getCategorySubcategoryListInternal(parentCategory);
        int subcategoriesListSize = parentSubcategoriesList.size();
        for (int i = 0; i < subcategoriesListSize; i++) {
            Category category = parentSubcategoriesList.get(i);
            if (category != null) {
                List<CategoryWithSubcategories> currentSubcategoriesList = null;
                if (numberOfSubCategoriesLevelsToInclude > 0) {
                    currentSubcategoriesList = getCategorySubcategoriesRecursiveInternal(category, numberOfSubCategoriesLevelsToInclude - 1);
                }
                result.add(CategoryWithSubcategories.create(category, currentSubcategoriesList));
            }
        }
        return result;
    }

    @NonNull
    private List<Category> getCategorySubcategoryListInternal(Category parentCategory) {
        // Unchecked cast; relies on the CATEGORY filter returning only Category objects. Callers
        // read the result without a null check.
        return (List<Category>) (List) contentManager.getCategoryChildren(parentCategory, EnumSet.of(ContentChildType.CATEGORY));
    }

    /**
     * Collects the categories that hold study content. COURSE_AND_QUIZ children are taken
     * directly. From a TRAINING child, only its ANNALS, EXAM and TESTING subcategories are taken.
     * A SECONDARY_MENU child is searched recursively in the same way. Children of other types are
     * dropped. The order follows the menu order, depth first.
     */
    @NonNull
    private List<Category> getStudyContentCategoryListInternal(final Category parentCategory) {
        List<Category> menuSubcategories = getCategorySubcategoryListInternal(parentCategory);
        List<Category> result = new ArrayList<>();
        Category currentCategory;

        int categoryListSize = menuSubcategories.size();
        for (int i = 0; i < categoryListSize; i++) {
            currentCategory = menuSubcategories.get(i);

            // equals on the constant is null-safe, so a category with a null content type simply
            // matches none of these branches.
            if (ContentType.COURSE_AND_QUIZ.equals(currentCategory.contentType())) {
                result.add(currentCategory);
            } else if (ContentType.TRAINING.equals(currentCategory.contentType())) {
                // If it's a training, we need to check if it has childrens which are annals, exam or testing and add them if it's the case
                List<Category> trainingSubcategoriesList = getCategorySubcategoryListInternal(currentCategory);
                for (int j = 0; j < trainingSubcategoriesList.size(); j++) {
                    final Category trainingSubcategory = trainingSubcategoriesList.get(j);
                    ContentType trainingSubcategoryContentType = trainingSubcategory.contentType();
                    // A switch on an enum needs a non-null value; a training subcategory with a
                    // null content type throws NullPointerException here.
                    switch (trainingSubcategoryContentType) {
                        case ANNALS:
                        case EXAM:
                        case TESTING:
                            result.add(trainingSubcategory);
                            break;
                        default:
                            break;
                    }
                }
            } else if (ContentType.SECONDARY_MENU.equals(currentCategory.contentType())) {
                // Secondary menu => recursive call
                result.addAll(getStudyContentCategoryListInternal(currentCategory));
            }
        }
        return result;
    }

    /**
     * Finds the leaves below a category depth first. A category with at least one post, quiz or
     * question child is a leaf, and its subcategories are not explored. Example: D has C1 (posts)
     * and C2, and C2 has S (quizzes); the result is [C1, S]. A category with no content and no
     * subcategories contributes nothing.
     */
    private List<Category> getCategoryLeavesSubcategoriesInternal(Category parentCategory) {
        List<Category> result = new ArrayList<>();
        final List<Content> actualContentChildrenList = contentManager.getCategoryChildren(parentCategory, EnumSet.of(ContentChildType.POST, ContentChildType.QUIZ, ContentChildType.QUESTION));

        if (actualContentChildrenList.size() > 0) {
            // This is a category leaf
            result.add(parentCategory);
        } else {
            List<Category> parentSubcategoriesList = getCategorySubcategoryListInternal(parentCategory);
            int subcategoriesListSize = parentSubcategoriesList.size();
            for (int i = 0; i < subcategoriesListSize; i++) {
                Category category = parentSubcategoriesList.get(i);
                result.addAll(getCategoryLeavesSubcategoriesInternal(category));
            }
        }
        return result;
    }

    /**
     * Keyed by category id; a later category with the same id overwrites an earlier one.
     */
    @NonNull
    private HashMap<String, CategoryContentProgression> getCategoryQuizProgressionInternal(List<Category> categories) {
        HashMap<String, CategoryContentProgression> progression = new HashMap<>();
        for (Category category : categories) {
            progression.put(category.id(), getCategoryQuizProgressionInternal(category));
        }
        return progression;
    }

    /**
     * Counts questions in a category subtree. Subcategory counts are added recursively, direct
     * questions are checked one by one, and each quiz is expanded into its questions. A question's
     * progression is looked up with the category that directly contains it, or that contains its
     * quiz, as context. Only CORRECT and INCORRECT statuses are counted. Example: 2 direct
     * questions (1 correct) plus a quiz of 3 (1 incorrect) plus a subcategory reporting 1 correct
     * out of 4 gives 2 correct, 1 incorrect, 9 total.
     */
    @NonNull
    private CategoryContentProgression getCategoryQuizProgressionInternal(Category parentCategory) {
        List<Content> categoryChildren = contentManager.getCategoryChildren(parentCategory, EnumSet.allOf(ContentChildType.class));

        int numberOfQuestionTotal = 0;
        int numberOfQuestionCorrect = 0;
        int numberOfQuestionIncorrect = 0;
        // The context is this level's category; progressions stored under a quiz id or another
        // category are not found here.
        ContentChild context = ContentChild.create(parentCategory);

        for (int i = 0, categoryChildrenSize = categoryChildren.size(); i < categoryChildrenSize; i++) {
            Content content = categoryChildren.get(i);
            if (content instanceof Category) {
                CategoryContentProgression categoryChildContentProgression = getCategoryQuizProgressionInternal((Category) content);
                // The subcategory's totals are added to this category's totals.
                numberOfQuestionCorrect  += categoryChildContentProgression.numberOfContentCorrect();
                numberOfQuestionIncorrect += categoryChildContentProgression.numberOfContentIncorrect();
                numberOfQuestionTotal += categoryChildContentProgression.numberOfContentTotal();
            } else if (content instanceof Question) {
                ++numberOfQuestionTotal;
                ContentChild contentChild = ContentChild.create(content);
                Progression questionProgression = dynamicContentManager.getProgressionForContent(contentChild, context);
                // Questions with no progression, or with a progression of another type, count
                // toward the total only.
                if (questionProgression instanceof QuestionProgression) {
                    final QuestionProgressionStatus status = ((QuestionProgression) questionProgression).status();
                    switch (status) {
                        case CORRECT:
                            ++numberOfQuestionCorrect;
                            break;
                        case INCORRECT:
                            ++numberOfQuestionIncorrect;
                            break;
                        default:
                            break;
                    }
                }
            } else if (content instanceof Quiz) {
                // The quiz is expanded through createCompleteQuiz, so question references missing
                // from the store are not counted.
                CompleteQuiz completeQuiz = createCompleteQuiz((Quiz)content);
                List<Question> questionList = completeQuiz.questionList();
                int questionListSize = questionList.size();
                for (int j = 0; j < questionListSize; j++) {
                    ++numberOfQuestionTotal;
                    ContentChild contentChild = ContentChild.create(questionList.get(j));
                    Progression questionProgression = dynamicContentManager.getProgressionForContent(contentChild, context);

                    if (questionProgression instanceof QuestionProgression) {
                        final QuestionProgressionStatus status = ((QuestionProgression) questionProgression).status();
                        switch (status) {
                            case CORRECT:
                                ++numberOfQuestionCorrect;
                                break;
                            case INCORRECT:
                                ++numberOfQuestionIncorrect;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        return CategoryContentProgression.create(parentCategory, numberOfQuestionCorrect, numberOfQuestionIncorrect, numberOfQuestionTotal);
    }

    /**
     * Flattens a subtree into questions and complete quizzes, depth first in store order.
     * Subcategories are recursed into, and a quiz is replaced by a CompleteQuiz holding its
     * resolved questions. Posts and other child types are dropped.
     */
    @NonNull
    private List<QuizContent> getCategoryQuizChildrenInternal(Category parentCategory) {
        List<QuizContent> result = new ArrayList<>();
        List<Content> categoryChildren = contentManager.getCategoryChildren(parentCategory, EnumSet.allOf(ContentChildType.class));

        for (int i = 0, categoryChildrenSize = categoryChildren.size(); i < categoryChildrenSize; i++) {
            Content content = categoryChildren.get(i);
            if (content instanceof Category) {
                result.addAll(getCategoryQuizChildrenInternal((Category) content));
            } else if (content instanceof Question) {
                result.add((Question)content);
            } else if (content instanceof Quiz) {
                result.add(createCompleteQuiz((Quiz)content));
            }
        }
        return result;
    }

    /**
     * Gathers raw progressions for a subtree. A leaf category, meaning one with a question, quiz
     * or post child, contributes every progression stored under it as context, of any type. A
     * non-leaf category contributes the progressions of its subcategories, recursively. The shown
     * code always returns a list, possibly empty.
     */
    @Nullable
    private List<Progression> getProgressionForCategoryInternal(Category category) {
        ContentChild context = ContentChild.create(category);
        List<Progression> progressionForCategory = new ArrayList<>();

        // A category is a leaf when it has post, quiz or question children
        List<Category> contentChildren = (List<Category>) (List) contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.QUESTION, ContentChildType.QUIZ, ContentChildType.POST));
        if (contentChildren.size() > 0) {
            // This is a category leaf with content => let's find the progression for this child in this context
            List<Progression> progressionForContext = dynamicContentManager.getProgressionForContext(context);
            progressionForCategory.addAll(progressionForContext);
        } else {
            // This category has no progression => let's check the subcategories (and do the same for each)
            List<Category> subcategories = getCategorySubcategoryListInternal(category);
            for (int i = 0; i < subcategories.size(); i++) {
                List<Progression> progressionForSubCategory = getProgressionForCategoryInternal(subcategories.get(i));
                progressionForCategory.addAll(progressionForSubCategory);
            }
        }

        return progressionForCategory;
    }

    /**
     * Counts the chapter's direct posts as courses. Any stored CourseProgression whose status is
     * not UNREAD counts as completed. Null posts are skipped and are not part of the total. The
     * incorrect count is always 0.
     */
    @NonNull
    private CategoryContentProgression getChapterCourseProgressionInternal(Category chapter) {
        List<Post> courseChildren = (List<Post>) (List) contentManager.getCategoryChildren(chapter, EnumSet.of(ContentChildType.POST));

        int numberOfCourseTotal = 0;
        int numberOfCourseCompleted = 0;
        ContentChild context = ContentChild.create(chapter);

        for (int i = 0, courseChildrenSize = courseChildren.size(); i < courseChildrenSize; i++) {
            Post course = courseChildren.get(i);
            if (course != null) {
                ++numberOfCourseTotal;

                Progression courseProgression = dynamicContentManager.getProgressionForContent(ContentChild.create(course), context);
                // A post with no progression, or with a progression of another type, counts in the
                // total but not as completed.
                if (courseProgression instanceof CourseProgression && !CourseProgressionStatus.UNREAD.equals(((CourseProgression) courseProgression).status())) {
                    ++numberOfCourseCompleted;
                }
            }
        }

        return CategoryContentProgression.create(chapter, numberOfCourseCompleted, 0, numberOfCourseTotal);
    }

    /**
     * Builds the in-progress map behind the cache. A LinkedHashMap keeps the study-category order,
     * and a COURSE_AND_QUIZ category puts its course list before its quiz list. Annals, exam and
     * testing entries use sub-index 0. Course-and-quiz entries use 1 for courses and 2 for
     * quizzes. Empty lists are never put in the map. Each in-progress entry carries the discipline
     * with its icon, the category found and the progression that matched.
     */
    @NonNull
    private Map<StudyContentCategory, List<StudyContentInProgress>> getStudyContentInProgressListInternal() {
        Category menuCategory = contentManager.getMenuCategory();
        List<Category> studyContentCategoryList = getStudyContentCategoryListInternal(menuCategory); // Contains only annals, exam, courseAndQuiz & testing

        // Annals and Exam are grouped by discipline, each discipline containing the annals as leaf categories
        Map<StudyContentCategory, List<StudyContentInProgress>> result = new LinkedHashMap<>();
        Category menuItemCategory, disciplineCategory, content;
        ContentType contentType;
        List<Category> disciplineList, annalsList, testingList;
        List<Category> categoryList;
        List<StudyContentInProgress> contentInProgressList;

        int studyContentCategoryListSize = studyContentCategoryList.size();
        for (int i = 0; i < studyContentCategoryListSize; i++) {
            menuItemCategory = studyContentCategoryList.get(i);
            contentType = menuItemCategory.contentType();
            // Categories with no content type are skipped instead of reaching the switch.
            if (contentType != null) {
                switch (contentType) {
                    case ANNALS:
                    case EXAM:
                        contentInProgressList = new ArrayList<>();
                        disciplineList = getCategorySubcategoryListInternal(menuItemCategory);
                        for (int j = 0, disciplineListSize = disciplineList.size(); j < disciplineListSize; j++) {
                            disciplineCategory = disciplineList.get(j);
                            // Leaves of the discipline are the individual annals or exams,
                            // wherever they sit below it.
                            annalsList = getCategoryLeavesSubcategoriesInternal(disciplineCategory);

                            for (int k = 0, annalsListSize = annalsList.size(); k < annalsListSize; k++) {
                                content = annalsList.get(k);
                                ContentChild contentChild = ContentChild.create(content);
                                // An exam progression is keyed with the category as both content
                                // and context, as setNewExamProgression writes it.
                                Progression progression = dynamicContentManager.getProgressionForContent(contentChild, contentChild);
                                if (progression instanceof ExamProgression) {
                                    ExamProgressionStatus progressionStatus = ((ExamProgression) progression).status();
                                    // Only IN_PROGRESS exams are listed; not started and other
                                    // statuses are left out.
                                    if (ExamProgressionStatus.IN_PROGRESS.equals(progressionStatus)) {
                                        contentInProgressList.add(StudyContentInProgress.create(createCategoryWithIcon(disciplineCategory), content, progression));
                                    }
                                }
                            }
                        }
                        if (contentInProgressList.size() > 0) {
                            result.put(StudyContentCategory.create(menuItemCategory, 0), contentInProgressList);
                        }
                        break;
                    case TESTING:
                        contentInProgressList = new ArrayList<>();
                        disciplineList = getCategorySubcategoryListInternal(menuItemCategory);
                        for (int j = 0, disciplineListSize = disciplineList.size(); j < disciplineListSize; j++) {
                            disciplineCategory = disciplineList.get(j);
                            testingList = getCategoryLeavesSubcategoriesInternal(disciplineCategory);
                            for (int k = 0, testListSize = testingList.size(); k < testListSize; k++) {
                                content = testingList.get(k);
                                // Each testing leaf is scored with the same question walk used for
                                // quiz progression.
                                CategoryContentProgression quizProgression = getCategoryQuizProgressionInternal(content);
                                int numberOfQuizCompleted = quizProgression.numberOfContentCompleted();
                                // In progress means started but not finished. Example: 3 completed
                                // out of 10 is listed; 0 out of 10 or 10 out of 10 is not.
                                if (numberOfQuizCompleted > 0 && numberOfQuizCompleted < quizProgression.numberOfContentTotal()) {
                                    // This chapter has started but not finished => we add it to the list
                                    contentInProgressList.add(StudyContentInProgress.create(createCategoryWithIcon(disciplineCategory), content, quizProgression));
                                }
                            }
                        }
                        if (contentInProgressList.size() > 0) {
                            result.put(StudyContentCategory.create(menuItemCategory, 0), contentInProgressList);
                        }
                        break;
                    case COURSE_AND_QUIZ:
                        // Chapters are split into a course list and a quiz list
                        List<StudyContentInProgress> courseChapterProgressionList = new ArrayList<>();
                        List<StudyContentInProgress> quizChapterProgressionList = new ArrayList<>();

                        // A course and quiz in composed of Discipline => Chapter => Course and Quiz
                        disciplineList = getCategorySubcategoryListInternal(menuItemCategory);
                        for (int j = 0, disciplineListSize = disciplineList.size(); j < disciplineListSize; j++) {
                            disciplineCategory = disciplineList.get(j);
                            // Here chapters are only the discipline's direct subcategories, not
                            // leaves, so questions in deeper levels are counted through the
                            // chapter's recursive walk.
                            categoryList = getCategorySubcategoryListInternal(disciplineCategory);

                            for (int k = 0; k < categoryList.size(); k++) {
                                content = categoryList.get(k);

                                // The quiz side of a chapter uses the recursive question count for
                                // the chapter.
                                CategoryContentProgression quizProgression = getCategoryQuizProgressionInternal(content);
                                int numberOfQuizCompleted = quizProgression.numberOfContentCompleted();
                                if (numberOfQuizCompleted > 0 && numberOfQuizCompleted < quizProgression.numberOfContentTotal()) {
                                    // This chapter has started but not finished => we add it to the list
                                    quizChapterProgressionList.add(StudyContentInProgress.create(createCategoryWithIcon(disciplineCategory), content, quizProgression));
                                }

                                // The course side counts only the chapter's direct posts, so one
                                // chapter can appear in both lists, in one of them, or in neither.
                                CategoryContentProgression chapterCourseProgression = getChapterCourseProgressionInternal(content);
                                int numberOfCourseCompleted = chapterCourseProgression.numberOfContentCompleted();
                                if (numberOfCourseCompleted > 0 && numberOfCourseCompleted < chapterCourseProgression.numberOfContentTotal()) {
                                    // This chapter has started but not finished => we add it to the list
                                    courseChapterProgressionList.add(StudyContentInProgress.create(createCategoryWithIcon(disciplineCategory), content, chapterCourseProgression));
                                }
                            }
                        }
                        if (courseChapterProgressionList.size() > 0) {
                            result.put(StudyContentCategory.create(menuItemCategory, 1), courseChapterProgressionList);
                        }
                        if (quizChapterProgressionList.size() > 0) {
                            result.put(StudyContentCategory.create(menuItemCategory, 2), quizChapterProgressionList);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        return result;
    }


    /**
     * Resolves a quiz's question references into Question objects. Only references of type
     * QUESTION are resolved, and ids not found in the store are dropped. The questions are then
     * sorted by indexInQuiz, ascending, with null indexes last. Example: indexes [2, null, 0]
     * become [0, 2, null]. Collections.sort is stable, so equal indexes keep their reference
     * order.
     */
    private CompleteQuiz createCompleteQuiz(Quiz quiz) {
        List<ContentChild> contentChildQuestionList = quiz.questionList();
        int questionListSize = contentChildQuestionList.size();
        // Presized to the reference count; the final list can be shorter when references are
        // skipped.
        List<Question> questionList = new ArrayList<>(questionListSize);
        for (int i = 0; i < questionListSize; i++) {
            ContentChild contentChild = contentChildQuestionList.get(i);
            if (ContentChildType.QUESTION.equals(contentChild.type())) {
                Question question = contentManager.getQuestion(contentChild.id());
                if (question != null) {
                    questionList.add(question);
                }
            }
        }
        Collections.sort(questionList, new Comparator<Question>() {
            @Override
            public int compare(Question lhs, Question rhs) {
                Integer lhsIndex = lhs.indexInQuiz();
                Integer rhsIndex = rhs.indexInQuiz();
                // A null index sorts after every non-null index, and two nulls compare equal.
                return lhsIndex == null ? (rhsIndex == null ? 0 : 1) : (rhsIndex == null ? -1 : lhsIndex - rhsIndex);

            }
        });
        return CompleteQuiz.create(quiz, questionList);
    }

    /**
     * Single lookup in the user store; the callback runs synchronously and may receive null.
     */
    private void getProgressionForContent(ContentChild content, ContentChild context, final ContentCallback<Progression> callback) {
        Progression progressionForContent = dynamicContentManager.getProgressionForContent(content, context);
        callback.onContentRetrieved(progressionForContent);
    }

    /**
     * Returns null for a null category. Otherwise the icon wrapper may hold a null media when the
     * category has no resolvable icon.
     */
    private CategoryWithIcon createCategoryWithIcon(Category category) {
        CategoryWithIcon categoryWithIcon = null;
        if (category != null) {
            MediaWithFile categoryIcon = getCategoryIconInternal(category);
            categoryWithIcon = CategoryWithIcon.create(category, categoryIcon);
        }
        return categoryWithIcon;
    }

    @Override
    public CategoryWithIcon getCategoryWithIcon(String categoryId) {
        // An unknown id reaches createCategoryWithIcon as a null category and gives null.
        return createCategoryWithIcon(getCategory(categoryId));
    }

    @Override
    public CategoryWithIcon getParentCategoryWithIcon(String contentId) {
        // Looks up the category that lists this id as a CATEGORY child.
        Content content = contentManager.getContentParent(contentId, ContentChildType.CATEGORY);
        // Returns null when there is no parent or the parent is not a Category; otherwise the
        // parent is returned with its icon.
        return ((content != null) && (content instanceof Category))? createCategoryWithIcon((Category) content) : null;
    }

    /**
     * Returns null when the category has no icon reference or the referenced medium is missing
     * from the store. Otherwise the medium is paired with the file the store returns for it.
     */
    @Nullable
    private MediaWithFile getCategoryIconInternal(final Category category) {
        Media iconMedia = null;
        File iconFile = null;
        ContentChild childIcon = category.icon();
        if (childIcon != null) {
            String iconMediaId = childIcon.id();
            iconMedia = contentManager.getMedium(iconMediaId);
            if (iconMedia != null) {
                iconFile = contentManager.getMediumFile(iconMedia);
            }
        }

        return iconMedia != null ? MediaWithFile.create(iconMedia, iconFile) : null;
    }

    /**
     * Returns null for a null post; otherwise the post is paired with its logo, which may be null.
     */
    private PostWithLogo createPostWithLogo(Post post) {
        PostWithLogo logo = null;
        if (post != null) {
            MediaWithFile postLogo = getLogo(post);
            logo = PostWithLogo.create(post, postLogo);
        }
        return logo;
    }

    /**
     * Returns null for a null sponsor; otherwise the sponsor is paired with the first-media logo
     * from getLogo.
     */
    private SponsorWithLogo createSponsorWithLogo(Sponsor sponsor) {
        SponsorWithLogo logo = null;
        if (sponsor != null) {
            MediaWithFile sponsorLogo = getLogo(sponsor);
            logo = SponsorWithLogo.create(sponsor, sponsorLogo);
        }
        return logo;
    }

    /**
     * Returns null for a null event; the logo comes from the event's first media item.
     */
    private EventWithLogo createEventWithLogo(Event event) {
        EventWithLogo logo = null;
        if (event != null) {
            MediaWithFile sponsorLogo = getLogo(event);
            logo = EventWithLogo.create(event, sponsorLogo);
        }
        return logo;
    }

    /**
     * Returns null for a null form; the logo comes from the form's first media item.
     */
    private SponsorFormWithLogo createSponsorFormWithLogo(SponsorForm sponsorForm) {
        SponsorFormWithLogo logo = null;
        if (sponsorForm != null) {
            MediaWithFile sponsorLogo = getLogo(sponsorForm);
            logo = SponsorFormWithLogo.create(sponsorForm, sponsorLogo);
        }
        return logo;
    }

    /**
     * The logo is the first media reference only. If that reference is missing from the store the
     * result is null, and later references are not tried. mediaList must be non-null.
     */
    private MediaWithFile getLogo(ContentWithMedia content) {
        MediaWithFile sponsorLogo = null;
        List<ContentChild> mediaList = content.mediaList();
        if (mediaList.size() > 0) {
            ContentChild contentChild = mediaList.get(0);
            Media medium = contentManager.getMedium(contentChild.id());
            if (medium != null) {
                File mediumFile = contentManager.getMediumFile(medium);
                sponsorLogo = MediaWithFile.create(medium, mediumFile);
            }
        }
        return sponsorLogo;
    }

    @Nullable
    @Override
    public List<Job> getJobList() {
        List<Job> result = contentManager.getJobList();
        // The new ArrayList is a shallow copy, so callers can change the list without changing the
        // store's list; the Job objects themselves are shared. A null list stays null.
        return result != null ? new ArrayList<>(result) : null;
    }

    @Nullable
    @Override
    public Job getJob(@NonNull String jobId) {
        // Passed through from the catalog store; null for an unknown id.
        return contentManager.getJob(jobId);
    }

    @NonNull
    @Override
    public JobTestProgression getJobTestProgression(@NonNull Job job) {
        // The job itself is the context for every question's progression.
        List<Question> jobQuestions = contentManager.getJobTestQuestions(job);
        int numberOfQuestionTotal = jobQuestions.size();
        int numberOfQuestionAnswered = 0;
        ContentChild context = ContentChild.create(job);
        for (Question question : jobQuestions) {
            ContentChild contentChild = ContentChild.create(question);
            Progression progression = dynamicContentManager.getProgressionForContent(contentChild, context);
            if (progression instanceof QuestionProgression) {
                final QuestionProgressionStatus status = ((QuestionProgression) progression).status();
                // Only CORRECT counts as answered here; UNANSWERED, INCORRECT or any other status
                // does not.
                switch (status) {
                    case CORRECT:
                        ++numberOfQuestionAnswered;
                        break;
                    default:
                        break;
                }
            }
        }

        return JobTestProgression.create(job, context, numberOfQuestionTotal, numberOfQuestionAnswered);
    }

    @Nullable
    @Override
    public JobTestQuizProgression getJobTestQuizProgression(@NonNull String jobId) {
        // Same counting as getJobTestProgression, but each question's progression is also kept for
        // display.
        Job job = getJob(jobId);
        List<Question> questions = contentManager.getJobTestQuestions(job);
        List<JobTestQuestionProgression> questionsProgression = new ArrayList<>();
        int numberOfQuestionTotal = questions.size();
        int numberOfQuestionAnswered = 0;
        ContentChild context = ContentChild.create(job);
        for (Question question : questions) {
            ContentChild contentChild = ContentChild.create(question);
            Progression progression = dynamicContentManager.getProgressionForContent(contentChild, context);
            QuestionProgression questionProgression = null;
            if (progression instanceof QuestionProgression) {
                questionProgression = (QuestionProgression) progression;
                final QuestionProgressionStatus status = questionProgression.status();
                switch (status) {
                    case CORRECT:
                        ++numberOfQuestionAnswered;
                        break;
                    default:
                        break;
                }
            }
            // The progression is null when none is stored or when the stored one is not a
            // QuestionProgression.
            questionsProgression.add(JobTestQuestionProgression.create(question, questionProgression));
        }
        return JobTestQuizProgression.create(JobTestProgression.create(job, context, numberOfQuestionTotal, numberOfQuestionAnswered), questionsProgression);
    }

    /**
     * Scores a job test per skill. For each question with a stored answer, the weight of the first
     * chosen answer is taken, and the skill's weight is the integer average of those weights.
     * Example: weights 3 and 4 give 7 / 2 = 3. With minScore 3 that skill counts as a success;
     * with a skill weight of 5 its compatibility is min(300 / 5, 100) = 60. The overall
     * compatibility is the integer average over the answered skills, and 0 when none was answered.
     */
    @Nullable
    @Override
    public JobTestResult getJobTestQuizResult(@NonNull String jobId) {
        JobTestResult result;
        Job job = getJob(jobId);
        if (job == null) {
            result = null;
        } else {
            ContentChild context = ContentChild.create(job);
            List<Skill> skills = job.skills();
            List<JobTestSkillResult> skillResults = new ArrayList<>();
            List<String> positiveComments = new ArrayList<>();
            List<String> negativeComments = new ArrayList<>();
            int totalSkill = 0;
            int totalCompatibility = 0;
            for (Skill skill : skills) {
                List<ContentChild> children = skill.questions();
                int totalAnsweredWeight = 0;
                int totalAnsweredQuestion = 0;
                for (ContentChild child : children) {
                    // Questions missing from the catalog are skipped and do not lower the average.
                    Question question = contentManager.getQuestion(child.id());
                    if (question != null) {
                        // The skill's own ContentChild is used directly as the progression key,
                        // together with the job as context.
                        Progression contentProgression = dynamicContentManager.getProgressionForContent(child, context);
                        if (contentProgression instanceof QuestionProgression) {
                            QuestionProgression progression = (QuestionProgression) contentProgression;
                            List<Integer> indexes = progression.questionsAnsweredIndexes();
                            if (indexes != null && !indexes.isEmpty()) {
                                // Only the first answered index is scored, even when several are
                                // stored.
                                int index = indexes.get(0);
                                List<QuestionChoice> choices = question.choiceList();
                                // An out-of-range or negative index, or an empty choice list,
                                // skips the question instead of failing.
                                if (choices != null && !choices.isEmpty() && index >= 0 && index < choices.size()) {
                                    QuestionChoice answeredChoice = choices.get(index);
                                    totalAnsweredWeight += answeredChoice.weight();
                                    ++totalAnsweredQuestion;
                                }
                            }
                        }
                    }
                }
                // Skills with no scored question are left out of the results, the comments and the
                // overall average.
                if (totalAnsweredQuestion > 0) {
                    JobTestSkillResult skillResult = JobTestSkillResult.create(skill, totalAnsweredWeight / totalAnsweredQuestion);
                    skillResults.add(skillResult);
                    // Reaching minScore exactly counts as a success.
                    if (skillResult.weight() >= skill.minScore()) {
                        positiveComments.add(skill.textSuccess());
                    } else {
                        negativeComments.add(skill.textFailure());
                    }
                    ++totalSkill;
                    // Integer percentage of the skill's target weight, capped at 100 so an
                    // over-scored skill cannot raise the average beyond its share.
                    int compatibility = Math.min((skillResult.weight() * 100) / skill.weight(), 100);
                    totalCompatibility += compatibility;
                }
            }
            result = JobTestResult.create(job, positiveComments, negativeComments, skillResults, totalSkill > 0 ? totalCompatibility / totalSkill : 0);
        }

        return result;
    }

    /**
     * Same reset as the first two steps of resetQuestionsInContext, using the job as context.
     * Existing question progressions keep their idsMap and are saved locally, and questions with
     * no progression get a fresh UNANSWERED one. There is no exam step and no callback.
     */
    @Override
    public void resetQuestionsInJob(String jobId) {
        Job job = getJob(jobId);
        List<Question> questionList = contentManager.getJobTestQuestions(job);
        ContentChild context = ContentChild.create(job);
        List<Progression> updatedProgressionList = new ArrayList<>();
        List<Progression> progressionForContext = dynamicContentManager.getProgressionForContext(context);
        for (int i = 0, progressionForContextSize = progressionForContext.size(); i < progressionForContextSize; i++) {
            Progression progression = progressionForContext.get(i);
            if (progression instanceof QuestionProgression) {
                QuestionProgression newProgression = QuestionProgression.create(progression.content(), progression.context(), progression.idsMap(), QuestionProgressionStatus.UNANSWERED, new ArrayList<Integer>());
                updatedProgressionList.add(newProgression);
                dynamicContentManager.updateProgression(newProgression);
            }
        }

        int numberOfQuestionsTotal = questionList.size();
        for ( int i = 0; i < numberOfQuestionsTotal; i++) {
            Question question = questionList.get(i);
            ContentChild content = ContentChild.create(question);
            // Checking if this progression has not already been updated
            boolean progressionFound = false;
            for (int j = 0; j < updatedProgressionList.size() && !progressionFound; j++) {
                Progression progression = updatedProgressionList.get(j);
                if (content.equals(progression.content())) {
                    progressionFound = true;
                }
            }
            if (!progressionFound) {
                updatedProgressionList.add(QuestionProgression.create(content, context, new HashMap<>(), QuestionProgressionStatus.UNANSWERED, new ArrayList<Integer>()));
            }
        }

        // A single upload for all reset progressions, which also clears the in-progress cache.
        postOrPutProgression(updatedProgressionList);
    }

    @Override
    public void tryToSynchronizeMultiSponsorForm() {
        // Sends the sponsors queued through addMultiSponsor, using the same user store and network
        // manager.
        FormUtils.tryToSynchronizeMultiSponsorForm(dynamicContentManager, networkManager);
    }

    @Override
    public void invalidate(DataCallType dataType) {
        // Delegated entirely to the network manager for the given data call type.
        networkManager.invalidate(dataType);
    }
}

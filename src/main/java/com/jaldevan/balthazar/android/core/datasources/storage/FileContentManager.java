/*
 * Holds an in-memory cache of app content, with one map per content kind keyed by id, filled from
 * FileContentStorage when the single instance is built. Lookups and category-tree walks are
 * answered from those maps. Each store method first replaces the matching map, then converts the
 * list with an inverse mapper into API entities and has the storage write them to file. Goals and
 * jobs are not read at construction. They are read from storage on first request, and storing them
 * drops the in-memory copy so the next request rereads the file. Parent and child links are
 * ContentChild references that are resolved against the maps, and ids with no stored item are
 * silently dropped.
 */
package com.jaldevan.balthazar.android.core.datasources.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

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
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiApplicationDescriptionInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiCategoryInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiMediaInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiPostInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuestionInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuestionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuizInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.events.ApiEventMapperInverse;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiSponsorFormMapperInverse;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.job.ApiJobInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiSponsorInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiGoalInverseMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileContentManager implements IStaticContentManager {

    /**
     * Set once under the class lock by getInstance. Being volatile lets the unlocked first null
     * check see a fully built instance.
     */
    private static volatile FileContentManager instance;

    /**
     * All file reads and writes go through this storage. This class only keeps the maps in step
     * with what it writes.
     */
    private final FileContentStorage contentStorage;

    /**
     * Each map below is keyed by the item's id() and replaced wholesale by its write...IntoMap or
     * store method. Iterating over one follows HashMap order, not the order of the list it was
     * built from.
     */
    private Map<String, ApplicationDescription> applications;
    private Map<String, Media> medias;
    private Map<String, Category> categories;
    private Map<String, Post> posts;
    private Map<String, Question> questions;
    private Map<String, Quiz> quizzes;
    private Map<String, Sponsor> sponsors;
    private Map<String, Event> events;
    /**
     * Loaded on demand by getUserGoalList rather than in the constructor.
     */
    private List<UserGoal> userGoalList;
    private Map<String, SponsorForm> sponsorForms;
    /**
     * Loaded on demand by loadJobsIfNeeded. It stays null until a job getter runs and storage
     * returns a non-null list.
     */
    private Map<String, Job> jobs;

    /**
     * Reads every file-backed content kind except goals and jobs. Each read must return a non-null
     * list, because the write methods call size() on it. The order of the calls does not matter,
     * since no map is consulted while building another.
     */
    private FileContentManager(@NonNull FileContentStorage contentStorage) {
        this.contentStorage = contentStorage;

        this.writeMediaListIntoMap(contentStorage.readMediaContentFromFile());
        this.writeCategoryListIntoMap(contentStorage.readCategoryContentFromFile());
        this.writePostListIntoMap(contentStorage.readPostContentFromFile());
        this.writeQuestionListIntoMap(contentStorage.readQuestionContentFromFile());
        this.writeQuizListIntoMap(contentStorage.readQuizContentFromFile());
        this.writeSponsorListIntoMap(contentStorage.readSponsorContentFromFile());
        this.writeEventListIntoMap(contentStorage.readEventContentFromFile());
        this.writeApplicationListIntoMap(contentStorage.readApplicationContentFromFile());
        this.writeSponsorFormListIntoMap(contentStorage.readSponsorFormContentFromFile());
    }

    /**
     * Double-checked locking: only the first call builds the instance. The storage passed to later
     * calls is ignored, so all callers share the maps built from the first storage.
     */
    public static FileContentManager getInstance(@NonNull FileContentStorage contentStorage) {
        if (FileContentManager.instance == null) {
            synchronized (FileContentManager.class) {
                if (FileContentManager.instance == null) {
                    FileContentManager.instance = new FileContentManager(contentStorage);
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new map instead of clearing the old one, so a list handed out earlier is
     * unaffected. If two media share an id, the later one in the list wins. The other
     * write...IntoMap methods below follow the same pattern.
     */
    private void writeMediaListIntoMap(List<Media> mediaList) {
        this.medias = new HashMap<>(mediaList.size());

        for (int i = 0, mediaListSize = mediaList.size(); i < mediaListSize; i++) {
            Media media = mediaList.get(i);
            this.medias.put(media.id(), media);
        }
    }

    private void writeCategoryListIntoMap(List<Category> categoryList) {
        this.categories = new HashMap<>(categoryList.size());

        for (int i = 0, categoryListSize = categoryList.size(); i < categoryListSize; i++) {
            Category category = categoryList.get(i);
            this.categories.put(category.id(), category);
        }
    }

    private void writePostListIntoMap(List<Post> postList) {
        this.posts = new HashMap<>(postList.size());

        for (int i = 0, postListSize = postList.size(); i < postListSize; i++) {
            Post post = postList.get(i);
            this.posts.put(post.id(), post);
        }
    }

    private void writeQuestionListIntoMap(List<Question> questionList) {
        this.questions = new HashMap<>(questionList.size());

        for (int i = 0, questionListSize = questionList.size(); i < questionListSize; i++) {
            Question question = questionList.get(i);
            this.questions.put(question.id(), question);
        }
    }

    private void writeQuizListIntoMap(List<Quiz> quizList) {
        this.quizzes = new HashMap<>(quizList.size());

        for (int i = 0, quizListSize = quizList.size(); i < quizListSize; i++) {
            Quiz quiz = quizList.get(i);
            this.quizzes.put(quiz.id(), quiz);
        }
    }

    private void writeSponsorListIntoMap(List<Sponsor> sponsorList) {
        this.sponsors = new HashMap<>(sponsorList.size());

        for (int i = 0, sponsorListSize = sponsorList.size(); i < sponsorListSize; i++) {
            Sponsor sponsor = sponsorList.get(i);
            this.sponsors.put(sponsor.id(), sponsor);
        }
    }

    private void writeEventListIntoMap(List<Event> eventList) {
        this.events = new HashMap<>(eventList.size());

        for (int i = 0, eventListSize = eventList.size(); i < eventListSize; i++) {
            Event event = eventList.get(i);
            this.events.put(event.id(), event);
        }
    }

    private void writeApplicationListIntoMap(List<ApplicationDescription> applicationList) {
        this.applications = new HashMap<>(applicationList.size());

        for (int i = 0, applicationListSize = applicationList.size(); i < applicationListSize; i++) {
            ApplicationDescription application = applicationList.get(i);
            this.applications.put(application.id(), application);
        }
    }

    /**
     * Unlike the other write methods, this one skips null elements. For example, a list of [f1,
     * null, f2] yields a map with two entries.
     */
    private void writeSponsorFormListIntoMap(List<SponsorForm> sponsorFormList) {
        int sponsorFormListSize = sponsorFormList.size();
        this.sponsorForms = new HashMap<>(sponsorFormListSize);
        for (int i = 0; i < sponsorFormListSize; i++) {
            SponsorForm sponsorForm = sponsorFormList.get(i);
            if (sponsorForm != null) {
                this.sponsorForms.put(sponsorForm.id(), sponsorForm);
            }
        }
    }

    /* ------------------- Media ------------------- */

    @Override
    public void storeMediaList(List<Media> mediaList) {
        // The map is updated before the file write, so in-memory lookups already see the new list
        // even if writing the file fails.
        this.writeMediaListIntoMap(mediaList);

        List<ApiMedia> jsonMediaList = new ListMapper<>(new ApiMediaInverseMapper()).map(mediaList);
        contentStorage.writeMediaContentToFile(jsonMediaList);
    }

    @Override
    public List<Media> getStoredMedias() {
        // Returns a fresh list on each call, ordered by HashMap iteration. It is empty when
        // nothing is stored.
        List<Media> result = new ArrayList<>();

        if (this.medias != null) {
            for (Map.Entry<String, Media> mediaEntry : this.medias.entrySet()) {
                result.add(mediaEntry.getValue());
            }
        }

        return result;
    }

    @Override
    public Media getMedium(String id) {
        return this.medias == null ? null : medias.get(id);
    }

    @Override
    public File getMediumFile(Media medium) {
        // Media file handling below is delegated entirely to the storage. None of these calls
        // touches the medias map.
        return this.contentStorage.getMediumFile(medium);
    }

    @Override
    public MediaWithFile getMediumWithFile(Media medium) {
        // A null medium yields null rather than a MediaWithFile with no media.
        MediaWithFile file = null;
        if (medium != null) {
            File mediumFile = this.getMediumFile(medium);
            file = MediaWithFile.create(medium, mediumFile);
        }
        return file;
    }

    @Override
    public List<MediaWithFile> getMediaWithFileList(List<Media> mediaList) {
        // The result has the same size and order as the input. A null element in mediaList becomes
        // a null entry, because getMediumWithFile returns null for it. A null list gives an empty
        // result.
        List<MediaWithFile> result = new ArrayList<>();
        if (mediaList != null) {
            for (int i = 0, mediaListSize = mediaList.size(); i < mediaListSize; i++) {
                Media medium = mediaList.get(i);
                result.add(this.getMediumWithFile(medium));
            }
        }
        return result;
    }

    @Override
    public void deleteMediaFiles() {
        this.contentStorage.deleteMediaFiles();
    }

    @Override
    public File getTemporaryMediumFile(Media medium) {
        return this.contentStorage.getTemporaryMediumFile(medium);
    }

    @Override
    public void deleteTemporaryMediaFiles() {
        this.contentStorage.deleteTemporaryMediaFiles();
    }

    @Override
    public void storeTemporaryFilesAsMedia() {
        this.contentStorage.storeTemporaryFilesAsMedia();
    }

    /* ------------------- Category ------------------- */

    @Override
    public void storeCategoryList(List<Category> categoryList) {
        this.writeCategoryListIntoMap(categoryList);

        List<ApiCategory> jsonCategoryList = new ListMapper<>(new ApiCategoryInverseMapper()).map(categoryList);
        contentStorage.writeCategoryContentToFile(jsonCategoryList);
    }

    @Override
    public List<Category> getStoredCategories() {
        List<Category> result = new ArrayList<>();
        if (this.categories != null) {
            for (Map.Entry<String, Category> categoryEntry : this.categories.entrySet()) {
                result.add(categoryEntry.getValue());
            }
        }
        return result;
    }

    @Override
    public Category getMenuCategory() {
        // Returns whichever MENU category HashMap iteration reaches first, or null when none is
        // stored.
        return this.getFirstCategoryForContentType(ContentType.MENU);
    }

    @Override
    public Category getCategory(String id) {
        return this.categories == null ? null : this.categories.get(id);
    }

    @Override
    public List<Category> getPodcastCategories(List<Podcast> podcastList) {
        // Adds one category per podcast whose contextId resolves. Podcasts sharing a context
        // therefore add the same category more than once, and unknown contexts are skipped.
        List<Category> result = new ArrayList<>();
        if (podcastList != null && !podcastList.isEmpty()) {
            for (Podcast it : podcastList) {
                Category category = this.getCategory(it.contextId());
                if (category != null) {
                    result.add(category);
                }
            }
        }
        return result;
    }

    @Override
    public List<Category> getFavoriteCategories(List<Favorite> favoriteList) {
        // Same resolution as getPodcastCategories, using each favorite's contextId. Duplicates are
        // kept and unresolved ids are dropped.
        List<Category> result = new ArrayList<>();
        if (favoriteList != null && !favoriteList.isEmpty()) {
            for (Favorite it : favoriteList) {
                Category category = this.getCategory(it.contextId());
                if (category != null) {
                    result.add(category);
                }
            }
        }
        return result;
    }

    @Override
    public boolean canBePodcasted(Category category) {
        // The category must be non-null. Only CHAPTER categories qualify.
        if (category.contentType() != ContentType.CHAPTER) {
            return false;
        }

        // True as soon as one resolvable post child has text-to-speech enabled. A chapter whose
        // post ids are all missing from the posts map returns false.
        List<Post> posts = this.getCategoryPostChildren(category);
        for (Post p : posts) {
            if (p.textToSpeech()) return true;
        }

        return false;
    }

    /* ------------------- Content ------------------- */

    @Override
    public Content getContentParent(String contentId, ContentChildType[] contentTypes) {
        // Interprets the same id as each type in the array's order and returns the first parent
        // found. For example, [QUIZ, POST] checks the quiz map before the post map. An empty array
        // returns null.
        Content parentContent = null;
        for (int i = 0; i < contentTypes.length; i++) {
            parentContent = this.getContentParent(contentId, contentTypes[i]);
            if (parentContent != null) {
                break;
            }
        }
        return parentContent;
    }

    @Nullable
    @Override
    public Content getContentParent(String contentId, ContentChildType contentType) {
        // A null id returns null. SPONSOR, EVENT and CATALOG_APPLICATION have no case here, so
        // they also return null.
        Content content = null;
        if (contentId != null) {
            switch (contentType) {
                case POST:
                    content = this.getPostParent(contentId);
                    break;
                case QUIZ:
                    content = this.getQuizParent(contentId);
                    break;
                case QUESTION:
                    content = this.getQuestionParent(contentId);
                    break;
                case CATEGORY:
                    content = this.getCategoryParent(contentId);
                    break;
            }
        }
        return content;
    }

    @Nullable
    private Content getQuestionParent(@Nullable String questionId) {
        Question question = this.getQuestion(questionId);
        return question != null ? this.getAvailableParent(question.linkedParentsList()) : null;
    }

    @Nullable
    private Content getCategoryParent(@Nullable String contentId) {
        Category content = this.getCategory(contentId);
        return content != null ? this.getAvailableParent(content.linkedParentsList()) : null;
    }

    @Nullable
    private Content getQuizParent(@Nullable String quizId) {
        Quiz quiz = this.getQuiz(quizId);
        return quiz != null ? this.getAvailableParent(quiz.linkedParentsList()) : null;
    }

    @Nullable
    private Content getPostParent(@Nullable String postId) {
        Post post = this.getPost(postId);
        return post != null ? this.getAvailableParent(post.linkedParentsList()) : null;
    }

    /**
     * Walks the linked parents in list order and returns the first one that resolves. Only POST
     * and CATEGORY links can match, and other types are passed over. For example, [QUIZ q1, POST
     * p9 (not stored), CATEGORY c2] returns c2 when c2 is stored. Because the loop breaks at the
     * first hit, content is still null at the start of every later iteration. A null or empty list
     * returns null.
     */
    private Content getAvailableParent(List<ContentChild> parents) {
        if (parents != null && parents.size() > 0) {
            Content content = null;
            for (ContentChild parent : parents) {
                switch (parent.type()) {
                    case POST:
                        content = this.getPost(parent.id());
                        break;
                    case CATEGORY:
                        content = this.getCategory(parent.id());
                        break;
                }

                if (content != null) {
                    break;
                }
            }
            return content;
        }
        return null;
    }

    /* ------------------- Category's children ------------------- */

    @NonNull
    private List<Post> getCategoryPostChildren(@NonNull Category category) {
        // Used only by canBePodcasted. It keeps childList order and drops post ids that are not in
        // the posts map.
        List<Post> result = new ArrayList<>();
        List<ContentChild> children = category.childList();
        for (ContentChild child : children) {
            if (child.type() == ContentChildType.POST) {
                Post post = this.getPost(child.id());
                if (post != null) {
                    result.add(post);
                }
            }
        }
        return result;
    }

    @NonNull
    @Override
    public List<Content> getCategoryChildren(Category parentCategory, EnumSet<ContentChildType> contentsToInclude) {
        // A null category gives an empty list, which getCategoriesInMenu relies on when no MENU
        // category exists. contentsToInclude must be non-null.
        List<Content> result = new ArrayList<>();
        if (parentCategory != null) {
            List<ContentChild> children = parentCategory.childList();
            for (int i = 0, childrenSize = children.size(); i < childrenSize; i++) {
                ContentChild child = children.get(i);
                ContentChildType childType = child.type();
                // Filtering happens before resolution, so excluded types cost no lookup. Children
                // are kept in childList order, and ids missing from their map are left out.
                if (contentsToInclude.contains(childType)) {
                    Content actualChild = null;
                    String childId = child.id();
                    switch (childType) {
                        case POST:
                            actualChild = this.getPost(childId);
                            break;
                        case QUIZ:
                            actualChild = this.getQuiz(childId);
                            break;
                        case QUESTION:
                            actualChild = this.getQuestion(childId);
                            break;
                        case CATEGORY:
                            actualChild = this.getCategory(childId);
                            break;
                        case SPONSOR:
                            actualChild = this.getSponsor(childId);
                            break;
                        case EVENT:
                            actualChild = this.getEvent(childId);
                            break;
                        case CATALOG_APPLICATION:
                            actualChild = this.getApplicationDescription(childId);
                            break;
                    }

                    if (actualChild != null) {
                        result.add(actualChild);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public List<Category> getCategoriesInMenu() {
        Category menuCategory = this.getFirstCategoryForContentType(ContentType.MENU);
        List<Content> categoryChildren = this.getCategoryChildren(menuCategory, EnumSet.of(ContentChildType.CATEGORY));
        // The double cast works because only CATEGORY children are requested, and those are
        // resolved through getCategory.
        return (List<Category>) (List<?>) categoryChildren;
    }

    @Override
    public Pair<Boolean, Boolean> areCourseAndQuizAvailableInDiscipline(Category category) {
        // Recurses into subcategories and has no visited set, so it ends only if the child links
        // form no cycle. first reports a course, meaning any stored Post. second reports a quiz,
        // meaning a stored Question or a Quiz with at least one question reference. The references
        // themselves are not resolved.
        List<Content> children = this.getCategoryChildren(category, EnumSet.allOf(ContentChildType.class));

        boolean foundCourse = false;
        boolean foundQuiz = false;

        for (int i = 0, childrenSize = children.size(); i < childrenSize; i++) {
            Content content = children.get(i);
            if (content instanceof Category) {
                Pair<Boolean, Boolean> foundPair = this.areCourseAndQuizAvailableInDiscipline((Category) content);
                foundCourse = foundCourse || foundPair.first;
                foundQuiz = foundQuiz || foundPair.second;
            } else if (content instanceof Post) {
                foundCourse = true;
            } else if (content instanceof Question) {
                foundQuiz = true;
            } else if (content instanceof Quiz && (((Quiz) content).questionList().size() > 0)) {
                foundQuiz = true;
            }

            // Stops scanning once both are found. Results from subcategories are ORed in, so one
            // sub-chapter holding a post is enough to set foundCourse.
            if (foundCourse && foundQuiz) {
                break;
            }
        }
        return new Pair<>(foundCourse, foundQuiz);
    }

    /* ------------------- Post ------------------- */

    @Override
    public void storePostList(List<Post> postList) {
        this.writePostListIntoMap(postList);

        List<ApiPost> jsonPostList = new ListMapper<>(new ApiPostInverseMapper()).map(postList);
        contentStorage.writePostContentToFile(jsonPostList);
    }

    @Override
    public List<Post> getStoredPosts() {
        List<Post> result = new ArrayList<>();

        if (this.posts != null) {
            for (Map.Entry<String, Post> postEntry : this.posts.entrySet()) {
                result.add(postEntry.getValue());
            }
        }

        return result;
    }

    @Override
    public Post getPost(String id) {
        return this.posts == null ? null : this.posts.get(id);
    }

    /* ------------------- Question ------------------- */

    @Override
    public void storeQuestionList(List<Question> questionList) {
        this.writeQuestionListIntoMap(questionList);

        List<ApiQuestion> jsonQuestionList = new ListMapper<>(new ApiQuestionInverseMapper()).map(questionList);
        contentStorage.writeQuestionContentToFile(jsonQuestionList);
    }

    @Override
    public void storeApiQuestionList(List<ApiQuestion> questionList) {
        // The raw API objects are written to file first. The map is then rebuilt by mapping each
        // entry forward with ApiQuestionMapper. If the list is null, the existing questions map is
        // left untouched.
        contentStorage.writeQuestionContentToFile(questionList);

        //Updating the local data
        if (questionList != null) {
            this.questions = new HashMap<>(questionList.size());
            ApiQuestionMapper mapper = new ApiQuestionMapper();
            for (int i = 0, questionListSize = questionList.size(); i < questionListSize; i++) {
                Question question = mapper.map(questionList.get(i));
                this.questions.put(question.id(), question);
            }
        }
    }

    @Override
    public Question getQuestion(String id) {
        return this.questions == null ? null : this.questions.get(id);
    }

    /* ------------------- Quiz ------------------- */

    @Override
    public void storeQuizList(List<Quiz> quizList) {
        this.writeQuizListIntoMap(quizList);

        List<ApiQuiz> jsonQuizList = new ListMapper<>(new ApiQuizInverseMapper()).map(quizList);
        contentStorage.writeQuizContentToFile(jsonQuizList);
    }

    @Override
    public Quiz getQuiz(String id) {
        return this.quizzes == null ? null : this.quizzes.get(id);
    }

    /* ------------------- Sponsor ------------------- */

    @Override
    public void storeSponsorList(List<Sponsor> sponsorList) {
        this.writeSponsorListIntoMap(sponsorList);

        List<ApiSponsor> jsonSponsorList = new ListMapper<>(new ApiSponsorInverseMapper()).map(sponsorList);
        contentStorage.writeSponsorContentToFile(jsonSponsorList);
    }

    @Override
    public void storeMultiSponsorList(List<Sponsor> sponsorList) {
        // Writes only the separate multi-sponsor file. The sponsors map used by getSponsor is not
        // changed.
        List<ApiSponsor> jsonSponsorList = new ListMapper<>(new ApiSponsorInverseMapper()).map(sponsorList);
        contentStorage.writeMultiSponsorContentToFile(jsonSponsorList);
    }

    @Override
    public Sponsor getSponsor(String sponsorId) {
        return this.sponsors == null ? null : sponsors.get(sponsorId);
    }

    @Override
    public List<Sponsor> getMultiSponsorList() {
        // Reads the file on every call, because no in-memory copy of this list is kept.
        return contentStorage.readMultiSponsorContentFromFile();
    }

    /* ------------------- Events ------------------- */

    @Override
    public void storeEventList(List<Event> eventList) {
        this.writeEventListIntoMap(eventList);

        List<ApiEvent> jsonEvent = new ListMapper<>(new ApiEventMapperInverse()).map(eventList);
        this.contentStorage.writeEventContentToFile(jsonEvent);
    }

    @Override
    public Event getEvent(String eventId) {
        return this.events == null ? null : events.get(eventId);
    }

    /* ------------------- Applications ------------------- */

    @Override
    public void storeApplicationList(List<ApplicationDescription> applicationList) {
        this.writeApplicationListIntoMap(applicationList);

        List<ApiApplicationDescription> jsonApplicationList = new ListMapper<>(new ApiApplicationDescriptionInverseMapper()).map(applicationList);
        contentStorage.writeApplicationContentToFile(jsonApplicationList);
    }

    @Override
    public ApplicationDescription getApplicationDescription(String applicationId) {
        return this.applications == null ? null : this.applications.get(applicationId);
    }

    /* -------------------Goals ------------------- */

    @Override
    public void storeGoalList(List<UserGoal> goalList) {
        // Only the goal file is written. Clearing the cached list makes the next getUserGoalList
        // reload the goals from the file that was just written.
        this.userGoalList = null;
        List<ApiGoal> jsonGoalList = new ListMapper<>(new ApiGoalInverseMapper()).map(goalList);
        contentStorage.writeGoalContentToFile(jsonGoalList);
    }

    @Override
    public List<UserGoal> getUserGoalList() {
        // An empty list counts the same as no list. After deleteStoredContent, or when the file
        // holds no goals, every call reads the file again.
        if (this.userGoalList == null || this.userGoalList.isEmpty()) {
            this.userGoalList = contentStorage.readGoalContentFromFile();
        }

        return this.userGoalList;
    }

    /* ------------------- Sponsor forms ------------------- */

    @Override
    public void storeSponsorFormList(List<SponsorForm> sponsorFormList) {
        this.writeSponsorFormListIntoMap(sponsorFormList);

        List<ApiSponsorForm> jsonSponsorFormList = new ListMapper<>(new ApiSponsorFormMapperInverse()).map(sponsorFormList);
        contentStorage.writeSponsorFormContentToFile(jsonSponsorFormList);
    }

    @Override
    public SponsorForm getSponsorForm(String sponsorFormId) {
        return this.sponsorForms == null ? null : sponsorForms.get(sponsorFormId);
    }

    @Override
    public void deleteStoredContent() {
        // The maps are cleared in place rather than set to null. Getters therefore return null for
        // ids and empty lists, and the lazy goal and job lists look empty, which makes their next
        // request reread storage.
        this.contentStorage.deleteStoredContent();

        if (this.medias != null) {
            this.medias.clear();
        }
        if (this.categories != null) {
            this.categories.clear();
        }
        if (this.posts != null) {
            this.posts.clear();
        }
        if (this.questions != null) {
            this.questions.clear();
        }
        if (this.quizzes != null) {
            this.quizzes.clear();
        }
        if (this.sponsors != null) {
            this.sponsors.clear();
        }
        if (this.events != null) {
            this.events.clear();
        }
        if (this.applications != null) {
            this.applications.clear();
        }
        if (this.userGoalList != null) {
            this.userGoalList.clear();
        }
        if (this.sponsorForms != null) {
            this.sponsorForms.clear();
        }
        if (this.jobs != null) {
            this.jobs.clear();
        }
    }

    @Override
    public boolean hasStoredContent() {
        return false;
    }

    @Override
    public int getNumberOfCoursesInCategory(Category category) {
        // Counts stored posts recursively through subcategories. Other child kinds add nothing.
        // For example, 2 posts plus a subcategory holding 3 posts gives 5. A null category gives
        // 0.
        List<Content> children = this.getCategoryChildren(category, EnumSet.allOf(ContentChildType.class));

        int numberOfCourses = 0;

        for (int i = 0, childrenSize = children.size(); i < childrenSize; i++) {
            Content content = children.get(i);
            if (content instanceof Category) {
                numberOfCourses += this.getNumberOfCoursesInCategory((Category) content);
            } else if (content instanceof Post) {
                numberOfCourses += 1;
            }
        }
        return numberOfCourses;
    }

    @Override
    public int getNumberOfQuestionsInCategory(Category category) {
        // Recurses like getNumberOfCoursesInCategory. A direct Question child counts 1. A Quiz
        // counts only the question references that resolve in the questions map. For example, a
        // quiz with 4 references of which 3 are stored, plus 2 direct questions, gives 5.
        List<Content> children = this.getCategoryChildren(category, EnumSet.allOf(ContentChildType.class));

        int numberOfQuestions = 0;

        for (int i = 0, childrenSize = children.size(); i < childrenSize; i++) {
            Content content = children.get(i);
            if (content instanceof Category) {
                numberOfQuestions += this.getNumberOfQuestionsInCategory((Category) content);
            } else if (content instanceof Quiz) {
                List<ContentChild> questionList = ((Quiz) content).questionList();
                for (int j = 0, questionListSize = questionList.size(); j < questionListSize; j++) {
                    Question question = this.getQuestion(questionList.get(j).id());
                    if (question != null) {
                        numberOfQuestions++;
                    }
                }
            } else if (content instanceof Question) {
                numberOfQuestions++;
            }
        }
        return numberOfQuestions;
    }

    @Nullable
    @Override
    public Category getFirstCategoryForContentType(ContentType contentType) {
        // contentType must be non-null because equals is called on it. When several categories
        // match, the one returned depends on HashMap order.
        Category result = null;
        if (this.categories != null) {
            for (Map.Entry<String, Category> categoryEntry : this.categories.entrySet()) {
                Category category = categoryEntry.getValue();
                if (contentType.equals(category.contentType())) {
                    result = category;
                    break;
                }
            }
        }
        return result;
    }


    /* ------------------- Jobs ------------------- */

    @Override
    public void storeJobList(List<Job> list) {
        // Drops the cache so the next getJobList or getJob reloads from the file just written. The
        // in-memory map is not rebuilt from the given list.
        this.jobs = null;
        List<ApiJob> jsonList = new ListMapper<>(new ApiJobInverseMapper()).map(list);
        this.contentStorage.writeJobContentToFile(jsonList);
    }

    private void loadJobsIfNeeded() {
        // Also reloads when the map is empty. If storage returns null, jobs keeps its previous
        // value, which is null or empty. A duplicate job id keeps the last job read.
        if (this.jobs == null || this.jobs.isEmpty()) {
            List<Job> items = this.contentStorage.readJobContentFromFile();
            if (items != null) {
                this.jobs = new HashMap<>();
                for (Job it : items) {
                    this.jobs.put(it.id(), it);
                }
            }
        }
    }

    @Nullable
    @Override
    public List<Job> getJobList() {
        this.loadJobsIfNeeded();
        // Returns a new list over the map values in HashMap order, or null when storage has never
        // supplied a job list.
        return this.jobs != null ? new ArrayList<>(this.jobs.values()) : null;
    }

    @Nullable
    @Override
    public Job getJob(@NonNull String jobId) {
        this.loadJobsIfNeeded();
        return this.jobs != null ? this.jobs.get(jobId) : null;
    }

    @NonNull
    @Override
    public List<Question> getJobTestQuestions(Job job) {
        // Gathers each skill's resolved questions in skill order. A question shared by two skills
        // appears twice. The list is empty when the job has no skills, and job must be non-null.
        List<Question> result = new ArrayList<>();
        List<Skill> skills = job.skills();
        if (skills != null && skills.size() > 0) {
            for (Skill it : skills) {
                List<Question> questions = getJobSkillQuestionsInternal(it);
                if (questions != null) {
                    result.addAll(questions);
                }
            }
            // Orders by indexInQuiz ascending, with null indexes last. For example, indexes 3,
            // null, 1 become 1, 3, null. Collections.sort is stable, so equal or both-null indexes
            // keep the order in which the skills supplied them.
            Collections.sort(result, new Comparator<Question>() {
                @Override
                public int compare(Question lhs, Question rhs) {
                    Integer lhsIndex = lhs.indexInQuiz();
                    Integer rhsIndex = rhs.indexInQuiz();
                    return lhsIndex == null ? rhsIndex == null ? 0 : +1 : rhsIndex == null ? -1 : lhsIndex - rhsIndex;
                }
            });
        }
        return result;
    }

    @Nullable
    private List<Question> getJobSkillQuestionsInternal(@NonNull Skill skill) {
        // Returns null when the skill has no question references, but an empty list when it has
        // references and none of them resolve. The caller skips a null result.
        List<Question> result = null;
        List<ContentChild> children = skill.questions();
        if (children != null && children.size() > 0) {
            result = new ArrayList<>();
            for (ContentChild it : children) {
                Question question = this.getQuestion(it.id());
                if (question != null) {
                    result.add(question);
                }
            }
        }
        return result;
    }

}

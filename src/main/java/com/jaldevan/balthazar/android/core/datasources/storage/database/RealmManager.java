/*
 * Stores favorites, podcasts and progressions in the default Realm, along with queues of pending
 * changes for favorites, podcasts, progressions, forms and sponsor ids. Each public method runs
 * synchronously on the caller's thread through one of two helpers. write wraps a single
 * transaction, and readAll maps matching rows through a mapper before it closes the Realm. Queue
 * entries are added by the add methods and dropped by the matching remove or delete methods.
 * updateFavoriteId and updatePodcastId put server ids onto stored rows. A progression is
 * identified by content id, content model, context id and context model, and saving one replaces
 * the stored row with those four values.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database;

import android.support.v4.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFavorite;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFormToSynchronize;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmPodcast;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmPodcastToSynchronize;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgression;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgressionToSynchronize;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmProgressionValue;
import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmSponsorToSynchronize;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmFavoriteMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmFavoriteMapperInverse;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmFavoriteToSynchronizeMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmFormToSynchronizeMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmFormToSynchronizeMapperInverse;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmPodcastMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmPodcastMapperInverse;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmPodcastToSynchronizeMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmProgressionMapper;
import com.jaldevan.balthazar.android.core.datasources.storage.database.mappers.RealmProgressionMapperInverse;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.podcast.PodcastToSynchonize;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsCorrectionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorToSynchronize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

/**
 * Per-user data in the default Realm, which keeps it across restarts. Every change made here is
 * also queued (favorites, podcasts) or queued by the caller (progressions, forms, sponsors) until
 * the synchronization steps send it.
 */
public class RealmManager implements IDynamicContentManager {

    /**
     * Content model used together with the goal key to find a stored goal progression in
     * setNewGoalProgression.
     */
    private static final String GOAL_CONTENT_MODEL = "goal";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RealmManager instance;

    /**
     * The instance has no fields; every method opens its own Realm.
     */
    private RealmManager() {
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists.
     */
    public static RealmManager getInstance() {
        if (instance == null) {
            synchronized (RealmManager.class) {
                if (instance == null) {
                    instance = new RealmManager();
                }
            }
        }
        return instance;
    }

    //region HELPERS

    private static void write(Realm.Transaction transaction) {
        // Each write opens its own Realm and closes it in finally, even when the transaction
        // throws. executeTransaction cancels the transaction on an exception and rethrows it, so
        // none of its changes are kept.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(transaction);
        } finally {
            realm.close();
        }
    }

    /**
     * Rows the mapper cannot read (null) are left out.
     */
    private static <A extends RealmObject, B> List<B> readAll(Class<A> type, Mapper<? super A, B> mapper, String... fieldsAndValues) {
        // fieldsAndValues are read as name, value pairs combined with AND, so the count must be
        // even because the loop reads index i + 1. For example (CONTEXT_ID_FIELD_NAME, "c1",
        // CONTENT_TYPE_FIELD_NAME, "course") keeps rows with both values. No pairs at all means
        // every row of the type.
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmQuery<A> query = realm.where(type);
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                query.equalTo(fieldsAndValues[i], fieldsAndValues[i + 1]);
            }
            List<B> result = new ArrayList<>();
            // Rows are mapped while the Realm is still open, because Realm rows cannot be read
            // after close.
            for (A row : query.findAll()) {
                B item = mapper.map(row);
                if (item != null) {
                    result.add(item);
                }
            }
            return result;
        } finally {
            realm.close();
        }
    }

    private static String model(ContentChild child) {
        // A null child, or a child without a type, gives null, which the queries then compare as a
        // null model.
        return child == null || child.type() == null ? null : child.type().apiValue();
    }

    private static <T extends RealmProgression> RealmQuery<T> whereProgression(Realm realm, Class<T> type, String contentId, String contentModel, String contextId, String contextModel) {
        // These four fields together name one progression slot; saveProgression and
        // deleteProgressionToSynchronize match on all four through this query.
        return realm.where(type)
                .equalTo(RealmProgression.CONTENT_ID_FIELD_NAME, contentId)
                .equalTo(RealmProgression.CONTENT_MODEL_FIELD_NAME, contentModel)
                .equalTo(RealmProgression.CONTEXT_ID_FIELD_NAME, contextId)
                .equalTo(RealmProgression.CONTEXT_MODEL_FIELD_NAME, contextModel);
    }

    private static <T extends RealmProgression> RealmQuery<T> whereProgression(Realm realm, Class<T> type, RealmProgression row) {
        // Builds the same query from the fields of an already mapped row.
        return whereProgression(realm, type, row.getContentId(), row.getContentModel(), row.getContextId(), row.getContextModel());
    }

    /**
     * Replaces the stored progression of the same content and context.
     */
    private static void saveProgression(Realm realm, Progression progression) {
        // Must run inside a transaction, since it deletes and copies. The inverse mapper yields
        // the row and its value objects, and a null result saves nothing.
        Pair<RealmProgression, List<RealmProgressionValue>> rowAndValues = new RealmProgressionMapperInverse().map(progression);
        if (rowAndValues != null) {
            // Deleting first keeps one stored row per slot.
            whereProgression(realm, RealmProgression.class, rowAndValues.first).findAll().deleteAllFromRealm();
            // The values are added to the managed copy's list, which copies them into the Realm
            // and links them to the new row.
            realm.copyToRealm(rowAndValues.first).getValues().addAll(rowAndValues.second);
        }
    }

    /**
     * Returns the progression it was given, not a reread of the stored row.
     */
    private Progression setNewProgression(final Progression progression) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                saveProgression(realm, progression);
            }
        });
        return progression;
    }

    private static Map<String, String> idsMap(Progression progression) {
        // Without a stored progression, the new one starts with an empty ids map instead of null.
        return progression != null && progression.idsMap() != null ? progression.idsMap() : new HashMap<String, String>();
    }

    private static RealmQuery<RealmFavorite> whereFavorite(Realm realm, String contextId, String contentType) {
        // Favorites are matched on context id and content type; the id field is not part of the
        // key.
        return realm.where(RealmFavorite.class)
                .equalTo(RealmFavorite.CONTEXT_ID_FIELD_NAME, contextId)
                .equalTo(RealmFavorite.CONTENT_TYPE_FIELD_NAME, contentType);
    }

    private static RealmQuery<RealmFavoriteToSynchronize> whereFavoriteToSynchronize(Realm realm, String contentId, String contentType) {
        // Queue entries keep the favorite's context id in their contentId field (see addFavorite),
        // so contentId here is a context id.
        return realm.where(RealmFavoriteToSynchronize.class)
                .equalTo(RealmFavoriteToSynchronize.CONTENT_ID_FIELD_NAME, contentId)
                .equalTo(RealmFavoriteToSynchronize.CONTENT_TYPE_FIELD_NAME, contentType);
    }

    //endregion

    //region FAVORITE

    @Override
    public List<Favorite> getFavoriteList() {
        return readAll(RealmFavorite.class, new RealmFavoriteMapper());
    }

    @Override
    public void storeFavorite(final List<Favorite> favoriteList) {
        // The clear and the refill commit as one transaction. The queue of favorite changes is not
        // touched, and favoriteList must not be null.
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(RealmFavorite.class);
                for (Favorite favorite : favoriteList) {
                    realm.copyToRealm(new RealmFavoriteMapperInverse().map(favorite));
                }
            }
        });
    }

    /**
     * A favorite removed and added again before being sent takes back its server id, and nothing
     * is queued; otherwise the addition is queued.
     */
    @Override
    public void addFavorite(final Favorite favorite) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A favorite already stored is left alone and nothing is queued, so a second add
                // changes nothing.
                if (whereFavorite(realm, favorite.contextId(), favorite.contentType()).findFirst() != null) {
                    return;
                }
                RealmFavorite realmFavorite = new RealmFavoriteMapperInverse().map(favorite);
                // Example: a favorite with server id f1 is removed, which queues a deletion
                // carrying f1. Adding it again finds that entry, gives the row id f1 back and
                // drops the entry, so the queue ends empty.
                RealmFavoriteToSynchronize pending = whereFavoriteToSynchronize(realm, favorite.contextId(), favorite.contentType()).findFirst();
                if (pending != null && pending.isToDelete()) {
                    realmFavorite.setId(pending.getId());
                    pending.deleteFromRealm();
                } else if (pending == null) {
                    RealmFavoriteToSynchronize item = new RealmFavoriteToSynchronize();
                    item.setContentId(favorite.contextId());
                    item.setContentType(favorite.contentType());
                    realm.copyToRealm(item);
                }
                realm.copyToRealm(realmFavorite);
            }
        });
    }

    @Override
    public void updateFavoriteId(final ApiFavorite apiFavorite) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (apiFavorite != null) {
                    // Every stored row with the same context id and type gets the server id. A
                    // null argument or no match changes nothing, and the queue is not touched.
                    for (RealmFavorite favorite : whereFavorite(realm, apiFavorite.contextId, apiFavorite.contentType).findAll()) {
                        favorite.setId(apiFavorite.id);
                    }
                }
            }
        });
    }

    /**
     * Drops any queued change of the favorite; one the server has (an id) is queued for deletion.
     */
    @Override
    public void removeFavorite(final Favorite favorite) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The stored row's id wins over the argument's, since the row may have received a
                // server id through updateFavoriteId.
                RealmFavorite stored = whereFavorite(realm, favorite.contextId(), favorite.contentType()).findFirst();
                String id = stored != null ? stored.getId() : favorite.id();
                whereFavorite(realm, favorite.contextId(), favorite.contentType()).findAll().deleteAllFromRealm();
                // Example: a favorite added and removed before syncing has no id, so it ends with
                // no row and no queue entry.
                whereFavoriteToSynchronize(realm, favorite.contextId(), favorite.contentType()).findAll().deleteAllFromRealm();
                if (id != null) {
                    RealmFavoriteToSynchronize item = new RealmFavoriteToSynchronize();
                    item.setId(id);
                    item.setContentId(favorite.contextId());
                    item.setContentType(favorite.contentType());
                    item.setToDelete(true);
                    realm.copyToRealm(item);
                }
            }
        });
    }

    @Override
    public List<FavoriteToSynchronize> getFavoriteToSynchronizeList() {
        // Holds both queued additions and queued deletions.
        return readAll(RealmFavoriteToSynchronize.class, new RealmFavoriteToSynchronizeMapper());
    }

    /**
     * childId is the favorite's category and parentId its content type ("course" or "quiz").
     */
    @Override
    public boolean isFavorite(String childId, String parentId) {
        // Maps every matching row just to test whether one exists; a row the mapper turns into
        // null does not count.
        return !readAll(RealmFavorite.class, new RealmFavoriteMapper(),
                RealmFavorite.CONTEXT_ID_FIELD_NAME, childId, RealmFavorite.CONTENT_TYPE_FIELD_NAME, parentId).isEmpty();
    }

    /**
     * contentId is the favorite's category and contextId its content type, as in isFavorite.
     */
    @Override
    public void removeFavoriteToSynchronize(final String contentId, final String contextId) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Drops both a queued addition and a queued deletion for the pair.
                whereFavoriteToSynchronize(realm, contentId, contextId).findAll().deleteAllFromRealm();
            }
        });
    }

    //endregion

    //region PROGRESSION

    @Override
    public void storeProgression(final List<Progression> progressions) {
        // Clears and refills in one transaction; if two list entries share a slot, saveProgression
        // leaves the later one.
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(RealmProgression.class);
                for (Progression progression : progressions) {
                    saveProgression(realm, progression);
                }
            }
        });
    }

    @Override
    public Progression setNewGoalProgression(String goalKey, String goalValue) {
        // Matches on the goal key and goal model only, ignoring context; the first match supplies
        // the ids.
        List<Progression> stored = readAll(RealmProgression.class, new RealmProgressionMapper(),
                RealmProgression.CONTENT_ID_FIELD_NAME, goalKey, RealmProgression.CONTENT_MODEL_FIELD_NAME, GOAL_CONTENT_MODEL);
        return setNewProgression(GoalProgression.create(idsMap(stored.isEmpty() ? null : stored.get(0)), goalKey, goalValue));
    }

    @Override
    public Progression setNewQuestionProgression(ContentChild childId, ContentChild parentId, QuestionProgressionStatus status, List<Integer> answers) {
        // A null answer list is stored as an empty one; the ids come from the progression already
        // stored for this content and context.
        return setNewProgression(QuestionProgression.create(childId, parentId, idsMap(getProgressionForContent(childId, parentId)),
                status, answers != null ? answers : new ArrayList<Integer>()));
    }

    @Override
    public Progression setNewSponsorFormProgression(ContentChild childId, ContentChild parentId, SponsorFormProgressionStatus status) {
        return setNewProgression(SponsorFormProgression.create(childId, parentId, idsMap(getProgressionForContent(childId, parentId)), status));
    }

    @Override
    public Progression setNewCourseProgression(ContentChild childId, ContentChild parentId, CourseProgressionStatus status) {
        return setNewProgression(CourseProgression.create(childId, parentId, idsMap(getProgressionForContent(childId, parentId)), status));
    }

    @Override
    public Progression setNewExamProgression(ContentChild childId, ContentChild parentId, ExamProgressionStatus status, int value) {
        return setNewProgression(ExamProgression.create(childId, parentId, idsMap(getProgressionForContent(childId, parentId)), status, value));
    }

    /**
     * Keeps the grade already given.
     */
    @Override
    public Progression setNewCorrectionState(ContentChild childId, ContentChild parentId, CourseProgressionStatus progressionStatus) {
        Progression stored = getProgressionForContent(childId, parentId);
        // Any other stored kind, or none, gives a null grade.
        Float grade = stored instanceof AnnalsCorrectionProgression ? ((AnnalsCorrectionProgression) stored).grade() : null;
        return setNewProgression(AnnalsCorrectionProgression.create(childId, parentId, idsMap(stored), progressionStatus, grade));
    }

    /**
     * Keeps the reading state, UNREAD when there is none yet.
     */
    @Override
    public Progression setNewCorrectionGrade(ContentChild childId, ContentChild parentId, float grade) {
        Progression stored = getProgressionForContent(childId, parentId);
        // A stored progression of another kind also falls back to UNREAD.
        CourseProgressionStatus status = stored instanceof AnnalsCorrectionProgression ? ((AnnalsCorrectionProgression) stored).status() : CourseProgressionStatus.UNREAD;
        return setNewProgression(AnnalsCorrectionProgression.create(childId, parentId, idsMap(stored), status, grade));
    }

    /**
     * Queued as given, after the entries already waiting; the stored progressions are left as they
     * are.
     */
    @Override
    public void addProgressionToSynchronize(final Progression progression) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The slot fields and values are copied onto a new queue entry, and a null mapping
                // queues nothing. An entry already queued for the same slot is not merged, so
                // several versions can wait.
                Pair<RealmProgression, List<RealmProgressionValue>> rowAndValues = new RealmProgressionMapperInverse().map(progression);
                if (rowAndValues != null) {
                    RealmProgression row = rowAndValues.first;
                    RealmProgressionToSynchronize item = new RealmProgressionToSynchronize();
                    item.setContentId(row.getContentId());
                    item.setContentModel(row.getContentModel());
                    item.setContentType(row.getContentType());
                    item.setContextId(row.getContextId());
                    item.setContextModel(row.getContextModel());
                    realm.copyToRealm(item).getValues().addAll(rowAndValues.second);
                }
            }
        });
    }

    @Override
    public List<Progression> getProgressionForContext(ContentChild contextId) {
        // contextId must not be null, since its id is read directly.
        return readAll(RealmProgression.class, new RealmProgressionMapper(),
                RealmProgression.CONTEXT_ID_FIELD_NAME, contextId.id(), RealmProgression.CONTEXT_MODEL_FIELD_NAME, model(contextId));
    }

    @Override
    public Progression getProgressionForContent(ContentChild contentId, ContentChild contextId) {
        // contentId must not be null; a null contextId matches rows whose context id and model are
        // both null.
        List<Progression> stored = readAll(RealmProgression.class, new RealmProgressionMapper(),
                RealmProgression.CONTENT_ID_FIELD_NAME, contentId.id(), RealmProgression.CONTENT_MODEL_FIELD_NAME, model(contentId),
                RealmProgression.CONTEXT_ID_FIELD_NAME, contextId == null ? null : contextId.id(), RealmProgression.CONTEXT_MODEL_FIELD_NAME, model(contextId));
        // When several rows match, which one comes first is left to Realm's result order.
        return stored.isEmpty() ? null : stored.get(0);
    }

    /**
     * Each progression of the list removes the oldest queued entry of its content and context, so
     * entries queued after the list was read stay queued.
     */
    @Override
    public void deleteProgressionToSynchronize(final List<Progression> progressionList) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Progression progression : progressionList) {
                    Pair<RealmProgression, List<RealmProgressionValue>> rowAndValues = new RealmProgressionMapperInverse().map(progression);
                    if (rowAndValues != null) {
                        // Example: with three entries queued for slot S and one for T, a list
                        // holding S twice and T once leaves one entry for S and none for T. A slot
                        // with nothing queued is skipped without error.
                        whereProgression(realm, RealmProgressionToSynchronize.class, rowAndValues.first).findAll().deleteFirstFromRealm();
                    }
                }
            }
        });
    }

    @Override
    public void updateProgression(Progression progression) {
        // Replaces the stored row for the slot without queuing anything.
        setNewProgression(progression);
    }

    @Override
    public List<Progression> getProgressionToSynchronizeList() {
        // RealmProgressionMapper reads queue entries too, so they come back as Progression
        // objects.
        return readAll(RealmProgressionToSynchronize.class, new RealmProgressionMapper());
    }

    //endregion

    //region FORM

    @Override
    public void addFormToSynchronize(final FormToSynchronize form) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // There is no duplicate check, so adding the same form twice queues it twice.
                realm.copyToRealm(new RealmFormToSynchronizeMapperInverse().map(form));
            }
        });
    }

    /**
     * Removes the oldest queued form with the same id and type.
     */
    @Override
    public void deleteFormToSynchronize(final FormToSynchronize form) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The type is matched through formType().name(). Only the first match is removed,
                // so an entry queued twice needs two calls.
                realm.where(RealmFormToSynchronize.class)
                        .equalTo(RealmFormToSynchronize.FORM_ID_FIELD_NAME, form.formId())
                        .equalTo(RealmFormToSynchronize.FORM_TYPE_FIELD_NAME, form.formType().name())
                        .findAll().deleteFirstFromRealm();
            }
        });
    }

    @Override
    public List<FormToSynchronize> getFormToSynchronizeList() {
        return readAll(RealmFormToSynchronize.class, new RealmFormToSynchronizeMapper());
    }

    //endregion

    //region SPONSOR

    @Override
    public void addMultiSponsorToSynchronizeList(final SponsorToSynchronize sponsorId) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Queries inside the transaction see entries added earlier in the same loop, so
                // each id is stored once. For example, with s1 already stored, ids [s1, s2, s2]
                // add only s2.
                for (String id : sponsorId.ids()) {
                    if (realm.where(RealmSponsorToSynchronize.class).equalTo(RealmSponsorToSynchronize.SPONSOR_ID_FIELD_NAME, id).findFirst() == null) {
                        RealmSponsorToSynchronize item = new RealmSponsorToSynchronize();
                        item.setSponsorId(id);
                        realm.copyToRealm(item);
                    }
                }
            }
        });
    }

    @Override
    public List<String> getMultiSponsorToSynchronizeList() {
        return readAll(RealmSponsorToSynchronize.class, new Mapper<RealmSponsorToSynchronize, String>() {
            @Override
            public String map(RealmSponsorToSynchronize model) {
                // A null sponsor id makes readAll drop the row.
                return model.getSponsorId();
            }
        });
    }

    @Override
    public void removeMultiSponsorToSynchronizeList() {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Clears the whole sponsor queue, including ids added after the list was read.
                realm.delete(RealmSponsorToSynchronize.class);
            }
        });
    }

    //endregion

    //region PODCAST

    @Override
    public boolean isPodcasted(String contentId) {
        // Keyed only by context id, unlike favorites, which also match the content type.
        return !readAll(RealmPodcast.class, new RealmPodcastMapper(), RealmPodcast.CONTEXT_ID_FIELD_NAME, contentId).isEmpty();
    }

    @Override
    public List<Podcast> getPodcastList() {
        return readAll(RealmPodcast.class, new RealmPodcastMapper());
    }

    @Override
    public void storeProdcast(final List<Podcast> podcastList) {
        // Clears and refills the podcasts in one transaction, leaving the podcast queue as it is;
        // podcastList must not be null.
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(RealmPodcast.class);
                for (Podcast podcast : podcastList) {
                    realm.copyToRealm(new RealmPodcastMapperInverse().map(podcast));
                }
            }
        });
    }

    /**
     * As addFavorite, keyed by the category alone.
     */
    @Override
    public void addPodcast(final Podcast podcast) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (realm.where(RealmPodcast.class).equalTo(RealmPodcast.CONTEXT_ID_FIELD_NAME, podcast.contextId()).findFirst() != null) {
                    return;
                }
                RealmPodcast realmPodcast = new RealmPodcastMapperInverse().map(podcast);
                // The queue entry's contentId holds the podcast's context id and is matched alone,
                // without the content type.
                RealmPodcastToSynchronize pending = realm.where(RealmPodcastToSynchronize.class)
                        .equalTo(RealmPodcastToSynchronize.CONTENT_ID_FIELD_NAME, podcast.contextId()).findFirst();
                if (pending != null && pending.isToDelete()) {
                    realmPodcast.setId(pending.getId());
                    pending.deleteFromRealm();
                } else if (pending == null) {
                    RealmPodcastToSynchronize item = new RealmPodcastToSynchronize();
                    item.setContentId(podcast.contextId());
                    item.setContentType(podcast.contentType());
                    realm.copyToRealm(item);
                }
                realm.copyToRealm(realmPodcast);
            }
        });
    }

    @Override
    public void removePodcast(final Podcast podcast) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmPodcast stored = realm.where(RealmPodcast.class).equalTo(RealmPodcast.CONTEXT_ID_FIELD_NAME, podcast.contextId()).findFirst();
                String id = stored != null ? stored.getId() : podcast.id();
                // The stored row's content type also wins, so the deletion entry carries the type
                // the podcast was saved with.
                String contentType = stored != null ? stored.getContentType() : podcast.contentType();
                realm.where(RealmPodcast.class).equalTo(RealmPodcast.CONTEXT_ID_FIELD_NAME, podcast.contextId()).findAll().deleteAllFromRealm();
                // Pending entries are cleared before any deletion is queued, so an unsent addition
                // is cancelled outright.
                realm.where(RealmPodcastToSynchronize.class).equalTo(RealmPodcastToSynchronize.CONTENT_ID_FIELD_NAME, podcast.contextId()).findAll().deleteAllFromRealm();
                if (id != null) {
                    RealmPodcastToSynchronize item = new RealmPodcastToSynchronize();
                    item.setId(id);
                    item.setContentId(podcast.contextId());
                    item.setContentType(contentType);
                    item.setToDelete(true);
                    realm.copyToRealm(item);
                }
            }
        });
    }

    @Override
    public void updatePodcastId(final ApiPodcast apiPodcast) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (apiPodcast != null) {
                    // Every stored podcast with this context id gets the server id; a null
                    // argument changes nothing.
                    for (RealmPodcast podcast : realm.where(RealmPodcast.class).equalTo(RealmPodcast.CONTEXT_ID_FIELD_NAME, apiPodcast.contextId).findAll()) {
                        podcast.setId(apiPodcast.id);
                    }
                }
            }
        });
    }

    @Override
    public void removePodcastToSynchronize(final String contentId) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // contentId is the podcast's context id, as written by addPodcast and
                // removePodcast; both additions and deletions for it are removed.
                realm.where(RealmPodcastToSynchronize.class).equalTo(RealmPodcastToSynchronize.CONTENT_ID_FIELD_NAME, contentId).findAll().deleteAllFromRealm();
            }
        });
    }

    @Override
    public void deletePodcastToSynchronize() {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Empties the whole podcast queue, unlike removePodcastToSynchronize, which
                // targets one context id.
                realm.delete(RealmPodcastToSynchronize.class);
            }
        });
    }

    @Override
    public List<PodcastToSynchonize> getPodcastToSynchronizeList() {
        // Includes both the additions and the deletions queued above.
        return readAll(RealmPodcastToSynchronize.class, new RealmPodcastToSynchronizeMapper());
    }

    //endregion

    @Override
    public void deleteStoredContent() {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // deleteAll removes every object of every class in the default Realm, queues
                // included, so unsent changes are lost along with the stored content.
                realm.deleteAll();
            }
        });
    }
}

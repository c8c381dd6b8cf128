/*
 * Checks that the file-based content store and the Realm store keep what they are given across a
 * simulated app restart. restart runs before each test and again partway through tests. It nulls
 * each store's static instance field by reflection and installs the default Realm configuration,
 * so the next getInstance builds a new store over the same files. Each test writes through one
 * store, restarts, and then reads through a fresh store, so every answer must come from disk.
 * Small factory helpers build categories, posts and questions, with empty lists wherever a test
 * does not care.
 */
package com.jaldevan.balthazar.android.core.datasources.storage;

import android.app.Application;
import android.content.Context;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.storage.database.RealmManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.QuestionChoice;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.media.MediaType;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.user.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The two stores as DatasourceFactory builds them; restart() drops them and the default Realm so
 * they are built again over the same files, as after an app restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalStorageTest {

    /**
     * An empty child list shared by the factories for every list a test does not use.
     */
    private static final List<ContentChild> NONE = Collections.emptyList();

    private Context context;

    @Before
    public void restart() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Both stores are singletons held in a private static field named instance. Setting it to
        // null makes the next getInstance build a new store that has to read its state back from
        // storage.
        for (Class<?> store : new Class<?>[]{FileContentManager.class, RealmManager.class}) {
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The same Realm file name is used every time, so rows written before a restart are seen
        // after it. deleteRealmIfMigrationNeeded only drops the file when the schema would need a
        // migration.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(context).name("balthazar.realm").schemaVersion(1L).deleteRealmIfMigrationNeeded().build());
    }

    /**
     * Returns a fresh manager after a restart and the same one otherwise, built over a new
     * FileContentStorage each time.
     */
    private IStaticContentManager files() {
        return FileContentManager.getInstance(new FileContentStorage(context));
    }

    private static ContentChild child(String id, ContentChildType type) {
        return ContentChild.create(id, type);
    }

    /**
     * Ids are collected in list order, so assertions on them also check ordering.
     */
    private static List<String> ids(List<? extends Content> contents) {
        List<String> ids = new ArrayList<>();
        for (Content content : contents) ids.add(content.id());
        return ids;
    }

    private static Category category(String id, ContentType type, ContentChild... children) {
        return Category.create(id, id, type, null, false, null, null, NONE, Arrays.asList(children), NONE);
    }

    private static Post post(String id) {
        return Post.create(id, id, id, "", "", null, NONE, NONE, NONE, false);
    }

    private static Question question(String id) {
        return Question.create(id, id, id, "", "", 1, 1, Collections.<QuestionChoice>emptyList(), false, null, NONE, NONE);
    }

    @Test
    public void categoryTreeIsReadBackAfterRestart() throws Exception {
        IStaticContentManager store = files();
        ContentChild sub = child("sub", ContentChildType.CATEGORY);
        // Builds this tree: menu lists disc and other; disc holds post p1, question q1, quiz z1
        // and the category sub; sub holds p2, p3 and gone, and no post is stored for gone.
        store.storeCategoryList(Arrays.asList(
                category("menu", ContentType.MENU, child("disc", ContentChildType.CATEGORY), child("other", ContentChildType.CATEGORY)),
                category("disc", ContentType.COURSE_AND_QUIZ, child("p1", ContentChildType.POST), child("q1", ContentChildType.QUESTION), child("z1", ContentChildType.QUIZ), sub),
                category("sub", ContentType.CHAPTER, child("p2", ContentChildType.POST), child("p3", ContentChildType.POST), child("gone", ContentChildType.POST)),
                category("other", ContentType.CHAPTER)));
        store.storePostList(Arrays.asList(post("p1"), post("p2"), post("p3")));
        store.storeQuestionList(Arrays.asList(question("q1"), question("q2"), question("q3")));
        // Quiz z1 points at q2, q3 and qx; no question is stored for qx.
        store.storeQuizList(Collections.singletonList(Quiz.create("z1", "z1", "z1", "",
                Arrays.asList(child("q2", ContentChildType.QUESTION), child("q3", ContentChildType.QUESTION), child("qx", ContentChildType.QUESTION)), NONE, NONE)));

        restart();
        store = files();
        assertEquals("menu", store.getMenuCategory().id());
        assertEquals(Arrays.asList("disc", "other"), ids(store.getCategoriesInMenu()));
        Category disc = store.getCategory("disc");
        // Children are filtered by type and kept in declared order: p1 and sub for posts and
        // categories, q1 and z1 for questions and quizzes.
        assertEquals(Arrays.asList("p1", "sub"), ids(store.getCategoryChildren(disc, EnumSet.of(ContentChildType.POST, ContentChildType.CATEGORY))));
        assertEquals(Arrays.asList("q1", "z1"), ids(store.getCategoryChildren(disc, EnumSet.of(ContentChildType.QUESTION, ContentChildType.QUIZ))));
        // Three matches the stored posts reachable from disc, which are p1 and, through sub, p2
        // and p3. The child gone has no stored post.
        assertEquals(3, store.getNumberOfCoursesInCategory(disc));
        // Three matches the stored questions reachable from disc, which are q1 and, through quiz
        // z1, q2 and q3. The child qx has no stored question.
        assertEquals(3, store.getNumberOfQuestionsInCategory(disc));
        // Category other has no children, so its question count is zero.
        assertEquals(0, store.getNumberOfQuestionsInCategory(store.getCategory("other")));
    }

    @Test
    public void temporaryMediumIsPromotedAndKept() throws Exception {
        Media medium = Media.create("m1", "m1", "icon", "http://x/m1.png", null, MediaType.IMAGE, "image/png", 4, 4, false);
        IStaticContentManager store = files();
        store.storeMediaList(Collections.singletonList(medium));
        // The store chooses the temporary path; writing bytes there stands for a finished
        // download.
        File temporary = store.getTemporaryMediumFile(medium);
        Files.write(temporary.toPath(), "png".getBytes(StandardCharsets.UTF_8));
        // Until the temporary file is promoted, the medium has no file of its own.
        assertFalse(store.getMediumFile(medium).exists());

        // Promotion happens before the restart, so the checks after it show that the temporary
        // file is gone and its bytes are readable through the stored medium.
        store.storeTemporaryFilesAsMedia();
        restart();
        store = files();
        assertFalse(temporary.exists());
        File stored = store.getMediumWithFile(store.getMedium("m1")).mediaFile();
        assertEquals("png", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void loggedUserIsKeptEncrypted() throws Exception {
        User user = User.create("member1", "secret-token", "refresh", "a@b.fr", "Ann", "Lee", null);
        user.setPoints(12);
        user.setProfilingSubmitted(true);
        // The user carries a token and an email address, both of which the next assertions look
        // for in the raw file.
        new FileContentStorage(context).writeLoggedUser(user);

        // This is the file that writeLoggedUser produces under the app's files directory.
        File file = new File(context.getFilesDir(), "contentCache/loggedUser.json");
        String onDisk = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Neither the token nor the email address may appear as plain text on disk.
        assertFalse(onDisk.contains("secret-token") || onDisk.contains("a@b.fr"));
        User read = new FileContentStorage(context).readLoggedUser();
        // Read back through a new FileContentStorage; points and the profiling flag are set after
        // create, so they are asserted on their own as well.
        assertEquals(user, read);
        assertEquals(12, read.points());
        assertTrue(read.isProfilingSubmitted());
    }

    @Test
    public void questionProgressionIsStoredAndQueued() throws Exception {
        ContentChild question = child("q1", ContentChildType.QUESTION);
        ContentChild chapter = child("c1", ContentChildType.CATEGORY);
        // Two answers are saved for the same question in the same chapter. Reading back CORRECT
        // with answers [2, 0], and a single progression for the chapter, shows that the second
        // answer replaced the first.
        RealmManager.getInstance().setNewQuestionProgression(question, chapter, QuestionProgressionStatus.INCORRECT, Arrays.asList(2));
        Progression progression = RealmManager.getInstance().setNewQuestionProgression(question, chapter, QuestionProgressionStatus.CORRECT, Arrays.asList(2, 0));
        // Only the second progression is queued, so the queue must hold exactly one entry after
        // the restart.
        RealmManager.getInstance().addProgressionToSynchronize(progression);

        restart();
        IDynamicContentManager store = RealmManager.getInstance();
        QuestionProgression stored = (QuestionProgression) store.getProgressionForContent(question, chapter);
        assertEquals(QuestionProgressionStatus.CORRECT, stored.status());
        assertEquals(Arrays.asList(2, 0), stored.questionsAnsweredIndexes());
        // Progressions are keyed by content and context together, so the same question under
        // chapter c2 finds nothing.
        assertNull(store.getProgressionForContent(question, child("c2", ContentChildType.CATEGORY)));
        assertEquals(1, store.getProgressionForContext(chapter).size());

        List<Progression> queued = store.getProgressionToSynchronizeList();
        assertEquals(1, queued.size());
        assertEquals(question, queued.get(0).content());
        // Deleting the list that was returned empties the queue.
        store.deleteProgressionToSynchronize(queued);
        assertTrue(store.getProgressionToSynchronizeList().isEmpty());
    }

    @Test
    public void favoriteAndPodcastAreAddedFoundAndRemoved() throws Exception {
        // Both are added with a null id; the favorite then shows up in the synchronize queue with
        // no id and the flag false.
        RealmManager.getInstance().addFavorite(Favorite.create(null, "c1", "quiz"));
        RealmManager.getInstance().addPodcast(Podcast.create(null, "c2", "course"));

        restart();
        IDynamicContentManager store = RealmManager.getInstance();
        assertTrue(store.isFavorite("c1", "quiz"));
        // isFavorite matches on both the content id and the content type, so the same id under
        // course is not a favorite.
        assertFalse(store.isFavorite("c1", "course"));
        assertTrue(store.isPodcasted("c2"));
        assertEquals(1, store.getFavoriteList().size());
        assertEquals(FavoriteToSynchronize.create(null, "c1", "quiz", false), store.getFavoriteToSynchronizeList().get(0));

        // As the favorite step does once the server has it.
        ApiFavorite sent = new ApiFavorite();
        // The id, context id and content type are set as the server would return them;
        // updateFavoriteId stores f1 on the favorite whose context id and content type match.
        sent.id = "f1";
        sent.contextId = "c1";
        sent.contentType = "quiz";
        store.updateFavoriteId(sent);
        // Drops the pending add from the queue, so only the removal below is left in it.
        store.removeFavoriteToSynchronize("c1", "quiz");

        // Removing the favorite queues one entry that carries the id f1 recorded above, with the
        // flag set to true. Removing the podcast leaves its queue empty.
        store.removeFavorite(Favorite.create(null, "c1", "quiz"));
        store.removePodcast(Podcast.create(null, "c2", "course"));
        assertFalse(store.isFavorite("c1", "quiz"));
        assertFalse(store.isPodcasted("c2"));
        assertEquals(Collections.singletonList(FavoriteToSynchronize.create("f1", "c1", "quiz", true)), store.getFavoriteToSynchronizeList());
        assertTrue(store.getPodcastToSynchronizeList().isEmpty());
    }
}

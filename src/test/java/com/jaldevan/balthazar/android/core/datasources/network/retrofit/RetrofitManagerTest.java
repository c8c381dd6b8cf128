/*
 * Exercises RetrofitManager end to end against a local ContentApiServer. setUp starts the server
 * once, on the port parsed from the base URL resource. Before each test it also logs the session
 * out and clears the manager's content cache. The tests register members, log them in, expire
 * tokens on the server and read categories and progressions. Each asynchronous answer is awaited
 * through the Result latch. The server is held in a static field, so every test reuses it until
 * stopServer shuts it down after the last test.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.analytics.AnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.network.DataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserInfos;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * RetrofitManager built as DatasourceFactory builds it, against the content API stand-in started
 * on the port the adam_base_url resource names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitManagerTest {

    /**
     * The same password is used by signUp and loginWithEmail, so a freshly registered member can
     * log straight in.
     */
    private static final String PASSWORD = "s3cret-Pass";
    /**
     * Static so the server started by the first setUp serves every later test; null means not
     * started yet or already stopped.
     */
    private static ContentApiServer server;

    private UserSessionManager session;
    private RetrofitManager manager;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String baseUrl = context.getString(R.string.adam_base_url);
        // Only the first setUp starts the server; later calls find it non-null and reuse it.
        if (server == null) {
            server = new ContentApiServer(Uri.parse(baseUrl).getPort(), ContentApiServer.defaultDataDir()).start();
        }
        session = UserSessionManager.getInstance(new FileContentStorage(context), AnalyticsManager.getInstance(context));
        // Starts each test with no logged member, whatever the previous test left in the shared
        // session.
        session.logout();
        // The manager is fetched through getInstance and may be shared, so its cached content is
        // cleared next. Without that, a category MD5 kept from an earlier test could make the
        // first list call answer not-modified.
        manager = RetrofitManager.getInstance(context, session, baseUrl, context.getString(R.string.adam_api_token));
        manager.discardContentCache();
    }

    @AfterClass
    public static void stopServer() {
        // Nulling the field lets a later setUp start a new server instead of reusing a stopped
        // one.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Test
    public void signUpThenLogin() throws Exception {
        // nanoTime makes the address unique, so registration never collides with a member already
        // on the server.
        String email = "signup" + System.nanoTime() + "@example.org";
        User registered = signUp(email);
        assertEquals(email, registered.email());
        assertNotNull(registered.token());

        Result<User> login = new Result<>();
        manager.loginWithEmail(email, PASSWORD, login);
        User user = login.get();
        assertEquals(registered.memberId(), user.memberId());
        assertEquals("Ada", user.firstname());
        // Logging in issues a token different from the one returned at sign-up.
        assertNotEquals(registered.token(), user.token());

        Result<User> wrongPassword = new Result<>();
        manager.loginWithEmail(email, "wrong", wrongPassword);
        // A wrong password must come back through onError with this error code, not as a success.
        assertEquals("invalid_credentials", wrongPassword.error().error());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallReplayed() throws Exception {
        User user = signUp("refresh" + System.nanoTime() + "@example.org");
        session.login(user);
        // Runs twice to show the refresh works more than once. On each pass the server invalidates
        // the token, getUserInfos still succeeds after the replay, and the session ends up holding
        // a new token.
        for (int i = 0; i < 2; i++) {
            String expiredToken = session.getLoggedUser().token();
            server.expireTokens();
            Result<UserInfos> infos = new Result<>();
            manager.getUserInfos(user.memberId(), infos);
            assertNotNull(infos.get());
            assertNotEquals(expiredToken, session.getLoggedUser().token());
        }

        // An unknown token and refresh token cannot be refreshed, so the failure is expected to
        // reach the callback as token_invalid.
        session.updateUserToken("unknown", "unknown");
        Result<UserInfos> rejected = new Result<>();
        manager.getUserInfos(user.memberId(), rejected);
        assertEquals("token_invalid", rejected.error().error());
    }

    @Test
    public void contentListIsNotSentAgainWhileItsMd5Matches() throws Exception {
        Result<List<Category>> first = new Result<>();
        manager.getCategoryList(first);
        assertTrue(first.get().size() > 0);

        // The MD5 is stored just after onSuccess returns, so the first repeat may still go out without it
        Result<List<Category>> again;
        // Allows up to five repeats. Each repeat either answers not-modified, which ends the loop,
        // or sends the list again, which must equal the first one. For example, if the second call
        // goes out before the MD5 is stored, tries becomes 1 and the next call normally answers
        // not-modified.
        int tries = 0;
        do {
            again = new Result<>();
            manager.getCategoryList(again);
            // await is used rather than get, because not-modified is an expected outcome here and
            // get would fail on it.
            if (!again.await().notModified) {
                assertEquals(first.get(), again.get());
            }
        } while (!again.notModified && ++tries < 5);
        assertTrue(again.notModified);

        // Invalidating the categories drops the stored MD5, so the next call must return the full
        // list again.
        manager.invalidate(DataCallType.CATEGORIES);
        Result<List<Category>> third = new Result<>();
        manager.getCategoryList(third);
        assertEquals(first.get(), third.get());
    }

    @Test
    public void progressionIsPostedThenReadBackAndUpdated() throws Exception {
        // Progression calls need a logged member, so a fresh one is registered and put in the
        // session first.
        session.login(signUp("progress" + System.nanoTime() + "@example.org"));
        ContentChild post = ContentChild.create("post-fractions-1", ContentChildType.POST);
        ContentChild chapter = ContentChild.create("chap-fractions", ContentChildType.CATEGORY);

        Result<Void> posted = new Result<>();
        // No ids map is given yet; the read that follows must find the new progression with its
        // content, context and status.
        manager.postOrPutProgression(CourseProgression.create(post, chapter, null, CourseProgressionStatus.READ), posted);
        posted.get();
        CourseProgression read = readSingleProgression();
        assertEquals(post, read.content());
        assertEquals(chapter, read.context());
        assertEquals(CourseProgressionStatus.READ, read.status());
        // Reading a course earns points, sent back in X-Member-Points
        assertEquals(5, session.getLoggedUser().points());

        Result<Void> put = new Result<>();
        // Passes the ids read back from the server, so this call targets the existing progression;
        // readSingleProgression still finding exactly one entry shows that no second one was
        // created.
        manager.postOrPutProgression(CourseProgression.create(post, chapter, read.idsMap(), CourseProgressionStatus.UNREAD), put);
        put.get();
        CourseProgression updated = readSingleProgression();
        assertEquals(CourseProgressionStatus.UNREAD, updated.status());
        assertEquals(read.idsMap(), updated.idsMap());
    }

    /**
     * Fails unless the member has exactly one progression, so a duplicate post is caught here.
     */
    private CourseProgression readSingleProgression() throws InterruptedException {
        Result<List<Progression>> result = new Result<>();
        manager.getProgressionList(result);
        List<Progression> progressionList = result.get();
        assertEquals(1, progressionList.size());
        return (CourseProgression) progressionList.get(0);
    }

    /**
     * Fills the registration form and blocks until the server answers; the test fails if
     * registration fails.
     */
    private User signUp(String email) throws InterruptedException {
        Map<String, Object> values = new HashMap<>();
        values.put("firstname", "Ada");
        values.put("lastname", "Lovelace");
        values.put("email", email);
        values.put("password", PASSWORD);
        values.put("birthdate", "2000-01-01T00:00:00.000Z");
        values.put("terms", true);
        Result<User> result = new Result<>();
        manager.registerUser(values, result);
        return result.get();
    }

    /**
     * A callback that records one outcome and releases a latch of one, so the test thread can
     * block until an answer arrives. The countDown and await pair also makes the fields written on
     * the callback thread visible to the test thread.
     */
    private static class Result<T> implements DataNetworkCallback<T> {
        private final CountDownLatch latch = new CountDownLatch(1);
        private T value;
        private Error error;
        /**
         * Kept apart from error, so a failure still counts even if the Error passed in is null.
         */
        private boolean failed;
        private boolean notModified;

        @Override
        public void onSuccess(T response) {
            value = response;
            latch.countDown();
        }

        @Override
        public void onError(Error error) {
            this.error = error;
            failed = true;
            latch.countDown();
        }

        @Override
        public void onContentNotModified() {
            notModified = true;
            latch.countDown();
        }

        /**
         * Waits at most 20 seconds and fails with "no answer" if no callback has arrived. It
         * returns this so a call can read the outcome directly, as with again.await().notModified.
         */
        Result<T> await() throws InterruptedException {
            assertTrue("no answer", latch.await(20, TimeUnit.SECONDS));
            return this;
        }

        T get() throws InterruptedException {
            await();
            // Succeeds only on onSuccess; an error or a not-modified answer fails the test and
            // names both.
            assertTrue("failed: " + error + ", not modified: " + notModified, !failed && !notModified);
            return value;
        }

        Error error() throws InterruptedException {
            await();
            // Fails if the call succeeded or answered not-modified.
            assertTrue("should have failed", failed);
            return error;
        }
    }
}

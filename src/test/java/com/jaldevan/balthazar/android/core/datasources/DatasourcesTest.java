/*
 * Drives the real datasources against a ContentApiServer that is started once for the class and
 * shared by every test. Each test registers an Events subscriber and waits on it with await, which
 * idles the main looper until a result appears or a deadline fails the test. Server members and
 * preferences carry over between tests, so each sign-up uses a fresh email address. Subscribers
 * are unregistered and polling is paused before each test ends, so one test does not feed another.
 */
package com.jaldevan.balthazar.android.core.datasources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.events.LoginCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.RegisterUserCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationProgressChangedEvent;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.RetrofitManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The application as its manifest starts it, with the datasources DatasourceFactory joins, against
 * the content API stand-in on the port of the adam_base_url resource.
 */
@RunWith(RobolectricTestRunner.class)
public class DatasourcesTest {

    /**
     * Used both for every account signUp creates and for the successful login.
     */
    private static final String PASSWORD = "s3cret-Pass";
    private static ContentApiServer server;

    /** Keeps every event a datasource posts to it. */
    public static class Events {
        /**
         * Every access goes through synchronized methods, so the thread posting events and the
         * test thread share one list.
         */
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public synchronized void on(LoginCompletedEvent event) {
            received.add(event);
        }

        @Subscribe
        public synchronized void on(RegisterUserCompletedEvent event) {
            received.add(event);
        }

        @Subscribe
        public synchronized void on(SynchronizationProgressChangedEvent event) {
            received.add(event);
        }

        @Subscribe
        public synchronized void on(SynchronizationCompletedEvent event) {
            received.add(event);
        }

        /**
         * The event returned is also removed, so two logins in a row each yield their own event:
         * the refused login cannot return the earlier success.
         */
        synchronized <E> E last(Class<E> type) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (type.isInstance(received.get(i))) {
                    return type.cast(received.remove(i));
                }
            }
            // Null tells await to keep waiting.
            return null;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentApiServer(ContentApiServer.DEFAULT_PORT, ContentApiServer.defaultDataDir()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void applicationStartsRegistersAndSchedulesNotifications() throws Exception {
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
        // Preferences outlive a test here, so the start is run again from a blank state: a first
        // launch schedules the welcome, day 7, 14 and 30 and partner notifications
        SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences(application);
        // commit writes synchronously, so onCreate sees blank preferences.
        preferences.edit().clear().commit();
        application.onCreate();
        // Five alarms: the welcome, day 7, 14 and 30 and partner notifications listed above.
        assertEquals(5, shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertTrue(preferences.getBoolean(BaseApplication.APPLICATION_HAS_LAUNCHED_ONCE_KEY, false));
        SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance(application);
        // Registration finishes asynchronously; the lambda gives false until the app id arrives,
        // and await treats false as not yet.
        await(() -> "balthazar-local".equals(preferencesUtils.getAdamAppId()));
        assertFalse(preferencesUtils.isRegistrationNeeded());
    }

    @Test
    public void loginStoresTheUserAndAWrongPasswordPostsTheServerError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ILoginDatasource loginDatasource = DatasourceFactory.loginDatasource(context);
        Events events = new Events();
        loginDatasource.register(events);
        String email = signUp(loginDatasource, events);
        // Signing up leaves a user logged in, so logout is checked before logging in again.
        loginDatasource.logout();
        assertEquals(null, loginDatasource.getLoggedUser());

        loginDatasource.loginWithEmail(email, PASSWORD);
        LoginCompletedEvent login = await(() -> events.last(LoginCompletedEvent.class));
        assertTrue(login.isSuccessful());
        assertEquals(LoginMethod.EMAIL, login.loginMethod());
        assertEquals(email, loginDatasource.getLoggedUser().email());

        loginDatasource.loginWithEmail(email, "wrong");
        LoginCompletedEvent refused = await(() -> events.last(LoginCompletedEvent.class));
        assertFalse(refused.isSuccessful());
        assertEquals("invalid_credentials", refused.error().error());
        // Unregistering keeps this subscriber from collecting events posted during later tests.
        loginDatasource.unregister(events);
    }

    @Test
    public void staticSynchronisationFillsBothStoresAndDynamicOneUploadsAnAnswer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ILoginDatasource loginDatasource = DatasourceFactory.loginDatasource(context);
        Events events = new Events();
        loginDatasource.register(events);
        String email = signUp(loginDatasource, events);
        loginDatasource.unregister(events);
        // The favorite is created on the server before the first static synchronization, which
        // must then bring it into the local store.
        addFavoriteOnServer(context, "chap-fractions");

        IStaticContentSynchronizationDatasource staticDatasource = DatasourceFactory.staticContentSynchronizationDatasource(context);
        staticDatasource.register(events);
        assertTrue(staticDatasource.isFirstStaticContentSynchronizationRequired());
        staticDatasource.startStaticContentSynchronization(true, false, false);
        // The full synchronization gets 120 seconds instead of the default 30.
        SynchronizationCompletedEvent completed = await(() -> events.last(SynchronizationCompletedEvent.class), 120);
        assertTrue(completed.isSuccessful());
        assertFalse(completed.onlyForceSyncMedias());
        // The latest progress event must report 100 percent.
        assertEquals(100, events.last(SynchronizationProgressChangedEvent.class).progressPercentage());
        assertFalse(staticDatasource.isFirstStaticContentSynchronizationRequired());
        staticDatasource.unregister(events);

        IContentDatasource contentDatasource = DatasourceFactory.contentDatasource(context);
        Category chapter = contentDatasource.getCategory("chap-fractions");
        assertEquals("chap-fractions", chapter.id());
        assertTrue(contentDatasource.getCategoryIcon(chapter).isFile());
        assertEquals(Arrays.asList("chap-fractions"), favoriteIds(contentDatasource.getFavoriteList()));

        // Answered while the server refuses the session: the answer waits for the next dynamic run
        UserSessionManager session = DatasourceFactory.getUserSessionManager(context);
        String token = session.getLoggedUser().token();
        String refreshToken = session.getLoggedUser().refreshToken();
        // With the tokens replaced, the server refuses the session, so the answer below must stay
        // local.
        session.updateUserToken("refused", "refused");
        contentDatasource.setNewQuestionState(contentDatasource.getQuestion("q-fr-1"), chapter, QuestionProgressionStatus.CORRECT, Arrays.asList(0));
        // The one-second pause gives any upload time to happen, so the following assertion shows
        // that none did.
        Thread.sleep(1000);
        assertFalse(holdsProgressionFor(email, "q-fr-1"));
        // The real tokens are restored before polling so the next dynamic run is accepted.
        session.updateUserToken(token, refreshToken);

        DatasourceFactory.dynamicContentSynchronizationDatasource(context).startPolling();
        // Advancing the main looper's clock three minutes lets scheduled polling run without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // Mapping false to null keeps await looping until the server holds the answer.
        await(() -> holdsProgressionFor(email, "q-fr-1") ? true : null);
        // Pausing polling stops it from running into later tests.
        DatasourceFactory.dynamicContentSynchronizationDatasource(context).pausePolling();
    }

    private static String signUp(ILoginDatasource loginDatasource, Events events) throws Exception {
        // nanoTime makes each address unique, because the server keeps members between tests.
        String email = "sync" + System.nanoTime() + "@example.org";
        Map<String, Object> values = new HashMap<>();
        values.put("firstname", "Ada");
        values.put("lastname", "Lovelace");
        values.put("email", email);
        values.put("password", PASSWORD);
        values.put("birthdate", "2000-01-01T00:00:00.000Z");
        values.put("terms", true);
        loginDatasource.registerNewUser(values);
        assertTrue(await(() -> events.last(RegisterUserCompletedEvent.class)).isSuccessful());
        return email;
    }

    private static void addFavoriteOnServer(Context context, String categoryId) throws Exception {
        // A one-element array lets the anonymous callback store the response where the await
        // lambda can read it.
        final Response<?>[] answer = new Response<?>[1];
        // Calls the server through Retrofit directly, with the same base URL and token resources,
        // so the favorite exists only on the server side.
        RetrofitManager.getInstance(context, DatasourceFactory.getUserSessionManager(context),
                context.getString(R.string.adam_base_url), context.getString(R.string.adam_api_token))
                .addFavorite(FavoriteToSynchronize.create(null, categoryId, "quiz", false), new Callback<ApiFavorite>() {
                    @Override
                    public void onResponse(Call<ApiFavorite> call, Response<ApiFavorite> response) {
                        answer[0] = response;
                    }

                    // On failure the response stays null, so await fails after 30 seconds.
                    @Override
                    public void onFailure(Call<ApiFavorite> call, Throwable t) {
                    }
                });
        assertTrue(await(() -> answer[0]).isSuccessful());
    }

    private static List<String> favoriteIds(List<Favorite> favorites) {
        List<String> ids = new ArrayList<>();
        for (Favorite favorite : favorites) {
            ids.add(favorite.contextId());
        }
        return ids;
    }

    private static boolean holdsProgressionFor(String email, String contentId) {
        // Holds the server's monitor while walking this member's progressions.
        synchronized (server) {
            for (JsonObject progression : server.member(email).progressions) {
                if (contentId.equals(progression.get("contentId").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <T> T await(Callable<T> result) throws Exception {
        return await(result, 30);
    }

    /** Runs the main looper until result gives something other than null. */
    private static <T> T await(Callable<T> result, int seconds) throws Exception {
        // Deadline in milliseconds; for example, 30 seconds adds 30000.
        long end = System.currentTimeMillis() + seconds * 1000L;
        T value;
        // Both null and Boolean.FALSE count as not ready yet.
        while ((value = result.call()) == null || Boolean.FALSE.equals(value)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the main looper delivers callbacks and events posted to it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(value);
        return value;
    }
}

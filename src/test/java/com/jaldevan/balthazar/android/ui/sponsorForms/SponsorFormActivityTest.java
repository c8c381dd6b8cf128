/*
 * Registers a new member through the login datasource, marks profiling as submitted and runs a
 * static content synchronisation, waiting on events caught by Events. It then opens the sponsor
 * form screen for an event source. The validate button must stay disabled while the first field is
 * empty, and a click must not finish the activity. Once that field is filled, the click finishes
 * the activity and the server receives a post. The post must carry the form, the fields, consent,
 * the event source and the member's server id, and the local progression must be COMPLETED.
 */
package com.jaldevan.balthazar.android.ui.sponsorForms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.IStaticContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.RegisterUserCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationCompletedEvent;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sponsor form screen as an event page starts it, for a signed-up member whose content was
 * synchronised from the content API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorFormActivityTest {

    private static ContentApiServer server;

    /**
     * Subscriber registered on the datasources; its fields start null, which await treats as not
     * yet received.
     */
    public static class Events {
        /**
         * Volatile so the await loop sees a value set from another thread.
         */
        volatile RegisterUserCompletedEvent registered;
        volatile SynchronizationCompletedEvent synchronised;

        @Subscribe
        public void on(RegisterUserCompletedEvent event) {
            registered = event;
        }

        @Subscribe
        public void on(SynchronizationCompletedEvent event) {
            synchronised = event;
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
    public void refusesAnEmptyRequiredFieldAndPostsTheFilledForm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final Events events = new Events();
        // nanoTime makes the address unique per run, so registration on the shared server does not
        // meet an existing member.
        String email = "sponsor" + System.nanoTime() + "@example.org";
        ILoginDatasource loginDatasource = DatasourceFactory.loginDatasource(context);
        // Registered before registerNewUser so the completion event cannot be missed; unregistered
        // right after it arrives.
        loginDatasource.register(events);
        Map<String, Object> values = new HashMap<>();
        values.put("firstname", "Ada");
        values.put("lastname", "Lovelace");
        values.put("email", email);
        values.put("password", "s3cret-Pass");
        values.put("birthdate", "2000-01-01T00:00:00.000Z");
        values.put("terms", true);
        loginDatasource.registerNewUser(values);
        assertTrue(await(() -> events.registered).isSuccessful());
        loginDatasource.unregister(events);
        DatasourceFactory.getUserSessionManager(context).setProfilingSubmitted();
        IStaticContentSynchronizationDatasource synchronisation = DatasourceFactory.staticContentSynchronizationDatasource(context);
        synchronisation.register(events);
        synchronisation.startStaticContentSynchronization(true, false, false);
        // Synchronisation gets 120 seconds instead of the default 30.
        assertTrue(await(() -> events.synchronised, 120).isSuccessful());
        synchronisation.unregister(events);

        SponsorFormActivity activity = Robolectric.buildActivity(SponsorFormActivity.class,
                SponsorFormActivity.getSponsorFormStartingIntent(context, "sf-health", SponsorFormSourceType.EVENT, "ev-1")).setup().get();
        assertEquals("Contact HealthCare Academy", ((TextView) activity.findViewById(R.id.activity_toolbar_title_textview)).getText().toString());
        BalthazarFormView form = activity.findViewById(R.id.sponsor_form_formview);
        // Four fields: text at 0 takes the first name, text at 1 the email, and 3 holds the
        // consent checkbox; index 2 is left untouched.
        assertEquals(4, form.getChildCount());
        View validate = activity.findViewById(R.id.sponsor_form_validate_button);
        assertFalse(validate.isEnabled());

        text(form, 1).setText(email);
        form.getChildAt(3).findViewById(R.id.form_field_checkbox_checkbox).performClick();
        idle();
        // Still disabled with email and consent filled, because the first field is empty; the
        // click below must then leave the activity open.
        assertFalse(validate.isEnabled());
        validate.performClick();
        idle();
        assertFalse(activity.isFinishing());

        text(form, 0).setText("Ada");
        // Filling the first field enables validation at once, with no idle needed.
        assertTrue(validate.isEnabled());
        validate.performClick();
        assertTrue(activity.isFinishing());
        JsonObject posted = await(() -> {
            // The posts list is read under the server's monitor; null while it is empty keeps
            // await polling.
            synchronized (server) {
                return server.sponsorFormPosts.isEmpty() ? null : server.sponsorFormPosts.get(0);
            }
        });
        assertEquals("sf-health", posted.get("sponsorForm").getAsString());
        assertEquals("Ada", posted.get("firstname").getAsString());
        assertEquals(email, posted.get("email").getAsString());
        assertTrue(posted.get("consent").getAsBoolean());
        assertEquals("event", posted.getAsJsonObject("source").get("type").getAsString());
        assertEquals("ev-1", posted.getAsJsonObject("source").get("id").getAsString());
        // The member sent is the server's id for the registered email.
        assertEquals(server.member(email).id, posted.get("member").getAsString());
        assertEquals(SponsorFormProgressionStatus.COMPLETED, DatasourceFactory.contentDatasource(context)
                .getProgressionForSponsorForm("sf-health", SponsorFormSourceType.EVENT, "ev-1").status());
    }

    private static EditText text(BalthazarFormView form, int index) {
        return form.getChildAt(index).findViewById(R.id.form_field_text_edittext);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T await(Callable<T> result) throws Exception {
        return await(result, 30);
    }

    /**
     * Polls result until it is non-null, idling the main looper and sleeping 10 ms between calls
     * so posted work can run. For example, 30 seconds gives end = now + 30000 ms, computed in long
     * through 1000L.
     */
    private static <T> T await(Callable<T> result, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        T value;
        while ((value = result.call()) == null) {
            // The deadline is checked only after a null result, so a value ready on the first call
            // is returned even with zero seconds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
        return value;
    }
}

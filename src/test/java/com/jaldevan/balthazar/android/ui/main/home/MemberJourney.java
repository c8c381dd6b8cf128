/*
 * Takes a new member from sign-up to a synchronised device through the same datasources the
 * screens use, and offers the waiting and view-search helpers the screen tests share. An instance
 * is registered on a datasource as a @Subscribe target, collects every event it receives, and
 * hands each one out once through take. signUp runs the steps strictly in order — register, fetch
 * the profiling form, submit it, synchronise content — and waits for each step's completion event
 * before starting the next. await polls a condition while running the main looper, and shownText
 * searches a view tree for an exact, shown text.
 */
package com.jaldevan.balthazar.android.ui.main.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.IStaticContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.BaseEvent;
import com.jaldevan.balthazar.android.core.datasources.events.GetProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.RegisterUserCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SubmitProfilingFormCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.SynchronizationCompletedEvent;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueMultipleSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What a new member does before reaching the main screen, through the datasources the screens use:
 * sign up, answer the profiling form, wait for the first synchronisation. Also waiting and view
 * lookups for the home and profile tests.
 */
public final class MemberJourney {

    /**
     * Guarded by the instance's monitor because events may arrive from another thread while await
     * polls take from the test thread.
     */
    private final List<BaseEvent> events = new ArrayList<>();

    @Subscribe
    public synchronized void on(BaseEvent event) {
        events.add(event);
    }

    /**
     * Returns and removes the first stored event of the given type, or null when none has arrived
     * yet, which await reads as keep waiting.
     */
    private synchronized <E> E take(Class<E> type) {
        for (BaseEvent event : events) {
            if (type.isInstance(event)) {
                // The loop stops right after the removal, so the list is not iterated again after
                // it changes.
                events.remove(event);
                return type.cast(event);
            }
        }
        return null;
    }

    /** Returns the new member's e-mail. */
    public static String signUp(Context context) throws Exception {
        MemberJourney journey = new MemberJourney();
        ILoginDatasource login = DatasourceFactory.loginDatasource(context);
        // Starts from a device holding nothing of another member
        login.logout();
        // Registered before any request is made, so a completion event arriving quickly is not
        // missed.
        login.register(journey);
        // nanoTime makes the address new on each run, so registering again against the same server
        // does not reuse an existing member.
        String email = "home" + System.nanoTime() + "@example.org";
        Map<String, Object> values = new HashMap<>();
        values.put("firstname", "Ada");
        values.put("lastname", "Lovelace");
        values.put("email", email);
        values.put("password", "s3cret-Pass");
        values.put("birthdate", "2000-01-01T00:00:00.000Z");
        values.put("terms", true);
        login.registerNewUser(values);
        // await only returns a non-null event, and the step fails here if registration did not
        // succeed.
        assertTrue(await(() -> journey.take(RegisterUserCompletedEvent.class)).isSuccessful());

        login.getProfilingForm();
        Form form = await(() -> journey.take(GetProfilingFormCompletedEvent.class)).form();
        Map<String, FormFieldValue> studies = new HashMap<>();
        studies.put("level", FormFieldValueSingleSelect.create("university", Collections.<String>emptyList()));
        Map<String, FormFieldValue> interests = new HashMap<>();
        interests.put("wishedDomain", FormFieldValueMultipleSelect.create(Arrays.asList("dom-health"), Collections.<String, List<String>>emptyMap()));
        // Answers are given per form step in step order: the first map fills the studies step, the
        // second the interests step.
        login.submitProfilingForm(form, form.stepList(), Arrays.asList(studies, interests));
        await(() -> journey.take(SubmitProfilingFormCompletedEvent.class));
        // Unregistered once the login steps are done, so later login events are not collected.
        login.unregister(journey);

        IStaticContentSynchronizationDatasource sync = DatasourceFactory.staticContentSynchronizationDatasource(context);
        sync.register(journey);
        sync.startStaticContentSynchronization(true, false, false);
        // Synchronisation gets 120 seconds instead of the default 30.
        assertTrue(await(() -> journey.take(SynchronizationCompletedEvent.class), 120).isSuccessful());
        sync.unregister(journey);
        return email;
    }

    public static <T> T await(Callable<T> result) throws Exception {
        // Waits at most 30 seconds.
        return await(result, 30);
    }

    /** Runs the main looper until result gives something other than null or false. */
    public static <T> T await(Callable<T> result, int seconds) throws Exception {
        // For example, 30 seconds gives a deadline 30000 ms after now; the multiplication is done
        // in long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        T value;
        // Only null and Boolean.FALSE mean not ready; any other value, such as Boolean.TRUE, a
        // view or an event, ends the loop and is returned.
        while ((value = result.call()) == null || Boolean.FALSE.equals(value)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the main looper runs posted work such as fragment transactions and callbacks;
            // the short sleep lets background threads move on between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(value);
        return value;
    }

    /** The shown view holding this text, or null. */
    public static View shownText(View view, String text) {
        // isShown is false for a view that is not attached or whose ancestors are not all visible,
        // so hidden pages and cards never match.
        if (view == null || !view.isShown()) {
            return null;
        }
        // contentEquals compares the whole text, so a label matches only when it equals the given
        // text exactly.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child order: the first match found is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

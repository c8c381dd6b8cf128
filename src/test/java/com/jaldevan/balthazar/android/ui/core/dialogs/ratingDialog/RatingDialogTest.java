/*
 * Drives the rating prompt inside a Robolectric activity with Realm's default configuration set.
 * Two recorded sharings make the manager ask for the prompt. A positive answer clears that request
 * and, through a follow-up dialog, starts a view intent ending with the app's package id. A
 * negative answer leads through the negative-feedback dialog to a send-to intent whose text
 * mentions the Android version. The main looper is idled after each click so the next dialog or
 * started activity exists before it is checked.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rating prompt once its counters say so, then the store page for "yes" and a
 * support e-mail for "no".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RatingDialogTest {

    /**
     * Minimal host for the dialogs. The theme is set before super.onCreate so that dialogs shown
     * from this activity use the app's theme attributes.
     */
    public static class HostActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Pending transactions are executed first because show() commits asynchronously, and
     * findFragmentByTag would otherwise return null. Idling the main looper afterwards lets work
     * posted by the click handler, such as showing the next dialog or starting an activity, run
     * before the caller asserts.
     */
    private static void click(FragmentActivity activity, String tag, int button) {
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) fragment.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promptLeadsToTheStoreOrToASupportEmail() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(activity).build());
        RatingDialogManager manager = DatasourceFactory.ratingDialogManager(activity);
        // Two sharings are enough here to make the manager ask for the prompt, as the assertion
        // below checks.
        manager.addSharing();
        manager.addSharing();
        assertTrue(manager.shouldDisplayRatingDialog());

        RatingDialogFragment.newInstance().show(activity.getSupportFragmentManager(), RatingDialogFragment.TAG);
        click(activity, RatingDialogFragment.TAG, AlertDialog.BUTTON_POSITIVE);
        // The positive answer has been recorded, so the manager no longer asks for the prompt.
        assertFalse(manager.shouldDisplayRatingDialog());
        // The follow-up dialog is looked up by its literal tag.
        click(activity, "PositiveFeedbackDialogFragment", AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=" + activity.getPackageName()));

        // The prompt is shown again directly, even though the manager no longer asks for it;
        // showing the fragment does not depend on the manager.
        RatingDialogFragment.newInstance().show(activity.getSupportFragmentManager(), RatingDialogFragment.TAG);
        click(activity, RatingDialogFragment.TAG, AlertDialog.BUTTON_NEGATIVE);
        click(activity, NegativeFeedbackDialogFragment.TAG, AlertDialog.BUTTON_POSITIVE);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:support@learning-app.example", email.getDataString());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Android "));
    }
}

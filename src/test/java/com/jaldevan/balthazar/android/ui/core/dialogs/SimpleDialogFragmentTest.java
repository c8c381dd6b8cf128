package com.jaldevan.balthazar.android.ui.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.jaldevan.balthazar.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleDialogFragmentTest {

    public static class HostActivity extends FragmentActivity implements SimpleDialogFragmentListener {
        final List<String> clicks = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode) {
            clicks.add("positive " + requestCode);
        }

        @Override
        public void onNegativeButtonClicked(DialogInterface dialog, Integer requestCode) {
            clicks.add("negative " + requestCode);
        }
    }

    private static void click(HostActivity activity, SimpleDialogFragment fragment, int button) {
        fragment.show(activity.getSupportFragmentManager(), "SimpleDialogFragment");
        activity.getSupportFragmentManager().executePendingTransactions();
        ((AlertDialog) fragment.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonClicksReachTheHostWithTheRequestCodeOnlyWhenOneWasGiven() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        click(activity, SimpleDialogFragment.newInstance("Title", "Message", "Yes", "No", 780), AlertDialog.BUTTON_NEGATIVE);
        click(activity, SimpleDialogFragment.newInstance("Title", "Message", "OK", false, 779), AlertDialog.BUTTON_POSITIVE);
        click(activity, SimpleDialogFragment.newInstance("Title", "Message"), AlertDialog.BUTTON_POSITIVE);

        assertEquals("[negative 780, positive 779]", activity.clicks.toString());
    }
}

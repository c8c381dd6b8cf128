package com.jaldevan.balthazar.android.ui.core.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBarTab;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.OnTabClickListener;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void errorViewRetryButtonIsShownAndReportsOnlyWithAListener() {
        ErrorView errorView = new ErrorView(context, null);
        View button = errorView.findViewById(R.id.errorview_button);
        assertEquals(View.GONE, button.getVisibility());

        errorView.setErrorButtonListener(new ErrorView.ErrorButtonListener() {
            @Override
            public void onErrorButtonClicked() {
                calls.add("retry");
            }
        });
        button.performClick();
        errorView.setErrorButtonListener(null);

        assertEquals(View.GONE, button.getVisibility());
        assertEquals("[retry]", calls.toString());
    }

    @Test
    public void bottomBarSelectsTheFirstTabThenReportsSelectionsAndReselections() {
        BottomBar bottomBar = new BottomBar(context, null);
        bottomBar.setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onTabSelected(int position) {
                calls.add("selected " + position);
            }

            @Override
            public void onTabReSelected(int position) {
                calls.add("reselected " + position);
            }
        });

        bottomBar.setTabs(new BottomBarTab(null, "Accueil"), new BottomBarTab(null, "Cours"));
        bottomBar.getChildAt(1).performClick();
        bottomBar.selectTabAtPosition(1);

        assertEquals(1, bottomBar.getSelectedTabIndex());
        assertEquals("[selected 0, selected 1, reselected 1]", calls.toString());
    }
}

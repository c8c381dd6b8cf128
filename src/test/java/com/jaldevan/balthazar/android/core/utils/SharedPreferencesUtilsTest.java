/*
 * Checks that saving an app configuration stores the app id, plus the three multi-sponsor rule
 * counts as separate ints in the app's SharedPreferences. A configuration without rules writes -1
 * in their place. The counts are read back by raw key, so the stored keys and values are pinned,
 * not just the getters.
 */
package com.jaldevan.balthazar.android.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.others.MultiSponsorInfoRules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// BaseApplication sets up every SDK; this store needs only a Context.
@Config(application = Application.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void appConfigurationIsStoredWithItsRulesOrMinusOneWithout() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils utils = SharedPreferencesUtils.getInstance(context);
        // These raw reads can see what saveAppConfiguration wrote only because both go through the
        // same preferences.
        SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences(context);

        // The rules 3, 5 and 2 land in the course, quiz and app-opening keys, in that order.
        utils.saveAppConfiguration(AppConfigurations.create("app-1", MultiSponsorInfoRules.create(3, 5, 2)));
        assertEquals("app-1", utils.getAdamAppId());
        assertEquals(3, preferences.getInt(SharedPreferencesUtils.APP_CONF_NB_MULTI_SPONSOR_RULES_NB_COURSE, 0));
        assertEquals(5, preferences.getInt(SharedPreferencesUtils.APP_CONF_NB_MULTI_SPONSOR_RULES_NB_QUIZ, 0));
        assertEquals(2, preferences.getInt(SharedPreferencesUtils.APP_CONF_NB_MULTI_SPONSOR_RULES_NB_APP_OPENING, 0));

        // Saving again overwrites the old values. The id becomes app-2, and null rules store -1
        // rather than the 0 the reads pass as default, so the earlier 3 and 2 are gone.
        utils.saveAppConfiguration(AppConfigurations.create("app-2", null));
        assertEquals("app-2", utils.getAdamAppId());
        assertEquals(-1, preferences.getInt(SharedPreferencesUtils.APP_CONF_NB_MULTI_SPONSOR_RULES_NB_COURSE, 0));
        assertEquals(-1, preferences.getInt(SharedPreferencesUtils.APP_CONF_NB_MULTI_SPONSOR_RULES_NB_APP_OPENING, 0));
    }
}

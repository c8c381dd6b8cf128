/*
 * Exercises MainActivity end to end under Robolectric on a 360 by 1600 dp screen, against a local
 * content API server shared by the class. Before each test a fresh member is signed up and the
 * first synchronisation is marked pending, so launching MainActivity synchronises before the
 * bottom bar is filled. tabsAfterSynchronisation waits for all five tabs before any interaction
 * happens. Helpers find text, click the enclosing clickable row, name the next started screen and
 * read the toolbar. After each click the main looper is idled, so posted transactions and
 * callbacks run before anything is asserted.
 */
package com.jaldevan.balthazar.android.ui.main;

import static com.jaldevan.balthazar.android.ui.main.home.MemberJourney.await;
import static com.jaldevan.balthazar.android.ui.main.home.MemberJourney.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.SimpleNativeCustomTemplateAd;
import com.google.gson.JsonObject;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.IStaticContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.ads.interstitial.InterstitialAdActivity;
import com.jaldevan.balthazar.android.ui.main.home.MemberJourney;
import com.jaldevan.balthazar.android.ui.main.situationalForm.SituationalFormActivity;
import com.jaldevan.balthazar.android.ui.main.synchronizationError.SynchronizationErrorMainFragment;
import com.jaldevan.balthazar.android.ui.search.SearchActivity;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The main screen as a new member meets it after the profiling form, against the content API
 * stand-in: first synchronisation, server tabs, secondary menu, search, ads and the school basket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MainScreenTest {

    /**
     * Expected tab labels in bottom-bar order. The array's length of five is also the child count
     * that tabsAfterSynchronisation waits for.
     */
    private static final String[] TAB_TITLES = {"Home", "Courses", "Training", "Results", "More"};
    /**
     * Static and reassignable: the retry test stops this server and stores a new one here, which
     * stopServer then stops.
     */
    private static ContentApiServer server;

    private Context context;
    /**
     * Email returned by signUp. Tests use it to look the member up on the server when checking
     * what the app sent.
     */
    private String email;

    /**
     * Retrofit answers on the main thread, as on a device, when the VM is named Dalvik; otherwise
     * its answers and the synchronisation steps they drive run on the HTTP threads at once.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        server = new ContentApiServer(ContentApiServer.DEFAULT_PORT, ContentApiServer.defaultDataDir()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs up and answers the profiling form; as after the form, the main screen synchronises first. */
    @Before
    public void signUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        email = MemberJourney.signUp(context);
        // Marking the first synchronisation pending is what makes a launch add the progress dialog
        // that the first test looks for.
        DatasourceFactory.loginDatasource(context).invalidateFirstSynchronization();
    }

    @After
    public void clearAds() {
        // Offers queued through interstitial would otherwise be served to the launches of later
        // tests.
        AdLoader.clearOffers();
    }

    @Test
    public void firstSynchronisationGivesTheServerTabsEachOpeningItsScreen() throws Exception {
        // A new device holds no media: the first synchronisation brings those the tabs show
        FileContentManager.getInstance(new FileContentStorage(context)).deleteMediaFiles();
        // Only create() runs at first, so the progress dialog can be seen before the
        // synchronisation finishes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        // Runs the dialog's pending transaction so that findFragmentByTag can find it.
        main.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("SynchronizationProgressDialogFragment"));
        // Only after start, resume and visible does the test wait for the tabs. By then the dialog
        // must be gone.
        controller.start().resume().visible();
        ViewGroup bottomBar = tabsAfterSynchronisation(main);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SynchronizationProgressDialogFragment"));

        // Simple names of the fragments expected after clicking each tab, index-aligned with
        // TAB_TITLES.
        String[] screens = {"HomeFragment", "CourseDisciplineListFragment", "TrainingFragment", "ResultsFragment", "SecondaryMenuFragment"};
        for (int i = 0; i < TAB_TITLES.length; i++) {
            ViewGroup tab = (ViewGroup) bottomBar.getChildAt(i);
            // Child 1 of a tab is its label and child 0 its icon. A non-null bitmap shows the icon
            // was decoded from the media the synchronisation brought, since the media files were
            // deleted beforehand.
            assertEquals(TAB_TITLES[i], ((TextView) tab.getChildAt(1)).getText().toString());
            assertNotNull(((BitmapDrawable) ((ImageView) tab.getChildAt(0)).getDrawable()).getBitmap());
            tab.performClick();
            // Runs the fragment transaction that the click posts before the content container is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], content(main).getClass().getSimpleName());
        }
    }

    @Test
    public void synchronisationErrorScreenRetriesOnceTheServerIsBack() throws Exception {
        // With the server down the first synchronisation fails. The error fragment fills the
        // content area and the bottom bar stays empty.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> content(main) instanceof SynchronizationErrorMainFragment);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.mainscreen_bottombar)).getChildCount());

        // The stand-in keeps its members in memory: the member signs up again on the new one
        server = new ContentApiServer(ContentApiServer.DEFAULT_PORT, ContentApiServer.defaultDataDir()).start();
        MemberJourney.signUp(context);
        // Marks the first synchronisation pending again, as signUp does, so the retry runs a full
        // first synchronisation.
        DatasourceFactory.loginDatasource(context).invalidateFirstSynchronization();
        // The error view's button retries. Tabs appearing shows that the retry reached the new
        // server.
        main.findViewById(R.id.errorview_button).performClick();
        tabsAfterSynchronisation(main);
        assertEquals("HomeFragment", content(main).getClass().getSimpleName());
    }

    @Test
    public void secondaryMenuListsItsEntriesAndOpensAboutNewsAndCatalogue() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 4 is the More tab, which opens the secondary menu.
        tabsAfterSynchronisation(main).getChildAt(4).performClick();
        // Waits for one entry to render, then checks all the listed entries in a single pass.
        await(() -> shownText(main.getWindow().getDecorView(), "Rate the app"));
        for (String entry : new String[]{"Discover", "Partners", "Agenda", "News", "Jobs", "The app", "Our apps", "About", "My profile", "Share the app"}) {
            assertNotNull(entry, shownText(main.getWindow().getDecorView(), entry));
        }

        // Each entry is opened from the menu and followed by Back, so the next entry is looked up
        // in the menu again.
        open(main, "About");
        await(() -> "About Balthazar".equals(toolbarTitle(main)));
        assertEquals("AboutFragment", content(main).getClass().getSimpleName());
        main.onBackPressed();

        open(main, "News");
        // A news post opens its own activity, which is checked through the next started intent
        // rather than built.
        clickRow(await(() -> shownText(main.getWindow().getDecorView(), "Registration for the fair is open")));
        assertEquals("SinglePostActivity", screen(shadowOf(main).getNextStartedActivity()));
        main.onBackPressed();

        open(main, "Our apps");
        assertNotNull(await(() -> shownText(main.getWindow().getDecorView(), "Balthazar Words")));
        // An app row's Installer button starts a VIEW intent whose data must carry an id=
        // parameter.
        clickRow(await(() -> shownText(main.getWindow().getDecorView(), "Installer")));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("id="));
    }

    @Test
    public void searchFindsACourseByAWordOfItsTitleAndNothingForAnUnknownWord() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bottomBar = tabsAfterSynchronisation(main);
        // The Courses tab offers the search, the Training tab does not
        bottomBar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(searchItem(main));
        bottomBar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title is matched exactly as it comes from the resources. The item is looked up again
        // after each tab switch because the toolbar menu changes with the screen.
        assertEquals("Rechercher", searchItem(main).getTitle().toString());
        // A discipline's chapter list does not offer it; Back to the disciplines offers it again
        clickRow(await(() -> main.findViewById(R.id.item_course_discipline_quiz_button)));
        assertNull(searchItem(main));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Courses", toolbarTitle(main));
        assertEquals("Rechercher", searchItem(main).getTitle().toString());
        // The search item only starts SearchActivity. Its intent is then replayed into an activity
        // built by Robolectric.
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent started = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();

        EditText field = search.findViewById(R.id.search_edittext);
        // Typed in upper case, yet Fractions quiz is expected, so the match must ignore case.
        field.setText("FRACTIONS");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shownText(search.getWindow().getDecorView(), "Fractions quiz"));
        // Clicking a course result starts CourseActivity, whose extras must carry the clicked
        // course's post id.
        clickRow(shownText(search.getWindow().getDecorView(), "Adding fractions"));
        Intent course = shadowOf(search).getNextStartedActivity();
        assertEquals("CourseActivity", screen(course));
        assertTrue(course.getExtras().toString().contains("post-fractions-2"));
        assertNull(shownText(search.getWindow().getDecorView(), "What is a fraction?"));

        // A word that matches nothing replaces the results with the empty-result message and
        // removes the earlier hits.
        field.setText("zebra");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shownText(search.getWindow().getDecorView(), "Aucun résultat"));
        assertNull(shownText(search.getWindow().getDecorView(), "Fractions quiz"));
    }

    @Test
    public void staticContentIsRefreshedAfterADayAndAnswersAreSentEveryThreeMinutes() throws Exception {
        // The first launch completes a synchronisation, after which none is required.
        tabsAfterSynchronisation(Robolectric.buildActivity(MainActivity.class).setup().get());
        IStaticContentSynchronizationDatasource synchronization = DatasourceFactory.staticContentSynchronizationDatasource(context);
        assertFalse(synchronization.isStaticContentSynchronizationRequired());
        // Back-dates the stored last synchronisation by 25 hours, one hour more than a day, under
        // the preference key the datasource checks.
        SharedPreferencesUtils.getSharedPreferences(context).edit().putLong(
                "com.jaldevan.balthazar.android.core.datasources.SynchronizationDatasource.lastSynchronizationDate",
                System.currentTimeMillis() - Duration.ofHours(25).toMillis()).commit();
        assertTrue(synchronization.isStaticContentSynchronizationRequired());

        // A later launch refreshes the stale content without the progress dialog. The requirement
        // must clear within the longer wait of 120.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SynchronizationProgressDialogFragment"));
        await(() -> !synchronization.isStaticContentSynchronizationRequired(), 120);

        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        // Records a correct answer locally. idleFor then advances the main looper's clock by three
        // minutes so the periodic sending of answers comes due.
        content.setNewQuestionState(content.getQuestion("q-fr-1"), content.getCategory("chap-fractions"),
                QuestionProgressionStatus.CORRECT, Arrays.asList(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        await(() -> {
            // Server state is read under the server's monitor, the same lock the tests take around
            // every read of it.
            synchronized (server) {
                for (JsonObject progression : server.member(email).progressions) {
                    if ("q-fr-1".equals(progression.get("contentId").getAsString())) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    @Test
    public void interstitialAtLaunchLeadsItsClickToTheSponsor() throws Exception {
        tabsAfterSynchronisation(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The template id comes from the resources, so each offered ad matches the template the
        // interstitial slot uses.
        String templateId = context.getString(AdsType.INTERSTITIAL.phoneTemplateIdResId());

        // Known sponsor: its screen; sponsor form not answered: the form; neither: the ad's own link
        SimpleNativeCustomTemplateAd ad = interstitial(templateId, "sponsorinfoId", "sp-health");
        // Each launchInterstitial builds a new MainActivity, which shows the ad offered last.
        assertEquals("PartnersDetailsActivity", clickInterstitial(launchInterstitial()));
        // Showing the ad counts exactly one impression.
        assertEquals(1, ad.getImpressions());
        interstitial(templateId, "sponsorformId", "sf-health");
        assertEquals("SponsorFormActivity", clickInterstitial(launchInterstitial()));
        ad = interstitial(templateId, "title", "No sponsor");
        // With neither id nothing is started, but the click is still reported to the ad as one
        // clicked asset.
        assertNull(clickInterstitial(launchInterstitial()));
        assertEquals(1, ad.getClickedAssets().size());
    }

    @Test
    public void schoolBasketOffersTheSchoolsOfTheWishedDomainAndSendsTheChoice() throws Exception {
        tabsAfterSynchronisation(Robolectric.buildActivity(MainActivity.class).setup().get());
        Intent basket = null;
        // A given launch may not start the basket, so up to six launches are tried until one of
        // them starts SituationalFormActivity.
        for (int launch = 0; basket == null && launch < 6; launch++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(main).getNextStartedActivity();
            basket = started != null && started.getComponent().getClassName().equals(SituationalFormActivity.class.getName()) ? started : null;
        }
        assertNotNull(basket);

        SituationalFormActivity form = Robolectric.buildActivity(SituationalFormActivity.class, basket).setup().get();
        // Only schools of the member's wished domain are listed: HealthCare Academy with Health
        // shown, not TechWorks.
        View school = await(() -> shownText(form.getWindow().getDecorView(), "HealthCare Academy"));
        assertNotNull(shownText(form.getWindow().getDecorView(), "Health"));
        assertNull(shownText(form.getWindow().getDecorView(), "TechWorks"));
        View validate = form.findViewById(R.id.validate_button);
        // Validate stays disabled until a school is selected.
        assertFalse(validate.isEnabled());
        clickRow(school);
        assertTrue(validate.isEnabled());
        validate.performClick();
        // Validating closes the form at once. The choice reaches the member's multiSponsors on the
        // server only later, so it is awaited.
        assertTrue(form.isFinishing());
        await(() -> {
            synchronized (server) {
                return server.member(email).multiSponsors.contains("sp-health");
            }
        });
    }

    /**
     * Builds and offers one ad with the shared image key plus one extra text. That key decides
     * where a click on the ad leads.
     */
    private SimpleNativeCustomTemplateAd interstitial(String templateId, String key, String value) {
        Map<String, String> texts = new HashMap<>();
        texts.put("cloudinaryId", "interstitial");
        texts.put(key, value);
        SimpleNativeCustomTemplateAd ad = new SimpleNativeCustomTemplateAd(templateId, texts);
        AdLoader.offer(ad);
        return ad;
    }

    /** A later launch of the main screen shows the interstitial offered to the ad loader. */
    private InterstitialAdActivity launchInterstitial() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Fails unless the launch starts the interstitial first.
        assertEquals(InterstitialAdActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(InterstitialAdActivity.class, started).setup().get();
    }

    /** Simple name of the screen the click on the ad opens, or null. */
    private static String clickInterstitial(InterstitialAdActivity ad) {
        ad.findViewById(R.id.interstitial_ad_imageview).performClick();
        // The click closes the ad whatever it leads to.
        assertTrue(ad.isFinishing());
        Intent started = shadowOf(ad).getNextStartedActivity();
        return started == null ? null : screen(started);
    }

    private static String screen(Intent intent) {
        // The greedy pattern removes everything up to the last dot: a.b.CourseActivity gives
        // CourseActivity.
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Clicks the list row holding this view. */
    private static void clickRow(View view) {
        // Callers pass a view inside a clickable row. The walk stops at the first ancestor that
        // has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets the click's posted work run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits, with the longer limit, until synchronisation has added all five tabs. It then idles
     * so work posted with them runs before they are clicked.
     */
    private static ViewGroup tabsAfterSynchronisation(MainActivity main) throws Exception {
        ViewGroup bottomBar = main.findViewById(R.id.mainscreen_bottombar);
        await(() -> bottomBar.getChildCount() == TAB_TITLES.length, 120);
        shadowOf(Looper.getMainLooper()).idle();
        return bottomBar;
    }

    private static void open(MainActivity main, String entry) throws Exception {
        // Entries may render late, so the text is awaited before its row is clicked.
        clickRow(await(() -> shownText(main.getWindow().getDecorView(), entry)));
    }

    private static Fragment content(MainActivity main) {
        // The fragment now in the main content container. Its class tells which screen a tab or
        // entry opened.
        return main.getSupportFragmentManager().findFragmentById(R.id.mainscreen_main_content_container);
    }

    private static MenuItem searchItem(MainActivity main) {
        // Null when the current screen's toolbar menu has no search action.
        return ((Toolbar) main.findViewById(R.id.mainscreen_toolbar)).getMenu().findItem(R.id.action_search);
    }

    private static String toolbarTitle(MainActivity main) {
        // Reads the app's own title TextView inside the toolbar, not the Toolbar's title.
        return ((TextView) main.findViewById(R.id.mainscreen_toolbar_title_textview)).getText().toString();
    }
}

/*
 * Follows a new user through the login screens end to end, against a local ContentApiServer
 * started once for the class. Each activity is built through Robolectric from the intent the app
 * itself started, so every step follows the app's own navigation. Work that goes through the
 * network is waited for with await, which idles the main looper and polls until a condition holds.
 * Tests run in name order. After each test, every activity built is destroyed and the user is
 * logged out, so the next test begins signed out.
 */
package com.jaldevan.balthazar.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueBoolean;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueDate;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueMultipleSelect;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueSingleSelect;
import com.jaldevan.balthazar.android.ui.core.forms.views.BalthazarFormView;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldCheckboxType;
import com.jaldevan.balthazar.android.ui.core.forms.views.fields.BalthazarFormFieldView;
import com.jaldevan.balthazar.android.ui.login.welcome.WelcomeActivity;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.others.singlePost.SinglePostActivity;
import com.jaldevan.balthazar.stubs.server.ContentApiServer;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A new user's way in, from the launcher to the main screen, against the content API stand-in.
 * The social test runs last: the main screen it opens keeps synchronising after the test.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginJourneyTest {

    /**
     * Password used for every account these tests create.
     */
    private static final String PASSWORD = "s3cret-Pass";
    /**
     * Static and shared by all tests; started before the first test and stopped after the last.
     */
    private static ContentApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity controller built by start, kept so that each can be destroyed after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // start() returns the server, so the started instance is kept.
        server = new ContentApiServer(ContentApiServer.DEFAULT_PORT, ContentApiServer.defaultDataDir()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void signUpProfilingSignOutSignInAndEditProfiling() throws Exception {
        // The launcher sends a new user to the welcome screen, whose sign-up button opens sign-up
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent names MainActivity. With no session, that activity forwards to the
        // welcome screen.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Only created, not made visible; that is enough for it to start the welcome screen.
        start(launch, false);
        Activity welcome = start(next());
        assertEquals(WelcomeActivity.class, welcome.getClass());
        welcome.findViewById(R.id.welcome_sign_up_button).performClick();
        LoginActivity signup = start(next());

        // nanoTime makes the address different on each run, so registration never meets an
        // existing account.
        String email = "ada" + System.nanoTime() + "@example.org";
        // filled returns null until the sign-up form has children, so await polls until its fields
        // have arrived.
        BalthazarFormView form = await(() -> filled(signup, R.id.signup_formview));
        fill(form, "firstname", FormFieldValueString.create("Ada"), "lastname", FormFieldValueString.create("Lovelace"),
                "email", FormFieldValueString.create(email), "password", FormFieldValueString.create(PASSWORD),
                "birthdate", FormFieldValueDate.create(new Date(946684800000L)), "terms", FormFieldValueBoolean.create(true));
        // Submitting the sign-up form leads on to the profiling form on the same activity.
        validate(signup);

        BalthazarFormView profiling = await(() -> filled(signup, R.id.profiling_formview));
        // A level value with an empty sub-option list.
        fill(profiling, "level", FormFieldValueSingleSelect.create("university", new ArrayList<>()));
        validate(signup);
        // The next profiling step is ready once its wishedDomain field exists.
        await(() -> field(profiling, "wishedDomain") != null);
        // The school is asked on the next step, as the level chosen calls for it
        fill(profiling, "school", FormFieldValueString.create("Sorbonne"),
                "wishedDomain", FormFieldValueMultipleSelect.create(Arrays.asList("dom-tech"), new HashMap<>()));
        validate(signup);
        // Waits for the intent the last profiling step starts.
        assertEquals(MainActivity.class.getName(), await(this::next).getComponent().getClassName());
        // The server keeps answers as JSON, so a string answer prints with its quotes.
        assertEquals("\"university\"", server.member(email).answers.get("level").toString());
        assertEquals("\"Sorbonne\"", server.member(email).answers.get("school").toString());

        // Dropping the session makes the next screen a real sign-in.
        DatasourceFactory.loginDatasource(app).logout();
        LoginActivity signin = start(LoginActivity.getSigninStartingIntent(app));
        signIn(signin, email, PASSWORD);
        assertEquals(MainActivity.class.getName(), await(this::next).getComponent().getClassName());

        // Editing the profiling shows the answers kept; back closes without signing out
        LoginActivity edit = start(LoginActivity.getEditProfilingStartingIntent(app));
        BalthazarFormView edited = await(() -> filled(edit, R.id.profiling_formview));
        assertEquals("university", field(edited, "level").getValue().value());
        // Back finishes the editing activity while the user stays logged in.
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        assertNotNull(DatasourceFactory.loginDatasource(app).getLoggedUser());
    }

    @Test
    public void signInRefusesEmptyFieldsShowsTheServerMessageAndSendsForgottenPassword() throws Exception {
        String email = "grace" + System.nanoTime() + "@example.org";
        HashMap<String, Object> values = new HashMap<>();
        values.put("firstname", "Grace");
        values.put("lastname", "Hopper");
        values.put("email", email);
        values.put("password", PASSWORD);
        values.put("birthdate", "2000-01-01T00:00:00.000Z");
        values.put("terms", true);
        // Registers directly through the datasource, without the UI. The login happens
        // asynchronously, so the test waits for a logged user before logging out.
        DatasourceFactory.loginDatasource(app).registerNewUser(values);
        await(() -> DatasourceFactory.loginDatasource(app).getLoggedUser() != null);
        DatasourceFactory.loginDatasource(app).logout();

        LoginActivity signin = start(LoginActivity.getSigninStartingIntent(app));
        // Empty credentials put errors on both text fields. Since no progress dialog appears, no
        // request was sent.
        signIn(signin, "", "");
        assertEquals(app.getString(R.string.signinScreen_emptyEmail_error_text), ((EditText) signin.findViewById(R.id.signin_email_edittext)).getError().toString());
        assertEquals(app.getString(R.string.signinScreen_emptyPassword_error_text), ((EditText) signin.findViewById(R.id.signin_password_edittext)).getError().toString());
        assertNull(signin.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));

        signIn(signin, email, "wrong-password");
        // The server's error message is shown in the simple dialog.
        assertEquals("Wrong e-mail or password", await(() -> dialogMessage(signin)));
        // Dismissed so the next dialogMessage read comes from the dialog shown afterwards.
        dismissDialog(signin);

        signin.findViewById(R.id.signin_forgot_password_button).performClick();
        // Waits until the server has recorded the request for this address.
        await(() -> server.forgotPasswordRequests.contains(email));
        assertEquals(app.getString(R.string.signinScreen_forgotPasswordSent_message), await(() -> dialogMessage(signin)));
    }

    @Test
    public void socialSignUpLeadsToProfilingAndTheTermsLinkOpensItsPost() throws Exception {
        LoginActivity signup = start(LoginActivity.getSignupStartingIntent(app));
        BalthazarFormView form = await(() -> filled(signup, R.id.signup_formview));
        ((BalthazarFormFieldCheckboxType) field(form, "terms")).onLabelLinkClicked("post-terms");
        SinglePostActivity post = start(next());
        await(() -> ((TextView) post.findViewById(R.id.single_post_content_textview)).getText().toString()
                .contains("Your answers are kept"));
        assertEquals("Terms of use", ((TextView) post.findViewById(R.id.activity_toolbar_title_textview)).getText().toString());

        signup.findViewById(R.id.signup_facebook_button).performClick();
        // The Facebook button starts that SDK's activity for a result, which this test never
        // answers.
        assertEquals("com.facebook.FacebookActivity", shadowOf(signup).getNextStartedActivityForResult().intent.getComponent().getClassName());
        idle();
        signup.findViewById(R.id.signup_google_button).performClick();
        Intent google = shadowOf(signup).getNextStartedActivityForResult().intent;
        // The account Google's sign-in screen answers with (zaa: the SDK's reader of a stored account)
        Intent result = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"id\":\"g1\",\"tokenId\":\"google-"
                + System.nanoTime() + "\",\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"obfuscatedIdentifier\":\"g1\",\"grantedScopes\":[]}"));
        // receiveResult delivers the account to the activity's onActivityResult, which completes
        // the Google sign-up.
        shadowOf(signup).receiveResult(google, Activity.RESULT_OK, result);
        await(() -> filled(signup, R.id.profiling_formview));
        // After social sign-up the profiling form is shown but not yet submitted.
        assertFalse(DatasourceFactory.getUserSessionManager(app).isProfilingSubmitted());

        // Half registered, the launcher now leads to the profiling form
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), false);
        // Intent has no value equality, so the extras are compared through their string form.
        assertEquals(LoginActivity.getProfilingStartingIntent(app).getExtras().toString(), next().getExtras().toString());
    }

    /**
     * Takes the next intent started through the application, or null if none is left.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @After
    public void closeActivities() {
        idle();
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        DatasourceFactory.loginDatasource(app).logout();
    }

    private <T extends Activity> T start(Intent intent) throws Exception {
        return start(intent, true);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent, boolean visible) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        controllers.add(visible ? controller.setup() : controller.create());
        idle();
        return controller.get();
    }

    private static void signIn(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.signin_email_edittext)).setText(email);
        ((EditText) activity.findViewById(R.id.signin_password_edittext)).setText(password);
        validate(activity);
    }

    private static void validate(LoginActivity activity) {
        activity.findViewById(R.id.login_validate_button).performClick();
        idle();
    }

    /**
     * Gives the form only once it has children, and null otherwise, so await can poll on it.
     */
    private static BalthazarFormView filled(Activity activity, int formId) {
        BalthazarFormView form = activity.findViewById(formId);
        return form != null && form.getChildCount() > 0 ? form : null;
    }

    /**
     * Finds a field view by its name, which is read from the FormField kept as each child's tag.
     * Returns null when no child matches.
     */
    private static BalthazarFormFieldView field(BalthazarFormView form, String name) {
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            if (child.getTag() instanceof FormField && name.equals(((FormField) child.getTag()).name())) {
                return (BalthazarFormFieldView) child;
            }
        }
        return null;
    }

    /**
     * Arguments alternate between a field name and its value. A name with no matching field makes
     * field return null, and the call on it throws.
     */
    private static void fill(BalthazarFormView form, Object... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            field(form, (String) namesAndValues[i]).setValue((FormFieldValue) namesAndValues[i + 1]);
        }
    }

    /**
     * Returns null until the simple dialog fragment exists and has built its dialog, so await can
     * poll on it.
     */
    private static String dialogMessage(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment");
        return dialog == null || dialog.getDialog() == null ? null
                : ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void dismissDialog(FragmentActivity activity) {
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment")).dismiss();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until result gives something other than null or false. */
    private static <T> T await(Callable<T> result) throws Exception {
        // Fails with "timed out" after 30 seconds. The short sleep leaves time for background
        // threads to post their results to the main looper.
        long end = System.currentTimeMillis() + 30000;
        T value;
        while ((value = result.call()) == null || Boolean.FALSE.equals(value)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
        return value;
    }
}

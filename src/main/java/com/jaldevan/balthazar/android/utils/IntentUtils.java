package com.jaldevan.balthazar.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Date;
import java.util.List;

public class IntentUtils {

    private IntentUtils() {
    }

    /**
     * The 0,0 coordinates with a q parameter make map apps search the query text. Encoding keeps
     * spaces, '&' and '?' in the address from breaking the URI.
     */
    public static @NonNull Intent createGeolocationIntent(String locationQueryString) {
        String encodedAddress = Uri.encode(locationQueryString);
        return new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("geo:0,0?q=" + encodedAddress));
    }

    public static @NonNull Intent createUrlIntent(String redirectUrl) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
    }

    /**
     * The read grant lets the receiving app open a content URI it has no permission of its own
     * for.
     */
    public static @NonNull Intent createFileShareIntent(Uri fileUri, String fileMimeType) {
        return new Intent()
                .setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, fileUri)
                .setType(fileMimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static @NonNull Intent createInsertCalendarIntent(String title, Date startDate, Date endDate, String address) {
        Intent insertCalendarIntent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, address);
        // Missing dates are left out of the intent; present ones are sent as epoch milliseconds.
        if (startDate != null) {
            insertCalendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime());
        }
        if (endDate != null) {
            insertCalendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime());
        }
        return insertCalendarIntent;
    }

    /**
     * Intent to display an application in Google Play Store.
     *
     * @param context      - Current context needed to manipulate package manager objects.
     * @param playStoreAppId - the package name of the application to display in Google Play Store.
     * @return - the "Play Store" application intent, or the Play Store web page intent if the application is not available.
     */
    public static @NonNull Intent createStoreIntent(Context context, String playStoreAppId) {
        // Try to redirect directly to the play store application
        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + playStoreAppId));

        // If the Play Store is not available, redirect to the Play Store web page.
        if (!isIntentAvailable(context, resultIntent)) {
            // The web URL is used when no installed activity handles the market: link.
            resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + playStoreAppId));
        }

        return resultIntent;
    }

    /**
     * Get the intent to open a package.
     *
     * @param context     a {@link Context} used to get the {@link PackageManager}
     * @param packageName the name of the package that we want to launch.
     *
     * @return the intent to open the package with the given package name.
     */
    public static Intent createIntentForPackageName(Context context, String packageName) {
        // Returns null when the package is not installed or has no launcher activity, so callers
        // must check before starting it.
        return context.getPackageManager()
                      .getLaunchIntentForPackage(packageName);
    }

    /**
     * Check if an intent is available on the current device.
     *
     * @param context a {@link Context} used to get the {@link PackageManager}
     * @param intent  the intent to check.
     *
     * @return a boolean indicating if the given intent is available in the current device.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();

        // MATCH_DEFAULT_ONLY keeps only activities with the default category, the ones an implicit
        // startActivity can reach.
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;

    }

    /**
     * Create a share intent containing the string passed as a parameter to the intent.
     *
     * @param shareText the plain text string to share.
     *
     * @return the share intent containing the given value.
     */
    public static Intent createShareIntent(final String shareText) {
        Intent result = new Intent();
        result.setAction(Intent.ACTION_SEND);
        result.setType("text/plain");
        result.putExtra(Intent.EXTRA_TEXT, shareText);
        return result;
    }

    /**
     * Create an {@link Intent} to send an email.
     *
     * @param recipient The recipient of the email.
     * @param subject   The object of the email.
     * @param emailText The text body of the email.
     *
     * @return the email sending {@link Intent}
     */
    public static Intent createShareByEmailIntent(final String recipient, final String subject,
                                                  final String emailText) {

        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:" + recipient)); // only email apps should handle this
        // The recipient is given again as an array extra, in addition to the mailto data.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, emailText);
        // NEW_TASK allows starting this from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Used to extract path segments from DeepLink Uri
     *
     * @param deeplinkUri      the deeplink Uri to parse
     * @param modelPathSegment the path segment preceding the wanted id
     *
     * @return Path segment id
     */
    public static String getIdFromDeeplinkUri(Uri deeplinkUri, String modelPathSegment) {
        // Returns the segment right after the first match of modelPathSegment, e.g. path
        // /category/42/course/7 with "course" gives "7". Null when the URI is null, the segment is
        // absent or it is the last one. modelPathSegment must not be null.
        String idModel = null;

        if (deeplinkUri != null) {
            List<String> pathSegments = deeplinkUri.getPathSegments();
            int pathSegmentsSize = pathSegments.size();

            for (int i = 0; i < pathSegmentsSize; i++) {
                String currentSegment = pathSegments.get(i);
                int nextIndex = i + 1;
                if (modelPathSegment.equals(currentSegment) && nextIndex < pathSegmentsSize) {
                    idModel = pathSegments.get(nextIndex);
                    break;
                }
            }
        }

        return idModel;
    }

    public static String getCategoryIdFromDeeplinkUri(Context context, Uri deeplinkUri) {
        return getIdFromDeeplinkUri(deeplinkUri, context.getString(R.string.app_deeplink_category_path_segment));
    }

    public static String getCourseIdFromDeeplinkUri(Context context, Uri deeplinkUri) {
        return getIdFromDeeplinkUri(deeplinkUri, context.getString(R.string.app_deeplink_course_path_segment));
    }

    /**
     * Recognize content type to redirect to the correct Activity/Fragment
     */
    public static ContentType getContentTypeFromDeeplinkUri(Context context, Uri deeplinkUri) {
        // Stays UNKNOWN for a null URI or an ending that matches none of the paths.
        ContentType contentType = ContentType.UNKNOWN;

        if (deeplinkUri != null) {
            String deeplinkString = deeplinkUri.toString();

            // Matching is by suffix of the whole URI string, so a trailing slash, query or
            // fragment prevents a match. The first matching branch wins.
            if (deeplinkString.endsWith(context.getString(R.string.app_deeplink_course_and_quiz_path))
                    || deeplinkString.endsWith(context.getString(R.string.app_deeplink_courses_path))
                    || deeplinkString.endsWith(context.getString(R.string.app_deeplink_quizzes_path))) {
                contentType = ContentType.COURSE_AND_QUIZ;
            } else if (deeplinkString.endsWith(context.getString(R.string.app_deeplink_sponsorinfos_path))) {
                contentType = ContentType.PARTNERS;
            } else if (deeplinkString.endsWith(context.getString(R.string.app_deeplink_profile_path))) {
                contentType = ContentType.PROFILE;
            } else if (deeplinkString.endsWith(context.getString(R.string.app_deeplink_events_path))) {
                contentType = ContentType.AGENDA;
            } else if (deeplinkString.endsWith(context.getString(R.string.app_deeplink_exams_path))) {
                contentType = ContentType.EXAM;
            } else if (deeplinkString.endsWith(context.getString(R.string.app_deeplink_tests_path))) {
                contentType = ContentType.TESTING;
            } else if (deeplinkString.endsWith(context.getString(R.string.app_deeplink_training_path))) {
                contentType = ContentType.TRAINING;
            }
        }

        return contentType;
    }
}

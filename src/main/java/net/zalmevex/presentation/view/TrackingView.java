/*
 * Lets screens report themselves to analytics: getTrackingId turns a class name into a "screen_"
 * id, and handleTracking uses resources named after that id to find a display title and to decide
 * whether to track. A screen is tracked only when a bool resource named id + "_on_visible" exists
 * and is true.
 */
package net.zalmevex.presentation.view;

import android.content.Context;
import android.support.annotation.NonNull;

import app.logging.Logger;

import java.util.Locale;

import net.zalmevex.analytics.AnalyticsTracker;

import org.apache.commons.lang3.d_2;

public interface TrackingView {

    String getTrackingId();

    boolean isTrackingEnabled();

    class Tracker {

        public static void handleTracking(String trackingId, Context context) {
            // The title is resolved before the enabled check, so the lookup runs even for screens
            // that are not tracked.
            String title = generateTrackingTitle(trackingId, context);

            if (isTrackingEnabled(trackingId, context)) {
                AnalyticsTracker.getInstance(context).trackScreen(title);
                Logger.debug("Tracking From handleTracking: %s", title);
            }
        }
        @NonNull
        public static String getTrackingId(Class<? extends TrackingView> someActivity) {
            String title = someActivity.getSimpleName();

            // Only the first of the three words found is removed, with all its occurrences:
            // "ActivityFragment" becomes "Fragment".
            if (title.contains("Activity")) {
                title = title.replace("Activity", "");
            } else if (title.contains("Fragment")) {
                title = title.replace("Fragment", "");
            } else if (title.contains("Dialog")) {
                title = title.replace("Dialog", "");
            }

            // split camel case words and digits with underscores
            String toUnderScope = title.replaceAll(String.format("%s|%s|%s",
                                                                 "(?<=[A-Z])(?=[A-Z][a-z])",
                                                                 "(?<=[^A-Z])(?=[A-Z])",
                                                                 "(?<=[A-Za-z])(?=[^A-Za-z])"
            ), "_");

            // By here the regex has split "EnterPhoneNumber" into "Enter_Phone_Number" and
            // "Step2Code" into "Step_2_Code".
            if (!d_2.a(toUnderScope)) {
                toUnderScope = org.apache.commons.lang3.a.a_2.a(toUnderScope.toLowerCase(Locale.US), new char[] {'_'});
            }

            // Lowercasing with Locale.US keeps the id independent of the device language, for
            // example no dotless i under a Turkish locale.
            return "screen_" + toUnderScope.toLowerCase(Locale.US);
        }

        @NonNull
        private static String generateTrackingTitle(String trackingId, Context context) {
            String packageName = context.getPackageName();
            // getIdentifier returns 0 when no string named id + "_title" exists, and the id itself
            // is then used as the title.
            int titleId = context.getResources().getIdentifier(trackingId + "_title", "string", packageName);
            String title = trackingId;

            if (titleId > 0) {
                title = context.getString(titleId);
            }

            return title;
        }

        @NonNull
        public static boolean isTrackingEnabled(String trackingId, Context context) {
            String packageName = context.getPackageName();

            int boolOnVisibleId = context.getResources().getIdentifier(trackingId + "_on_visible", "bool", packageName);

            boolean tracked = false;
            // A missing bool resource gives 0 and leaves tracking off.
            if (boolOnVisibleId != 0) {
                tracked = context.getResources().getBoolean(boolOnVisibleId);
            }

            return tracked;
        }
    }
}

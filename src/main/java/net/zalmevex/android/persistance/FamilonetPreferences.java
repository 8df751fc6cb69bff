/*
 * Static helpers over one private SharedPreferences file, storing auth state, tracking-dialog
 * flags, uploader backoff intervals, last-read event ids, onboarding markers and small counters.
 * Every write goes through apply, which updates the in-memory values at once and writes them to
 * disk in the background, so reads in the same process see a value right after it is set. Each
 * getter passes its own default, and that default is returned when the key is missing.
 */
package net.zalmevex.android.persistance;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import onboarding.ObFlowState;

public final class FamilonetPreferences {

    /**
     * Records whether the app is in the foreground; saveActivityState writes it and
     * isAppInForeground reads it.
     */
    private static final String PREFS_KEY_ACTIVITY_STATE = "net.zalmevex.android_activity_state";

    private static final String PREFS_KEY_AUTHENTICATING = "net.zalmevex.android_authenticating";

    public static final String PREFS_KEY_AUTH_TOKEN = "net.zalmevex.android_auth_token";

    private static final String PREFS_KEY_PAUSING_TIMESTAMP = "net.zalmevex.android_pausing_timestamp";

    private static final String PREFS_KEY_SHOWED_TRACKING_MODE = "net.zalmevex.android_did_show_tracking_mode";

    private static final String IS_NEVER_ASK_AGAIN_LOCATION = "net.zalmevex.android_is_never_ask_again_location";

    private static final String LAST_APP_UPDATE_PROMPT_VERSION_CODE = "last_app_update_prompt_version_code";

    private static final String START_TRACK_INVITE_WAS_SENT = "INVITE_WAS_SENT";

    private static final String ONBOARDING_FLOW_INTERRUPTION = "onboarding_flow_interruption";

    private static final String LIMITED_ALERT = "limited_alert";

    private FamilonetPreferences() {
        throw new AssertionError("No instances.");
    }

    /**
     * Gets showed tracking mode value
     */
    public static boolean didShowTrackingModeDialogForGroup(Context context, String groupId) {
        // The group ids for which the dialog was shown are kept in one string set, and a missing
        // set reads as empty, so the answer is then false.
        Set<String> set = getSharedPreferences(context).getStringSet(PREFS_KEY_SHOWED_TRACKING_MODE, new HashSet<String>(0));
        return set != null && set.contains(groupId);
    }

    public static String getAuthToken(Context context) {
        return getSharedPreferences(context).getString(PREFS_KEY_AUTH_TOKEN, null);
    }

    public static boolean getBoolValue(Context context, String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static long getLongValue(Context context, String key, long defaultValue) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    public static void saveBoolValue(Context context, boolean value, String key) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getEventUploaderInterval(Context context, String intervalKey) {
        // Falls back to ChatHelper's 15-second default when the interval key was never written.
        return getSharedPreferences(context).getLong(intervalKey, ChatHelper.EVENT_UPLOADER_DEFAULT_INTERVAL);
    }

    public static int getLastAppUpdatePromptVersionCode(Context context) {
        return getSharedPreferences(context).getInt(LAST_APP_UPDATE_PROMPT_VERSION_CODE, 1401);
    }

    public static String getLastReadEventId(Context context, String groupId) {
        // The raw group id is the key here, matching how saveLastReadEventIds writes each map
        // entry.
        return getSharedPreferences(context).getString(groupId, null);
    }

    public static int getLimitedAlertUsage(Context context) {
        return getSharedPreferences(context).getInt(LIMITED_ALERT, 0);
    }

    /**
     * Synchronized on the class, like savePausingTime and saveActivityState; 0 means no pause has
     * been recorded.
     */
    public static synchronized long getPausingTime(Context context) {
        return getSharedPreferences(context).getLong(PREFS_KEY_PAUSING_TIMESTAMP, 0);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every helper here goes through this call,
        // so they all share one file.
        return context.getSharedPreferences("FamilonetPreferences", Context.MODE_PRIVATE);
    }

    public static boolean getStartTrackInviteWasSent(Context context) {
        return getSharedPreferences(context).getBoolean(START_TRACK_INVITE_WAS_SENT, false);
    }

    public static String getUserFlowInterruption(Context context) {
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        ObFlowState flowState = ObFlowState.NONE;
        // Returns "MAP" until setUserFlowInterruption stores a screen name.
        return sharedPrefs.getString(ONBOARDING_FLOW_INTERRUPTION, "MAP");
    }

    public static void incrementLimitedAlertUsage(Context context) {
        getSharedPreferences(context)
                .edit()
                .putInt(LIMITED_ALERT, getLimitedAlertUsage(context) + 1)
                .apply();
    }

    public static boolean isAppInForeground(Context context) {
        return getSharedPreferences(context).getBoolean(PREFS_KEY_ACTIVITY_STATE, false);
    }

    /**
     * Returns true if user is currently authenticating, else false.
     */
    public static boolean isAuthenticating(Context context) {
        return getSharedPreferences(context).getBoolean(PREFS_KEY_AUTHENTICATING, false);
    }

    public static boolean isNeverAskAgainLocation(Context context) {
        return getSharedPreferences(context).getBoolean(IS_NEVER_ASK_AGAIN_LOCATION, false);
    }

    public static void resetAuthenticating(Context context) {
        getSharedPreferences(context).edit().putBoolean(PREFS_KEY_AUTHENTICATING, false).apply();
    }

    public static synchronized void saveActivityState(Context context, boolean state) {
        getSharedPreferences(context).edit().putBoolean(PREFS_KEY_ACTIVITY_STATE, state).apply();
    }

    public static void saveEventUploaderInterval(Context context, String intervalKey, long interval) {
        getSharedPreferences(context).edit().putLong(intervalKey, interval).apply();
    }

    public static void saveLastReadEventIds(Context context, Map<String, String> map) {
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        // All entries go into one editor and are applied together, and each key is read back on
        // its own by getLastReadEventId.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }

        editor.apply();
    }

    public static synchronized void savePausingTime(Context context) {
        // Stores SystemClock.elapsedRealtime, which counts from boot, so the value is only
        // comparable with that same clock and not with wall-clock time.
        getSharedPreferences(context).edit().putLong(PREFS_KEY_PAUSING_TIMESTAMP, SystemClock.elapsedRealtime()).apply();
    }

    public static void setAuthToken(Context context, String value) {
        // A null value removes the key, so getAuthToken then returns its null default.
        getSharedPreferences(context).edit().putString(PREFS_KEY_AUTH_TOKEN, value).apply();
    }

    public static void setAuthenticating(Context context) {
        // Pairs with resetAuthenticating; isAuthenticating reads false until this runs.
        getSharedPreferences(context).edit().putBoolean(PREFS_KEY_AUTHENTICATING, true).apply();
    }

    public static void setLastAppUpdatePromptVersionCode(Context context, int versionCode) {
        getSharedPreferences(context).edit().putInt(LAST_APP_UPDATE_PROMPT_VERSION_CODE, versionCode).apply();
    }

    public static void setNeverAskAgainLocation(Context context, boolean isNeverAskAgainLocation) {
        getSharedPreferences(context).edit().putBoolean(IS_NEVER_ASK_AGAIN_LOCATION, isNeverAskAgainLocation).apply();
    }

    /**
     * Marks the tracking mode dialog as shown for the provided group if it is not marked yet
     */
    public static void setShowedTrackingModeDialogForTheFirstTimeForGroup(Context context, String groupId) {
        SharedPreferences sharedPrefs = getSharedPreferences(context);

        Set<String> set = sharedPrefs.getStringSet(PREFS_KEY_SHOWED_TRACKING_MODE, new HashSet<String>(0));

        // A group already in the set causes no write, so only the first call for each group
        // changes the stored set.
        if (set != null && !set.contains(groupId)) {
            // The set returned by SharedPreferences must not be modified, so store a copy
            Set<String> updatedSet = new HashSet<>(set);
            updatedSet.add(groupId);
            sharedPrefs.edit().putStringSet(PREFS_KEY_SHOWED_TRACKING_MODE, updatedSet).apply();
        }
    }

    public static void setStartTrackInviteWasSent(Context context, boolean startTrackInviteWasSent) {
        getSharedPreferences(context)
                .edit()
                .putBoolean(START_TRACK_INVITE_WAS_SENT, startTrackInviteWasSent)
                .apply();
    }

    public static void setUserFlowInterruption(Context context, String screenName) {
        // The screen name stored here replaces the "MAP" default that getUserFlowInterruption
        // returns.
        getSharedPreferences(context)
                .edit()
                .putString(ONBOARDING_FLOW_INTERRUPTION, screenName)
                .apply();
    }
}

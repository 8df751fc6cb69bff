/*
 * Static accessors over one private SharedPreferences file named after the class, holding uploader
 * intervals, network receiver timestamps and counters, last read event ids, the app version,
 * foreground state, pausing time, wifi state and the auth token. Every write goes through apply,
 * so the disk write happens asynchronously while reads in the same process see the new value at
 * once. The methods hold no state of their own; each call looks the file up again from the given
 * Context.
 */
package net.zalmevex.persistance;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.Map;

public final class FamilonetPreferences {

    /**
     * activity state paused or resumed
     */
    private static final String PREFS_KEY_ACTIVITY_STATE = "net.zalmevex.android_activity_state";

    /**
     * time of last pausing
     */
    private static final String PREFS_KEY_PAUSING_TIMESTAMP = "net.zalmevex.android_pausing_timestamp";

    private static final String PREFS_KEY_LAST_WIFI_CONNECTED_STATE = "net.zalmevex.android_last_wifi_connected_state";

    private static final String PREFS_KEY_APP_VERSION = "net.zalmevex.android_appVersion";

    /**
     * the auth token
     */
    private static final String PREFS_KEY_AUTH_TOKEN = "net.zalmevex.android_auth_token";

    /**
     * Throwing here keeps the class from being instantiated even if the private constructor is
     * reached by reflection.
     */
    private FamilonetPreferences()
    {
        throw new AssertionError("No instances.");
    }

    public static SharedPreferences getSharedPreferences(Context context)
    {
        // The file name is the simple class name, so renaming the class would point every caller
        // at a new, empty file.
        return context.getSharedPreferences(FamilonetPreferences.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    public static long getEventUploaderInterval(Context context, String key)
    {
        SharedPreferences prefs = getSharedPreferences(context);
        // An unset key yields the 15 second default from ChatHelper, so doubling an interval that
        // was never saved stores 30000 ms.
        return prefs.getLong(key, ChatHelper.EVENT_UPLOADER_DEFAULT_INTERVAL);
    }

    public static void saveEventUploaderInterval(Context context, String key, long value)
    {
        FamilonetPreferences.getSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLastStartedEventUploaderFromNetworkStateReceiverTime(Context context)
    {
        SharedPreferences prefs = getSharedPreferences(context);
        // Returns 0 when no start time was ever saved.
        return prefs.getLong(ChatHelper.PREFS_KEY_LAST_EVENT_UPLOADER_FROM_NETWORK_RECEIVER_TIME, 0);
    }

    public static void saveLastStartedEventUploaderFromNetworkStateReceiverTime(Context context)
    {
        // Stores wall-clock milliseconds, unlike savePausingTime which stores elapsed realtime, so
        // the two values are not comparable.
        FamilonetPreferences.getSharedPreferences(context).edit().putLong(
                ChatHelper.PREFS_KEY_LAST_EVENT_UPLOADER_FROM_NETWORK_RECEIVER_TIME,
                System.currentTimeMillis()
        ).apply();
    }

    public static int increaseNetworkStateChangedCounter(Context context)
    {
        SharedPreferences prefs = getSharedPreferences(context);
        // Starts from 0 when unset, so the first call stores and returns 1; the pre-increment
        // makes the returned value equal the stored one.
        int newValue = prefs.getInt("network_state_changed_count", 0);
        prefs.edit().putInt("network_state_changed_count", ++newValue).apply();
        return newValue;
    }

    public static long getLongValue(Context context, String key, long defaultValue)
    {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * The value comes before the key here, the reverse of getLongValue's key then default;
     * saveBoolValue follows the same order.
     */
    public static void saveLongValue(Context context, long val, String key)
    {
        SharedPreferences prefs = getSharedPreferences(context);

        prefs.edit().putLong(key, val).apply();
    }

    public static boolean getBoolValue(Context context, String key,
                                       boolean defaultValue)
    {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getBoolean(key, defaultValue);
    }

    public static void saveBoolValue(Context context, boolean val, String key)
    {
        SharedPreferences prefs = getSharedPreferences(context);

        prefs.edit().putBoolean(key, val).apply();
    }

    public static void saveLastReadEventIds(Context context, Map<String
            , String> lastReadIds)
    {
        SharedPreferences prefs = getSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        // Each map entry becomes its own top-level string preference keyed by the map key, sharing
        // this file with every other setting; all are applied together by one editor.
        for (Map.Entry<String, String> entry : lastReadIds.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }

        editor.apply();
    }

    public static String getLastReadEventId(
            Context context, String key)
    {
        SharedPreferences prefs = getSharedPreferences(context);
        // Returns null when no id was saved under this key.
        return prefs.getString(key, null);
    }

    public static int getOldAppVersion(Context context)
    {
        // Returns 0 when no version was ever saved.
        return getSharedPreferences(context).getInt(PREFS_KEY_APP_VERSION, 0);
    }

    public static void saveCurrentAppVersion(Context context, int appVersion)
    {
        FamilonetPreferences.getSharedPreferences(context).edit().putInt(PREFS_KEY_APP_VERSION, appVersion)
                .apply();
    }

    /**
     * saves the state of the app to know if its running or not
     */
    public static synchronized void saveActivityState(Context context, boolean isActive)
    {
        // These pause and activity methods synchronize on the class object, while
        // isAppInForeground reads the same key without locking.
        FamilonetPreferences.getSharedPreferences(context).edit().putBoolean(PREFS_KEY_ACTIVITY_STATE, isActive)
                .apply();
    }

    /**
     * save the time we pause to be able to compare it with the
     * current time if we resume or pause again
     */
    public static synchronized void savePausingTime(Context context)
    {
        // elapsedRealtime counts from boot and restarts at zero after a reboot, so the value is
        // only comparable with readings taken in the same boot.
        FamilonetPreferences.getSharedPreferences(context).edit().putLong(PREFS_KEY_PAUSING_TIMESTAMP, SystemClock
                .elapsedRealtime()).apply();
    }

    /**
     * return the time when the app was paused
     */
    public static synchronized long getPausingTime(Context context)
    {
         // Returns 0 when no pause was ever saved.
         return getSharedPreferences(context).getLong(PREFS_KEY_PAUSING_TIMESTAMP, 0);
    }

    public static boolean isAppInForeground(Context context)
    {
        // False until saveActivityState has stored a value.
        return getSharedPreferences(context).getBoolean(PREFS_KEY_ACTIVITY_STATE, false);
    }

    public static void saveLastWifiConnectedState(Context context, boolean lastWifiConnectedState)
    {
        FamilonetPreferences.getSharedPreferences(context).edit().putBoolean(
                PREFS_KEY_LAST_WIFI_CONNECTED_STATE,
                lastWifiConnectedState).apply();
    }

    public static boolean getLastWifiConnectedState(Context context)
    {
        return getSharedPreferences(context).getBoolean(PREFS_KEY_LAST_WIFI_CONNECTED_STATE, false);
    }

    /**
     * get the stored auth token
     */
    public static String getAuthToken(Context context)
    {
        // Returns null when no token has been stored.
        return getSharedPreferences(context).getString(PREFS_KEY_AUTH_TOKEN, null);
    }

    /**
     * set the auth token to use
     */
    public static void setAuthToken(Context context, String authToken)
    {
        FamilonetPreferences.getSharedPreferences(context).edit().putString(PREFS_KEY_AUTH_TOKEN, authToken).apply();
    }

}

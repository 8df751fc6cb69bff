package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateUtils;

import androidx.appcompat.app.AlertDialog;

import net.zalmevex.android.R;

/**
 * The app's small static helpers under the name their callers use: deep-link keywords, the
 * location-services prompt and the same-day check.
 */
public final class c_2 {
    private c_2() {
    }

    /**
     * Whether the intent's link names the keyword, as its host or one of its path segments (e.g.
     * zalmevex://feedback or https://.../joingroup?code=...).
     */
    public static boolean e(Intent intent, String keyword) {
        Uri data = intent.getData();
        return data != null && (keyword.equals(data.getHost()) || data.getPathSegments().contains(keyword));
    }

    /**
     * With location services off, asks the user to turn them on (the button opens the system's
     * location settings).
     */
    public static void m(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.background_location_services_disabled)
                .setMessage(R.string.background_location_services_disabled_description)
                .setPositiveButton(R.string.open_settings,
                        (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Whether the time (ms) falls on today.
     */
    public static boolean j(long time) {
        return DateUtils.isToday(time);
    }

    /** A time of day given as "HH:mm" (e.g. "15:42"), in the device's time format. */
    public static String g(Context context, String time) {
        try {
            return android.text.format.DateFormat.getTimeFormat(context)
                    .format(new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).parse(time));
        } catch (java.text.ParseException e) {
            return time;
        }
    }
}

/*
 * Answers questions about the device and its settings for other components. The static methods
 * read the JVM's default locale and time zone and need no instance. The instance methods use the
 * Application given to the constructor to reach system services, secure settings or package data,
 * on each call and without caching. Telephony answers come from the current network operator, and
 * connectivity and location answers come from ConnectivityManager and LocationManager.
 */
package app.di;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.logging.Logger2;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfo {
    public final Application application;

    public DeviceInfo(Application application) {
        this.application = application;
    }

    // maps the legacy ISO 639 codes Java still reports to their current form
    public static String getLanguageCode() {
        // Lowercases with Locale.US so the conversion does not depend on the device locale's case
        // rules; unmapped codes such as "en" pass through unchanged.
        String language = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
        switch (language) {
            case "in":
                return "id";
            case "iw":
                return "he";
            case "ji":
                return "yi";
            case "jw":
                return "jv";
            default:
                return language;
        }
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /** The registration requests' names for the language, country and time zone above. */
    public static String getLanguage() {
        return getLanguageCode();
    }

    public static String getRegion() {
        return getCountryCode();
    }

    public static String getTimeZone() {
        return getTimeZoneId();
    }

    public final String getNetworkOperatorName2() {
        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    public final String getAndroidId() {
        // Reads ANDROID_ID from the secure settings; getDeviceId returns this same value.
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The id the backend knows this device by. */
    public final String getDeviceId() {
        return getAndroidId();
    }

    public final long getInstallTime() {
        Context context = application;
        try {
            // firstInstallTime is the time, in milliseconds since the epoch, when the package was
            // first installed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException ex) {
            Logger2.warn(ex);
        }
        // Returns -1 when the package lookup fails, after logging, so callers should treat a
        // negative result as unknown.
        return -1;
    }

    /**
     * @return Mobile Country Code
     */
    public final String getMobileCountryCode() {
        TelephonyManager tel = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string is MCC followed by MNC, for example "310260" gives "310" here and
        // "260" from getMobileNetworkCode.
        String networkOperator = tel.getNetworkOperator();
        if (networkOperator != null && networkOperator.length() > 0) {
            return networkOperator.substring(0, 3);
        }
        // A null or empty operator string yields null.
        return null;
    }

    /**
     * @return Mobile Network Code
     */
    public final String getMobileNetworkCode() {
        TelephonyManager tel = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = tel.getNetworkOperator();
        // Needs more than three characters so that the network-code part is non-empty; otherwise
        // returns null.
        if (networkOperator != null && networkOperator.length() > 3) {
            return networkOperator.substring(3);
        }
        return null;
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        // A connecting network counts as connected; with no active network the result is false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public final boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        // LocationPresenter.requestLocation checks this first and shows an enable-GPS dialog when
        // it is false.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public final boolean isMobileDataEnabled() {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Computed before the reflection attempt so it can serve as the fallback result.
        boolean connected = networkInfo != null && networkInfo.isAvailable();
        try {
            // Uses the manager's runtime class; getDeclaredMethod finds only methods declared on
            // that exact class, not inherited ones.
            Class conmanClass = Class.forName(cm.getClass().getName());
            Method getMobileDataEnabledMethod = conmanClass.getDeclaredMethod("getMobileDataEnabled"); //$NON-NLS-1$
            getMobileDataEnabledMethod.setAccessible(true);
            // invoke returns a boxed Boolean, which is unboxed here.
            return (Boolean) getMobileDataEnabledMethod.invoke(cm);
        } catch (Exception ex) {
            // the hidden API is not reachable: fall back to the network availability
            Logger2.warn(ex);
            return connected;
        }
    }

    public final boolean isNetworkLocationEnabled() {
        LocationManager lm = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

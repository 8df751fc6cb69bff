package net.zalmevex.android.providers;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/** The device's network and location settings. */
public final class IntentProvider {
    private final Context context;

    public IntentProvider(Context context) {
        this.context = context;
    }

    private LocationManager locations() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private NetworkInfo network() {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public boolean isGpsEnabled() {
        return locations().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isNetworkLocationEnabled() {
        return locations().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public boolean isLocationEnabled() {
        return locations().isLocationEnabled();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = network();
        return info != null && info.isConnected();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public boolean isWifiEnabled() {
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public boolean isMobileDataEnabled() {
        NetworkInfo info = network();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public String getConnectionType() {
        NetworkInfo info = network();
        return info != null && info.isConnected() ? info.getTypeName() : "none";
    }
}

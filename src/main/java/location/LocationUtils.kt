package location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import android.location.Geocoder
import android.telephony.TelephonyManager
import java.util.Locale

/** The device's last known location for the paywall maps, before the IP lookup answers. */
object LocationUtils {

    /** The newest last-known fix of the device's providers; null without location permission. */
    fun getLastLocation(context: Context): Location? {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    fun toLatLng(location: Location?): LatLng? = location?.let { LatLng(it.latitude, it.longitude) }

    /** The application context of the last country lookup, for the geocoder. */
    private var geocoderContext: Context? = null

    /** The country (ISO code) of the SIM's network, else of the locale. */
    fun getCountryIso(context: Context): String {
        geocoderContext = context.applicationContext
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephony?.networkCountryIso?.takeIf { it.isNotEmpty() } ?: Locale.getDefault().country
    }

    /** A position in the country of [iso] from the platform's geocoder; null when it finds none. */
    fun resolveLatLngFromIso(iso: String): LatLng? = try {
        val name = Locale("", iso).displayCountry
        @Suppress("DEPRECATION")
        geocoderContext?.let { Geocoder(it).getFromLocationName(name, 1)?.firstOrNull() }?.let { LatLng(it.latitude, it.longitude) }
    } catch (e: Exception) {
        null
    }
}

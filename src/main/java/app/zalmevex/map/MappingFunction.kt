/*
 * Maps one input value to a result chosen by kind, for use as a small function object. The
 * branches cover key selectors over user containers, error logging and crash reporting, zone
 * descriptions and ids, and checks on text, key, action and boolean values. Every branch casts its
 * input directly, so a value of the wrong type throws ClassCastException.
 */
package app.zalmevex.map

import android.view.KeyEvent
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import failures.FailureFactory
import app.share.model.SharedZoneModel

class MappingFunction(
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as UserContainer).priority
        // Negating the ordinal makes ascending order put higher ordinals first: ordinal 2 maps to
        // -2, which comes before ordinal 0 at 0.
        1 -> -(p1 as UserContainer).state.ordinal
        2 -> (p1 as UserContainer).user.name
        3 -> (p1 as UserContainer).user.id
        4 -> {
            ag.d_2.f(p1 as Throwable)
            Unit
        }
        5 -> throw UnsupportedOperationException("kind 5 is parked in MappingFunctionParked.kt")
        6 -> Unit
        7 -> throw UnsupportedOperationException("kind 7 is parked in MappingFunctionParked.kt")
        // Builds a readable one-line description of the zone's centre, radius and id.
        8 -> (p1 as SharedZoneModel).run {
            "Zone{latlong=" + latitude + "," + longitude + ",radius=" + radius + ",id=" + id + "}"
        }
        9 -> {
            ag.d_2.e("NativeGeofenceManager").h("[APP_GPS] Successfully added all of the geofences")
            Unit
        }
        10 -> (p1 as SharedZoneModel).id
        11 -> (p1 as EditText).text
        12 -> (p1 as KeyEvent).keyCode == 67
        13 -> p1 as Boolean
        14 -> (p1 as Int) == 6
        15 -> Unit
        16 -> throw UnsupportedOperationException("kind 16 is parked in MappingFunctionParked.kt")
        17 -> throw UnsupportedOperationException("kind 17 is parked in MappingFunctionParked.kt")
        18 -> (p1 as CharSequence).toString().trim()
        19 -> Unit
        20 -> FailureFactory.fromThrowable(p1 as Throwable)
        21 -> {
            ag.d_2.e("HttpsLiveLocation").o(p1 as Throwable)
            Unit
        }
        22 -> (p1 as List<*>).isNotEmpty()
        23 -> {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(p1 as Throwable)
            Unit
        }
        24 -> {
            val e = p1 as Throwable
            // Each throwable is both reported to Crashlytics and logged under the service's tag.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
            ag.d_2.e("LiveLocationService").o(e)
            Unit
        }
        25 -> p1 as Int
        26 -> throw UnsupportedOperationException("kind 26 is parked in MappingFunctionParked.kt")
        // The non-null assertion makes a null input throw NullPointerException instead of passing
        // through, as does the default branch.
        27 -> (p1 as Boolean?)!!
        28 -> throw UnsupportedOperationException("kind 28 is parked in MappingFunctionParked.kt")
        else -> (p1 as Boolean?)!!
    }
}

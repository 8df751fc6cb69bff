package app.zalmevex.map

import android.view.KeyEvent
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import entries.CacheEntry
import failures.FailureFactory
import support.Converters
import app.share.model.SharedZoneModel

/**
 * This class holds stateless per-kind mappers that extract a field, format a value, or run a side
 * effect.
 */
class MappingFunction(
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as UserContainer).priority
        // The ordinal is negated so that an ascending sort puts higher states first. For example,
        // ordinal 2 becomes -2 and sorts before 0.
        1 -> -(p1 as UserContainer).state.ordinal
        2 -> (p1 as UserContainer).user.name
        3 -> (p1 as UserContainer).user.id
        4 -> {
            ag.d_2.f(p1 as Throwable)
            Unit
        }
        5 -> X8.h_2(p1 as CameraPosition)
        6 -> Unit
        7 -> {
            val view = p1 as MapView
            val tagData = view.tag as X8.V_2
            view.context.unregisterComponentCallbacks(tagData.a)
            val observer = tagData.b
            // Only an observer that has moved past INITIALIZED is moved to DESTROYED.
            if ((observer.c as Lifecycle.State).compareTo(Lifecycle.State.INITIALIZED) > 0) {
                observer.b(Lifecycle.State.DESTROYED)
            }
            // The tag is cleared after the teardown so the view no longer holds the callbacks.
            view.tag = null
            Unit
        }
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
        16 -> Converters.convert((p1 as CacheEntry).key)
        17 -> {
            val builder = p1 as bc.d_2
            builder.e = true
            builder.c = true
            builder.d = true
            builder.a = false
            Unit
        }
        18 -> (p1 as CharSequence).toString().trim()
        19 -> Unit
        20 -> FailureFactory.fromThrowable(p1 as Throwable)
        21 -> {
            ag.d_2.e("HttpsLiveLocation").o(p1 as Throwable)
            Unit
        }
        22 -> (p1 as List<*>).isNotEmpty()
        23 -> {
            M7.d_2.a().c(p1 as Throwable)
            Unit
        }
        24 -> {
            val e = p1 as Throwable
            M7.d_2.a().c(e)
            ag.d_2.e("LiveLocationService").o(e)
            Unit
        }
        25 -> p1 as Int
        26 -> V.A_2(V.F_2.a(null, 3), V.F_2.b(null, 3))
        // A null value throws instead of defaulting to false.
        27 -> (p1 as Boolean?)!!
        28 -> V.A_2(V.F_2.a(null, 3), V.F_2.b(null, 3))
        else -> (p1 as Boolean?)!!
    }
}

package callbacks

import android.content.Context
import app.errors.ErrorDialogs
import app.events.KickedOutOfGroup
import callbacks2.ValueConsumer
import dialogs.LoadingDialog
import io.reactivex.functions.Consumer
import app.zalmevex.map.GroupMapFragment
import com.google.android.gms.maps.GoogleMap
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.model.ZoneModel

/**
 * The map and group screens' callbacks by kind. 13: the map is ready (target the circle's places,
 * argument the map fragment): each place with a location gets its radius circle and marker. 23:
 * the check-in failed (target the screen, argument its progress dialog): the dialog closes and the
 * error is shown. 24: circles were left on the
 * backend (argument the active circle's id): when the active one is among them the screen makes
 * way for the circle list.
 */
class CallbackDispatcher(val kind: Int, val target: Any?, val argument: Any?) : ValueConsumer, Consumer<Any> {

    override fun accept2(value: Any?) {
        accept(value!!)
    }

    override fun accept(value: Any) {
        when (kind) {
            13 -> {
                val map = value as GoogleMap
                val fragment = argument as GroupMapFragment
                @Suppress("UNCHECKED_CAST")
                for (zone in target as List<ZoneModel>) {
                    if (zone.hasLocationData()) {
                        val options = fragment.zoneStyler.buildMarker(
                            fragment.requireContext(), zone.color(), zone.category(), zone.toLatLng(), zone.radius(), false,
                        )
                        map.addCircle(options.first)
                        map.addMarker(options.second)
                    }
                }
            }
            23 -> {
                (argument as LoadingDialog).dismissDialog()
                ErrorDialogs.showError(target as Context, value as Throwable)
            }
            24 -> {
                val event = value as KickedOutOfGroup
                if (event.ids.contains(argument)) {
                    (target as GroupActivity).openGroupPicker(false)
                }
            }
        }
    }
}

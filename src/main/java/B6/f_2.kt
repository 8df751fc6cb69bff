package B6

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.MapStyleOptions

/**
 * The Maps SDK's GoogleMap under the name R8 gave it, with the members its map callbacks call:
 * u setPadding, a addCircle, i uiSettings, o setMapType, l setBuildingsEnabled, n setMapStyle;
 * and, under the names the locate preview's camera move uses, setListener (the camera-idle
 * listener) and animateCamera.
 */
class f_2(val map: GoogleMap) {
    fun u(left: Int, top: Int, right: Int, bottom: Int) = map.setPadding(left, top, right, bottom)

    fun a(options: D6.e_2) = map.addCircle(options.toOptions())

    fun i(): Settings? = Settings(map.uiSettings)

    fun o(type: Int) {
        map.mapType = type
    }

    fun l(enabled: Boolean) {
        map.isBuildingsEnabled = enabled
    }

    fun n(style: MapStyleOptions?) = map.setMapStyle(style)

    fun setListener(listener: triggers.PositionTrigger) = map.setOnCameraIdleListener(listener::updatePosition)

    fun animateCamera(update: CameraUpdate, callback: a_2) = map.animateCamera(update, callback)

    /** The map's UiSettings: v my-location button, u map toolbar, z zoom controls, t compass. */
    class Settings(val settings: UiSettings) {
        fun v(enabled: Boolean) {
            settings.isMyLocationButtonEnabled = enabled
        }

        fun u(enabled: Boolean) {
            settings.isMapToolbarEnabled = enabled
        }

        fun z(enabled: Boolean) {
            settings.isZoomControlsEnabled = enabled
        }

        fun t(enabled: Boolean) {
            settings.isCompassEnabled = enabled
        }
    }
}

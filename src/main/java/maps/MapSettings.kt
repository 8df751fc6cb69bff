package maps

import com.google.maps.android.compose.MapUiSettings

/** The paywall map's settings: a still picture, without zoom buttons. */
object MapSettings {
    fun create(): MapUiSettings = MapUiSettings(zoomControlsEnabled = false)
}

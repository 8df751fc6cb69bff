/*
 * Adapts a lowered call to maps-compose's GoogleMap. It emits the map under the passed composer
 * with the given modifier, camera state, UI settings and content padding.
 */
package mapview

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import runtime.emit

/** The paywall's map behind its cards (maps-compose's GoogleMap). */
object MapComposable {
    fun map(
        modifier: Modifier, cameraPositionState: CameraPositionState, properties: Any?, locationSource: Any?,
        uiSettings: MapUiSettings, indoor: Any?, contentPadding: PaddingValues, content: Any?, composer: Composer, changed: Int
    ) = emit(composer) {
        // Because the caller's CameraPositionState is passed through, that one object both moves
        // the camera and reports where it is.
        GoogleMap(modifier, cameraPositionState = cameraPositionState, uiSettings = uiSettings, contentPadding = contentPadding)
    }
}

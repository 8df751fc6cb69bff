package maps

import app.zalmevex.map.FamilyMapFragment
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.atomic.AtomicBoolean

/** The map page that app.core.ValueHolder's zoom callback (kind 5) tells when the zoom has finished. */
typealias MapController = FamilyMapFragment

/** Centers the camera on the position once the zoom has finished. */
fun MapController.onCameraMoved(index: Int, position: LatLng) = animateCameraTo(index, position)

/** The map page's flag that the camera has reached its target. */
val MapController.cameraMoved: AtomicBoolean
    get() = isAnimating

package maps

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.gms.maps.MapView

// The pieces that keep a MapView made in code in step with its host (DispatchingFunction kind 24).

/** Passes low memory on to the map. */
class MapComponentCallbacks(val map: MapView) : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {
        map.onLowMemory()
    }
}

/** Moves the map through the lifecycle of the owner it is attached under. */
class MapViewLifecycleCallbacks(val map: MapView) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> map.onCreate(Bundle())
            Lifecycle.Event.ON_START -> map.onStart()
            Lifecycle.Event.ON_RESUME -> map.onResume()
            Lifecycle.Event.ON_PAUSE -> map.onPause()
            Lifecycle.Event.ON_STOP -> map.onStop()
            Lifecycle.Event.ON_DESTROY -> map.onDestroy()
            else -> {}
        }
    }
}

/** The map view's tag: both callbacks, kept with the view. */
class MapViewTag(val componentCallbacks: MapComponentCallbacks, val lifecycleCallbacks: MapViewLifecycleCallbacks)

/** Follows the lifecycle of the owner the view is attached under, and stops following it on detach. */
class MapAttachStateListener(val callbacks: MapViewLifecycleCallbacks) : View.OnAttachStateChangeListener {
    private var lifecycle: Lifecycle? = null

    override fun onViewAttachedToWindow(view: View) {
        lifecycle = view.findViewTreeLifecycleOwner()?.lifecycle
        lifecycle?.addObserver(callbacks)
    }

    override fun onViewDetachedFromWindow(view: View) {
        lifecycle?.removeObserver(callbacks)
        lifecycle = null
    }
}

/** The markers a map shows, by key. */
class MapMarkerManager {
    val markers: MutableMap<Any?, Any?> = LinkedHashMap()
}

package app.graphics

import app.graphics.layer.DrawLayer
import android.view.ViewGroup

/** The canvas a view-backed layer records into. */
class CanvasBox

/** How a draw scope caches what it draws. */
class CacheConfig

/** Makes and releases the graphics layers of a host view. */
interface DrawLayerContext {
    fun createLayer(): DrawLayer

    fun releaseSession(decoder: DrawLayer)
}

/** The host views whose layers draw through render nodes (API 29+). */
object LayerSupport {
    val hosts: MutableSet<ViewGroup> = java.util.Collections.newSetFromMap(java.util.WeakHashMap())

    fun register(hostView: ViewGroup) {
        hosts.add(hostView)
    }
}

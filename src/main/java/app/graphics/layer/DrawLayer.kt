package app.graphics.layer

import app.graphics.CanvasBox
import app.graphics.container.LayerContainer
import app.graphics.scope.DrawScopeImpl
import android.view.ViewGroup

/** How a layer draws: through a render node, a view, or a view in the fallback container. */
interface DrawLayerImpl {
    fun release()
}

/** A graphics layer: released once. */
class DrawLayer(val impl: DrawLayerImpl) {
    var released: Boolean = false

    fun releaseResources() = impl.release()
}

/** A layer drawn through a render node (API 29+). */
class Api29LayerImpl : DrawLayerImpl {
    val renderNode: android.graphics.RenderNode = android.graphics.RenderNode("GraphicsLayer")

    override fun release() = renderNode.discardDisplayList()
}

/** A layer drawn by a view of the host. */
class ViewBackedLayerImpl(val hostView: ViewGroup, val canvas: CanvasBox, val scope: DrawScopeImpl) : DrawLayerImpl {
    override fun release() {}
}

/** A layer drawn by a view in the fallback container. */
class FallbackLayerImpl(val container: LayerContainer) : DrawLayerImpl {
    override fun release() {}
}

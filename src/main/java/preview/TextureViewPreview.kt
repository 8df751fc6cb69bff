package preview

import androidx.camera.core.SurfaceRequest
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Consumer

/** A texture view preview: the surface request it currently serves. */
interface TextureViewPreview {
    val surfaceRequest: SurfaceRequest
}

/** Tells a completer the result of a provided surface (kind 1: the surface is no longer used). */
class CompleterConsumer(
    @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
    @JvmField val kind: Int
) : Consumer<SurfaceRequest.Result> {
    override fun accept(value: SurfaceRequest.Result) {
        completer.set(value)
    }
}

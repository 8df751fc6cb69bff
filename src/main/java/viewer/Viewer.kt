package viewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.PointerInputScope
import client.ViewerClient

/** An image viewer's state: its load status (an image once loaded) and the zoom of its gestures. */
class ViewerState {
    val status = mutableStateOf<Any?>(null)
    var scale by mutableFloatStateOf(1f)
}

/** The status once the image is there. */
class LoadedStatus(val source: Any)

class ViewerModel(val image: ImageBitmap)

/** The key of the viewer's gesture handler. */
object ViewerGestureKey

/** Pinch zooms between 1x and 5x. */
suspend fun PointerInputScope.handleViewerGestures(state: ViewerState) {
    detectTransformGestures { _, _, zoom, _ -> state.scale = (state.scale * zoom).coerceIn(1f, 5f) }
}

/** The loaded image; a tap goes to onClick and the client is told. */
@Composable
fun ViewerView(model: ViewerModel, onClick: () -> Unit, client: ViewerClient) {
    Image(
        bitmap = model.image,
        contentDescription = null,
        modifier = Modifier.fillMaxSize().clickable {
            client.onClick(model)
            onClick()
        }
    )
}

package misc

import androidx.camera.core.Logger

/** CameraX's logger under the name app.listeners.CallbackDispatcher uses. */
object CameraLog {
    @JvmStatic
    fun debug(tag: String, message: String, error: Throwable?) {
        if (error != null) Logger.d(tag, message, error) else Logger.d(tag, message)
    }
}

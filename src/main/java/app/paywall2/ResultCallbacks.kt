package app.paywall2

import app.logging.Logger2
import callbacks.ErrorCallback

/**
 * Error callbacks by kind. Kind 10: the tracking modes a login restores could not be saved; the
 * failure is only logged (LoginFlow passes no other handling).
 */
class ResultCallbacks(@JvmField val kind: Int) : ErrorCallback {
    override fun onError(error: Any?) {
        Logger2.error(error as Throwable)
    }
}

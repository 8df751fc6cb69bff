package errors

import result.ErrorReason

/** Shows why a call failed (the error step of a screen's call, e.g. leaving a circle). */
fun interface ErrorPresenter {
    fun show(reason: ErrorReason)
}

package ui

import android.content.Context
import errors.getErrorMessage
import result.ErrorReason

/** The text of a failure's reason, null for none (or for a reason that has no text to show). */
object ErrorMessages {
    @JvmStatic
    fun messageFor(context: Context, reason: ErrorReason?): String? = reason?.let { getErrorMessage(context, it) }
}

package errors

import android.content.Context
import result.ErrorReason

/** The failure texts under the name their callers use (ErrorMessages.messageFor). */
object ErrorMessages {
    @JvmStatic
    fun messageFor(context: Context, reason: ErrorReason): String? = getErrorMessage(context, reason)
}

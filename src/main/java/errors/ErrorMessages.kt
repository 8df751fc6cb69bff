package errors

import android.content.Context
import app.core3.NetworkErrors
import net.zalmevex.android.R
import result.Cancelled
import result.ErrorReason
import result.ForceLogoutError
import result.NoError
import result.ReasonInternalServerError
import result.ReasonServerError
import result.ReasonUnknown

/**
 * The text shown for a failed call, or null when nothing is shown (a cancelled call, no error).
 * The backend's own message wins for its errors; a call that never reached it reads as offline.
 */
fun getErrorMessage(context: Context, reason: ErrorReason): String? = when (reason) {
    Cancelled, NoError -> null
    ForceLogoutError -> context.getString(R.string.error_not_logged_in)
    is ReasonServerError -> reason.message ?: context.getString(R.string.error_unknown)
    is ReasonInternalServerError -> context.getString(R.string.error_unknown)
    is ReasonUnknown ->
        if (NetworkErrors.isNetworkError(reason.throwable)) context.getString(R.string.error_no_internet)
        else context.getString(R.string.error_unknown)
}

package errors

import android.content.Context
import androidx.appcompat.app.AlertDialog
import net.zalmevex.android.R
import net.zalmevex.android.api.FamilonetException
import result.ErrorReason

/**
 * Shows a failure to the user as a dialog with one button: the backend's message for its own
 * errors, the text of the reason for a failed call, a general message for anything else.
 */
class ErrorDialogs {

    @JvmName("showReason")
    fun show(context: Context, reason: ErrorReason) {
        showError(context, reason)
    }

    @JvmName("showThrowable")
    fun show(context: Context, throwable: Throwable?) {
        show(context, throwable as Throwable?, Unit)
    }

    companion object {
        @JvmStatic
        fun show(context: Context, throwable: Throwable?) = show(context, throwable, Unit)

        @JvmStatic
        fun showError(context: Context, reason: ErrorReason) {
            val message = getErrorMessage(context, reason) ?: return
            showMessage(context, message)
        }

        @JvmStatic
        fun showError(context: Context, throwable: Throwable?) = show(context, throwable, Unit)

        @JvmStatic
        fun showException(context: Context, throwable: Throwable?) = show(context, throwable, Unit)

        private fun show(context: Context, throwable: Throwable?, unit: Unit) {
            val message = (throwable as? FamilonetException)?.message ?: context.getString(R.string.error_unknown)
            showMessage(context, message)
        }

        private fun showMessage(context: Context, message: String) {
            AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}

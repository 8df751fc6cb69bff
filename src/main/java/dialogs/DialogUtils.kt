package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Two-button dialogs of the screens. */
object DialogUtils {

    /** A dialog whose positive button runs the listener; the negative one only closes it. */
    @JvmStatic
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String,
        listener: () -> Any?,
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButton) { _, _ -> listener() }
        .setNegativeButton(negativeButton, null)
        .show()
}

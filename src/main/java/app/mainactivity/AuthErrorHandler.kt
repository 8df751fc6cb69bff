/*
 * Reports a failed authentication step on the main activity: it casts the incoming value to the
 * app's API exception, closes the loading dialog, calls onAuthFailed and shows the exception in an
 * error dialog. The kind only decides whether the error is logged first and whether a missing
 * dialog is allowed.
 */
package app.mainactivity

import callbacks2.ValueConsumer
import dialogs.LoadingDialog
import errors.ErrorDialogs
import app.logging.Logger2
import net.zalmevex.android.api.FamilonetException
import net.zalmevex.android.core.activities.MainActivity

class AuthErrorHandler(private val kind: Int, private val loadingDialog: LoadingDialog?, private val activity: MainActivity) : ValueConsumer {

    override fun accept2(t: Any?) {
        with(activity) {
            val exception = t as FamilonetException
            when (kind) {
                0 -> {
                    Logger2.warn(exception)
                    // Kind 0 needs a dialog: a null one throws here, before onAuthFailed runs.
                    loadingDialog!!.dismiss()
                    onAuthFailed()
                    ErrorDialogs.showException(activity, exception)
                }
                1 -> {
                    loadingDialog?.dismiss()
                    onAuthFailed()
                    ErrorDialogs.showException(activity, exception)
                }
                else -> {
                    loadingDialog?.dismiss()
                    onAuthFailed()
                    ErrorDialogs.showException(activity, exception)
                }
            }
        }
    }
}

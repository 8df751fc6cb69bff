/*
 * Error consumer for the user update: it casts the value to FamilonetException, logs it, shows an
 * error dialog and dismisses the loading dialog.
 */
package onboarding

import app.logging.Logger2
import app.support.CommonUtils
import callbacks2.ValueConsumer
import dialogs.LoadingDialog
import errors.ErrorDialogs
import net.zalmevex.android.api.FamilonetException
import net.zalmevex.android.feature.onboarding.UserCreationActivity

internal class SaveErrorCallback private constructor(
    private val loadingDialog: LoadingDialog,
    private val activity: UserCreationActivity,
    private val mode: Int,
) : ValueConsumer {
    /**
     * The argument order chooses the mode. Passing the loading dialog first gives mode 0, which
     * dismisses the dialog before showing the error.
     */
    constructor (
        loadingDialog: LoadingDialog,
        activity: UserCreationActivity,
    ) : this(loadingDialog, activity, 0)
    /**
     * Passing the activity first gives mode 1, which shows the error before dismissing the dialog.
     */
    constructor (
        activity: UserCreationActivity,
        loadingDialog: LoadingDialog,
    ) : this(loadingDialog, activity, 1)

    override fun accept2(t_: Any?) {
        when (mode) {
            0 -> apply {
                // Any value that is not a FamilonetException makes this cast throw.
                val e = t_ as FamilonetException
                Logger2.warn(e)
                loadingDialog.dismiss()
                CommonUtils.getErrorHandler(activity).apply {
                    ErrorDialogs.show(activity, e)
                }
            }
            else -> {
                val e = t_ as FamilonetException
                Logger2.warn(e)
                CommonUtils.getErrorHandler(activity).apply {
                    ErrorDialogs.show(activity, e)
                }
                loadingDialog.dismiss()
            }
        }
    }
}

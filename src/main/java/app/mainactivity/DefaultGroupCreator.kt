/*
 * Finishes a web-user sign-in: it stores the user, tells billing and analytics who is logged in,
 * starts the location service and then creates a circle. Once creation succeeds it closes the
 * loading dialog and calls onActionComplete. The handler here overrides only onSuccess.
 */
package app.mainactivity

import app.actions.ActionHandler
import callbacks2.Action
import app.support.CommonUtils
import dialogs.LoadingDialog
import app.logging.Logger2
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.livelocation.PersistentNotificationService
import net.zalmevex.android.model.UserModel
import net.zalmevex.backend.api.dto.AuthenticateWebUserResponse
import app.util5.ContextUtils

class DefaultGroupCreator(
    private val activity: MainActivity,
    private val user: UserModel,
    private val response: AuthenticateWebUserResponse,
    private val loadingDialog: LoadingDialog?
) :
    Action {

    override fun call() {
        with(activity) {
            userRepository().storeModel(this@DefaultGroupCreator.user)
            response.userId
            billingRepository.onUserLoggedIn()
            analytics().setUserId(response.userId)
            val isRunning = PersistentNotificationService.isRunning
            ContextUtils.startLocationService()
            // The dialog must be non-null. It is captured before the circle request so the
            // callback can dismiss it later.
            val dialog = loadingDialog!!
            Logger2.debug("[FO] MainActivity createDefaultGroup")
            // Once the circle exists the auth's loading dialog goes and the main flow starts.
            CommonUtils.createCircleAction(activity, compositeDisposable, analytics(), object : ActionHandler {
                override fun onSuccess(groupId: String?) {
                    dialog.dismiss()
                    onActionComplete()
                }
            })
        }
    }
}

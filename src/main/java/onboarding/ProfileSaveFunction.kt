/*
 * Handles the outcome of the avatar upload. Mode 0 takes the uploaded ImageModel and sends a user
 * update whose avatar is that model's id. Any other mode logs the Throwable, shows an error dialog
 * and dismisses the loading dialog.
 */
package onboarding

import app.logging.Logger2
import app.support.CommonUtils
import dialogs.LoadingDialog
import errors.ErrorDialogs
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.model.ImageModel
import net.zalmevex.backend.api.dto.UpdateUserModelRequest

internal class ProfileSaveFunction(
    private val activity: UserCreationActivity,
    private val loadingDialog: LoadingDialog,
    private val mode: Int,
) : (Any?) -> Any {
    override fun invoke(startResult: Any?): Any {
        return when (mode) {
            0 -> {
                run {
                    val it = startResult as ImageModel
                    // The update's disposable is kept in the activity's composite. On success,
                    // UserSaveRunnable mode 1 goes on to createCircle. On failure,
                    // SaveErrorCallback is built with activity first, which gives mode 1.
                    activity.compositeDisposable.add(
                        FamilonetApplication.from(activity).appComponent.userInteractorProvider.get().updateUserWithCallbacks(
                            UpdateUserModelRequest(avatar = it.id()),
                            UserSaveRunnable(activity, loadingDialog, 1),
                            SaveErrorCallback(activity, loadingDialog),
                        ),
                    )
                }
                Unit
            }
            else -> {
                val it = startResult as Throwable?
                Logger2.warn(it)
                CommonUtils.getErrorHandler(activity).apply {
                    ErrorDialogs.show(activity, it)
                }
                loadingDialog.dismiss()
                Unit
            }
        }
    }
}

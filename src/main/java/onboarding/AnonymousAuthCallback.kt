package onboarding

import callbacks2.Action
import callbacks2.ValueConsumer
import errors.ErrorDialogs
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse
import net.zalmevex.backend.api.interactor.toAuthenticationModel
import result.Failure
import result.Result
import result.Success

/**
 * The anonymous sign-in that the welcome screen's start runs without an account: a new device
 * registers, whose callback goes on with the steps; a device that has an account logs it in and
 * goes on. A failure is shown and the screen stays.
 */
class AnonymousAuthCallback(
    val activity: PermissionOnboardingActivity,
    val kind: Int,
) : (Result<AuthenticateAnonymousResponse>) -> Unit {

    override fun invoke(result: Result<AuthenticateAnonymousResponse>) {
        when (result) {
            is Success -> {
                val response = result.data
                val model = response.toAuthenticationModel()
                activity.authenticationModel = model
                if (response.accountExists) {
                    activity.compositeDisposable.add(
                        activity.sessionManager.login(
                            model.user!!,
                            model.authId,
                            false,
                            false,
                            Action {
                                activity.loadingDialog?.dismiss()
                                activity.showNextOnboardingStep()
                            },
                            ValueConsumer { error ->
                                activity.loadingDialog?.dismiss()
                                ErrorDialogs.show(activity, error as Throwable?)
                            },
                        ),
                    )
                } else {
                    activity.loadingDialog?.dismiss()
                    activity.registerUser()
                }
            }
            is Failure -> {
                activity.loadingDialog?.dismiss()
                ErrorDialogs.showError(activity, result.reason)
            }
        }
    }
}

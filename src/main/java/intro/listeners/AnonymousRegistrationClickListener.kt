/*
 * Handles clicks on the anonymous-registration overlay, picking the action from the constructor's
 * type and the registration mode. Type 0 opens the email onboarding screen. Any other type in
 * ONBOARDING mode sends an anonymous authentication request carrying the device id and passes the
 * result to a CallbackDispatcher built with code 16. The request job is attached to the activity's
 * compositeDisposable, and the loading dialog created beforehand goes to the dispatcher.
 */
package intro.listeners

import android.content.Intent
import android.view.View
import app.actions.CallbackDispatcher
import dialogs.LoadingDialog
import app.remote.attachJob
import app.support.CommonUtils
import app.util6.AuthIdProvider
import intro.RegistrationMode
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.intro.AnonymousRegistrationOverlayActivity
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest

/**
 * The type is fixed at construction, and only 0 is tested for. Every other value takes the else
 * branch, so type 1 and type 7 behave the same.
 */
class AnonymousRegistrationClickListener(
    val mode: RegistrationMode,
    val activity: AnonymousRegistrationOverlayActivity,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity = activity
        val mode = mode

        when (type) {
            0 -> {
                when (mode) {
                    RegistrationMode.ONBOARDING -> activity.startActivity(
                        Intent(
                            activity,
                            OnboardingEmailActivity::class.java
                        )
                    )
                    // Only ANONYMOUS_USER mode passes the current auth id to the email screen, under
                    // "arg-auth-id".
                    RegistrationMode.ANONYMOUS_USER -> activity.startActivity(
                        Intent(
                            activity,
                            OnboardingEmailActivity::class.java
                        ).putExtra(
                            "arg-auth-id",
                            AuthIdProvider.getAuthId(activity)
                        )
                    )
                }
            }
            else -> {
                when (mode) {
                    RegistrationMode.ONBOARDING -> {
                        // The dialog is created before the request is sent and is captured by the
                        // callback lambda, so the dispatcher for the result receives this exact
                        // dialog instance.
                        val loadingDialog = LoadingDialog.create(activity)
                        activity.compositeDisposable.attachJob(
                            CommonUtils.getAppDependencies(activity).onboardingRepository().authenticateAnonymous(
                                AuthenticateAnonymousRequest(activity.deviceConfigurationProvider.deviceId),
                                { result -> CallbackDispatcher(activity, loadingDialog, 16)(result) }
                            )
                        )
                    }
                    RegistrationMode.ANONYMOUS_USER -> {
                        // In ANONYMOUS_USER mode a non-zero type only closes the overlay, and no
                        // request is sent.
                        activity.finish()
                    }
                }
            }
        }
    }
}

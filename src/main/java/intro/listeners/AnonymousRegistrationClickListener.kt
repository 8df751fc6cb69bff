package intro.listeners

import android.content.Intent
import android.view.View
import app.actions.CallbackDispatcher
import app.dialogs.LoadingDialog
import app.remote.attachJob
import app.support.CommonUtils
import app.util3.AuthIdProvider
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.intro.AnonymousRegistrationOverlayActivity
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest

/**
 * The action depends on both type and mode. Type 0 always opens email onboarding. Any other type
 * either authenticates anonymously or closes the overlay.
 */
class AnonymousRegistrationClickListener(
    val mode: DurationConstants,
    val activity: AnonymousRegistrationOverlayActivity,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity = activity
        val mode = mode

        when (type) {
            0 -> {
                when (mode) {
                    DurationConstants.DEFAULT -> activity.startActivity(
                        Intent(
                            activity,
                            OnboardingEmailActivity::class.java
                        )
                    )
                    // Only INCREASED mode passes the current auth id to the email screen, under
                    // "arg-auth-id".
                    DurationConstants.INCREASED -> activity.startActivity(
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
                    DurationConstants.DEFAULT -> {
                        // The dialog goes to the dispatcher together with the request, so the
                        // dispatcher handles the outcome.
                        val loadingDialog = LoadingDialog.create(activity)
                        // The request job is attached to the activity's compositeDisposable
                        // instead of being left unowned.
                        activity.compositeDisposable.attachJob(
                            CommonUtils.getAppDependencies(activity).onboardingRepository.authenticateAnonymous(
                                AuthenticateAnonymousRequest(activity.deviceConfigurationProvider.deviceId),
                                CallbackDispatcher(activity, loadingDialog, 16)
                            )
                        )
                    }
                    DurationConstants.INCREASED -> {
                        // In INCREASED mode a non-zero type only closes the overlay, and no
                        // request is sent.
                        activity.finish()
                    }
                }
            }
        }
    }
}

/*
 * Handles clicks on the introduction screen. Every branch first calls
 * syncServiceImprovementConsent before leaving the screen, so the consent state is synced
 * whichever button was pressed. Types 0 and 1 open the email onboarding screen with no extras. Any
 * other type starts anonymous authentication with the device id, using a loading dialog and a
 * CallbackDispatcher built with code 17.
 */
package intro.listeners

import android.content.Intent
import android.view.View
import app.actions.CallbackDispatcher
import dialogs.LoadingDialog
import app.remote.attachJob
import app.support.CommonUtils
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest

class IntroClickListener(
    val activity: IntroductionActivity, val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity = activity
        when (type) {
            0 -> {
                activity.syncServiceImprovementConsent()
                activity.startActivity(Intent(activity, OnboardingEmailActivity::class.java))
            }
            // Type 1 does exactly what type 0 does.
            1 -> {
                activity.syncServiceImprovementConsent()
                activity.startActivity(Intent(activity, OnboardingEmailActivity::class.java))
            }
            else -> {
                activity.syncServiceImprovementConsent()
                val loadingDialog = LoadingDialog.create(activity)
                activity.compositeDisposable.attachJob(
                    CommonUtils.getAppDependencies(activity).onboardingRepository().authenticateAnonymous(
                        AuthenticateAnonymousRequest(activity.deviceConfigurationProvider.deviceId),
                        { result -> CallbackDispatcher(activity, loadingDialog, 17)(result) }
                    )
                )
            }
        }
    }
}

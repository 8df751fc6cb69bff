package onboarding

import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.circles.ActionHandler
import app.circles.emailAuthentication
import app.continuation.CoroutineBuilder
import app.coroutines.CoroutineContextFactory
import dialogs.LoadingDialog
import jobs.attachJob
import net.zalmevex.android.R
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.backend.api.dto.AuthenticateEmailRequest
import net.zalmevex.ui.android.ZalmevexViewFlipper
import app.support.CommonUtils
import app.ui2.UiComponents

/**
 * Dispatches on kind. Kinds 0 and 3 expect a Boolean argument and throw ClassCastException
 * otherwise. Kinds 1 and 2 ignore it, and any other kind resends the verification email.
 */
class OnboardingEmailCallback(
    val activity: OnboardingEmailActivity,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val isEnabled = p1 as Boolean
                (activity.infoView.value as TextView).text = activity.getString(
                    R.string.ob_emailVerificationInfo,
                    activity.emailEditText.getText().toString(),
                )
                (activity.submitButton.value as View).isEnabled = isEnabled
            }

            1 -> {
                UiComponents.run { activity.submitButton.performClickIfEnabled() }
            }

            2 -> {
                val viewFlipper = activity.viewFlipper.value as ZalmevexViewFlipper;
                // Child 0 is the email step and child 1 the code step. Any other displayed child
                // does nothing.
                when (viewFlipper.getDisplayedChild()) {
                    0 -> {
                        activity.sendVerificationEmail(false)
                    }

                    1 -> {
                        val loadingDialog = LoadingDialog.show(activity)
                        // Throws IllegalArgumentException if no code has been entered yet, before
                        // the dialog's request is sent.
                        val code = requireNotNull(activity.codeInputView.code)
                        // Remember the entered code for the next attempt
                        PreferenceManager.getDefaultSharedPreferences(activity.codeInputView.context).edit()
                            .putString("pref-last-code", code).apply()
                        // The answer is tracked only after the code is saved, and before the
                        // request is built.
                        activity.trackScreenAnswer("continue")

                        val email = activity.emailEditText.getText().toString()
                        val deviceId = CommonUtils.getDeviceConfigurationProvider(activity).deviceId
                        val authId = activity.pushToken.value as String?
                        val authCommand = AuthenticateEmailRequest(
                            email,
                            deviceId,
                            code,
                            authId,
                        )
                        val disposables = activity.compositeDisposable
                        val sessionFetcher = CommonUtils.getFamilonetDependencies(activity).getAuthenticationService()
                        val callback = ActionHandler(loadingDialog, activity, authCommand, 1)
                        // The launch result is not kept locally. It is handed to the activity's
                        // composite disposable below.
                        val emailAuthDeferred =
                            CoroutineBuilder.launch(CoroutineContextFactory(), null) {
                                sessionFetcher.emailAuthentication(authCommand, callback)
                            }
                        disposables.attachJob(emailAuthDeferred)
                    }
                }
            }

            3 -> {
                val isEnabled = p1 as Boolean;
                (activity.backButton.value as Button).isEnabled = isEnabled
            }

            else -> {
                activity.sendVerificationEmail(true)
            }
        }
        return Unit
    }
}

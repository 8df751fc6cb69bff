package onboarding

import android.content.Intent
import android.text.InputType
import android.widget.Button
import android.widget.Toast
import dialogs.LoadingDialog
import errors.getErrorMessage
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.ui.android.ZalmevexViewFlipper
import result.ForceLogoutError
import result.Failure
import result.Result
import result.Success

/**
 * If showToast is true, success only shows a resent message and the screen stays put. If false,
 * success advances the flipper and prepares the code input.
 */
class VerificationResultHandler(
    val dismissCallback: LoadingDialog?,
    val showToast: Boolean,
    val activity: OnboardingEmailActivity
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val result = p1 as Result<*>
        // Dismissed before branching, so the dialog closes on both success and failure.
        dismissCallback?.dismiss()
        when (result) {
            is Success -> {
                if (showToast) {
                    Toast.makeText(activity, R.string.ob_messageCodeResent, Toast.LENGTH_LONG)
                        .show()
                } else {
                    val viewFlipper = activity.viewFlipper
                    viewFlipper.setInAnimation(viewFlipper.context, R.anim.slide_in_right)
                    viewFlipper.setOutAnimation(viewFlipper.context, R.anim.fade_out)
                    // Moves forward exactly one child, for example from 0 to 1.
                    viewFlipper.displayedChild = viewFlipper.displayedChild + 1
                    activity.codeInputView.setInputType(
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED,
                    )
                    activity.submitButton.isEnabled =
                        activity.codeInputView.isComplete
                }
            }
            is Failure -> {
                val reason = result.reason
                val message = getErrorMessage(activity, reason)
                if (message != null) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                }
                // A forced logout still shows its message first, then logs out and starts the
                // introduction screen in a new task.
                if (reason is ForceLogoutError) {
                    FamilonetApplication.fromContext(activity)
                        .logout("force logout", true)
                    activity.startActivity(
                        Intent(activity, IntroductionActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
            }
        }
        return Unit;
    }
}

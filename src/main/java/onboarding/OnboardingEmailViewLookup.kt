package onboarding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import navigation.navigateToPrivacyPolicy
import navigation.navigateToTermsOfUse
import net.zalmevex.android.R
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.ui.CodeInputView
import net.zalmevex.ui.android.ZalmevexViewFlipper

/**
 * Each kind maps to a fixed lookup: 0 and 3 to 9 return views, 1 and 2 run a navigation call, and
 * any other kind reads the auth id extra, which is null when the intent lacks it.
 */
class OnboardingEmailViewLookup(
    val activity: OnboardingEmailActivity,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return activity.findViewById<ZalmevexViewFlipper>(R.id.onboardingViewFlipper)
            }

            1 -> {
                return navigateToPrivacyPolicy(activity)
            }

            2 -> {
                return navigateToTermsOfUse(activity)
            }

            3 -> {
                return activity.findViewById<EditText>(
                    R.id.onboardingEmailEditText,
                )
            }

            4 -> {
                return activity.findViewById<TextView>(
                    R.id.onboardingEmailErrorView,
                )
            }

            5 -> {
                return activity.findViewById<TextView>(R.id.onboardingEmailInfoView)
            }

            6 -> {
                return activity.findViewById<View>(
                    R.id.onboardingEmailResendCodeView,
                )
            }

            7 -> {
                return activity.findViewById<CodeInputView>(
                    R.id.onboardingEmailCodeInputView,
                )
            }

            8 -> {
                return activity.findViewById<Button>(
                    R.id.onboardingEmailButton,
                )
            }

            // Kind 9 returns the same view id as kind 8, typed only as View.
            9 -> {
                return activity.findViewById<View>(
                    R.id.onboardingEmailButton,
                )
            }

            else -> {
                return activity.intent.getStringExtra("arg-auth-id")
            }
        }
    }
}

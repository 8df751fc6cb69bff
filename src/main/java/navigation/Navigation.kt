package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.about.ui.DataPolicyType
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.feature.about.WebActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity

/** The circle list, on a fresh task: the screens of the sign-in and onboarding are left behind. */
fun navigateToMainScreen(activity: Activity) {
    activity.startActivity(
        Intent(activity, GroupPickerActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
    )
    activity.finish()
}

/** The first-run screen (sign in, or start without an account), on a fresh task. */
fun navigateToIntroduction(activity: Activity) {
    activity.startActivity(
        Intent(activity, IntroductionActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
    )
    activity.finish()
}

/**
 * Without an account onboarding starts with the introduction; a signed-in user goes on with the
 * permission onboarding.
 */
fun navigateToOnboarding(activity: Activity) {
    if (!FamilonetApplication.fromContext(activity).familonet.hasAccount()) {
        navigateToIntroduction(activity)
        return
    }
    activity.startActivity(
        Intent(activity, PermissionOnboardingActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
    )
    activity.finish()
}

fun navigateToPrivacyPolicy(context: Context) {
    context.startActivity(Intent(context, WebActivity::class.java).putExtra("link_key", DataPolicyType.Privacy))
}

fun navigateToTermsOfUse(context: Context) {
    context.startActivity(Intent(context, WebActivity::class.java).putExtra("link_key", DataPolicyType.Terms))
}

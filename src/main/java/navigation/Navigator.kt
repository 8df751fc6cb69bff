package navigation

import android.content.Context
import app.about.ui.DataPolicyType
import app.help.HelpLauncher

/** The legal pages the onboarding and paywall screens open. */
object Navigator {
    @JvmStatic
    fun openPrivacyPolicy(context: Context) = HelpLauncher.openPolicy(context, DataPolicyType.Privacy)

    @JvmStatic
    fun openUsageDataPolicy(context: Context) = HelpLauncher.openPolicy(context, DataPolicyType.SERVICE_IMPROVEMENT)
}

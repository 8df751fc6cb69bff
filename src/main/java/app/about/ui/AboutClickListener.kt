package app.about.ui

import android.view.View

import app.logging.Logger2

import launcher.HelpLauncher

import navigation.navigateToPrivacyPolicy
import navigation.navigateToTermsOfUse

import net.zalmevex.android.feature.about.AboutActivity

/**
 * Click handler of the about screen's links:
 * (0) terms of use, (1) privacy policy, any other kind the service improvement policy.
 */
class AboutClickListener(val activity: AboutActivity, val kind: Int) :
    View.OnClickListener {
    /**
     * The clicked view is ignored: the kind fixed at construction picks the target, and unknown
     * kinds open the service improvement policy.
     */
    override fun onClick(view: View?) = when (kind) {
        0 -> navigateToTermsOfUse(activity)
        1 -> navigateToPrivacyPolicy(activity)
        else -> {
            Logger2.tag("Navigation").log("Going to service improvement and usage data policy")
            HelpLauncher.startWebActivity(activity, DataPolicyType.SERVICE_IMPROVEMENT)
        }
    }
}

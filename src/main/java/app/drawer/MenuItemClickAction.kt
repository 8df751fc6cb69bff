/*
 * Runs one drawer menu choice on the group picker screen, picked by the type given at
 * construction. Type 1 logs a share click and shares an invite. Type 2 logs a feedback click and
 * shows the contact support dialog. Type 3 opens the FAQ web page. Any other value opens the
 * paywall from the menu entry point and then tracks a premium click.
 */
package app.drawer

import analytics.AnalyticsUtils
import analytics2.Event
import app.about.ui.DataPolicyType
import app.logging.Logger2
import app.profile.ContactSupportFragment
import entry.EntryPoint
import launcher.HelpLauncher
import navigation.FlowNavigator
import net.zalmevex.android.activities.GroupPickerActivity
import share.ShareHelper

class MenuItemClickAction(
    private val viewModel: GroupPickerDrawer,
    private val activity: GroupPickerActivity,
    private val type: Int
) : MenuItemAction {
    override fun run() {
        val activity = activity
        val viewModel = viewModel

        // type picks the drawer action to run
        when (type) {
            1 -> {
                // The share event goes through the view model's subscription manager before the
                // invite is sent.
                viewModel.subscriptionManager.trackEvent(Event("share_app_clicked", AnalyticsUtils.paramsOf("placement", "menu")))
                (viewModel.shareHelper.get() as ShareHelper).shareInvite(activity)
            }
            2 -> {
                viewModel.subscriptionManager.trackEvent(Event("feedback_form_clicked", AnalyticsUtils.paramsOf("placement", "settings")))
                viewModel.supportNavigator.get()
                ContactSupportFragment().show(activity.supportFragmentManager, "ContactSupportDialog")
            }
            3 -> {
                viewModel.supportNavigator.get()
                // Opens the help web activity with the FAQ policy type.
                HelpLauncher.startWebActivity(activity, DataPolicyType.FAQ)
            }
            else -> {
                Logger2.debug("[FO] startFromMenu")
                // The premium click is tracked only after the paywall has been started.
                FlowNavigator.startPaywall(activity, EntryPoint.MENU)
                AnalyticsUtils.trackEvent("premium_clicked", null, viewModel.subscriptionManager)
            }
        }
    }
}

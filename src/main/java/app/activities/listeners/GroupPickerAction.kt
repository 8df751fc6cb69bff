/*
 * Runs one of four GroupPickerActivity actions as a callbacks2 Action, chosen by type: sharing the
 * app, launching idle mode, opening VendorBatteryOptimizationActivity, or refreshing the screen.
 */
package app.activities.listeners

import analytics2.Event
import android.content.Intent
import callbacks2.Action
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.feature.idlemode.IdleModeActivity
import net.zalmevex.android.feature.vendor.VendorBatteryOptimizationActivity
import net.zalmevex.android.service.UploadEventsService

class GroupPickerAction(val target : GroupPickerActivity, val type : Int)
    : Action
{
    override fun call()
    {
        val activity : GroupPickerActivity = this.target
        when (this.type)
        {
            0 -> {
                activity.shareApp()
            }
            1 -> {
                val eventTypes = GroupPickerActivity.latestEventTypes
                IdleModeActivity.launchIdleMode(activity)
            }
            2 -> {
                val eventTypes = GroupPickerActivity.latestEventTypes
                val flags = VendorBatteryOptimizationActivity.DEFAULT_VALUE
                val intent = Intent(activity, VendorBatteryOptimizationActivity::class.java)
                activity.startActivity(intent)
                // The transition is overridden right after startActivity so that it applies to
                // this launch.
                activity.overridePendingTransition(2130772014, 2130772016)
            }
            else -> {
                val eventTypes = GroupPickerActivity.latestEventTypes
                // The menu is invalidated, the event is tracked and its upload triggered, and only
                // then is the account refreshed.
                activity.supportInvalidateOptionsMenu()
                activity.analyticsTracker.trackEvent(Event("Group Picker opened", null))
                UploadEventsService.triggerUpload(activity)
                activity.refreshAccount()
            }
        }
    }
}

package listeners

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import net.zalmevex.android.feature.vendor.VendorBatteryOptimizationActivity
import permissions.checkConsistency
import reactive.listenWhenDone

/**
 * The vendor battery-optimization screen's buttons: kind 0 opens the app's system settings (where
 * vendors keep the background-activity switch) for a result, any other kind is "done": the screen
 * is not offered again, the device state is checked anew and the screen closes.
 */
class VendorClickListener(val activity: VendorBatteryOptimizationActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> activity.startActivityForResult(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)),
                45341
            )
            else -> {
                activity.preferences.setShouldShowVendorBatteryOptimization(false)
                listenWhenDone(activity.consistencyInteractor.checkConsistency())
                activity.finish()
            }
        }
    }
}

package app.onboarding.qr

import android.view.View
import androidx.camera.core.TorchState

import net.zalmevex.android.R
import net.zalmevex.android.onboarding.qr.scan.ScanQrInviteActivity

/**
 * Click handler of the scan screen's buttons: (0) flash switch, any other kind closes the screen.
 */
class ScanQrClickListener(
    val activity: ScanQrInviteActivity,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // With no camera bound the click does nothing, so the icon never changes without a
                // torch toggle.
                activity.camera?.let { prop ->
                    // A torch state of 1 means the torch is on
                    val isOn = prop.cameraInfo.torchState.value == TorchState.ON
                    activity.camera!!.cameraControl.enableTorch(!isOn)
                    // The icon follows the newly requested state, not the state read before.
                    val resId = if (!isOn) R.drawable.ic_options_canon else R.drawable.ic_flash_off
                    activity.flashSwitcher.setImageResource(resId)
                }
            }
            else -> activity.finish()
        }
    }
}

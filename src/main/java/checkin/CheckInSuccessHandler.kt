package checkin

import android.app.Activity
import callbacks2.Action
import dialogs.LoadingDialog

/** Kind 5: the group screen's check-in was sent; its progress dialog closes. */
class CheckInSuccessHandler(val kind: Int, val activity: Activity, val dialog: LoadingDialog) : Action {
    override fun call() {
        when (kind) {
            5 -> dialog.dismissDialog()
        }
    }
}

package app.places2

import app.circles.CircleInteractor
import app.circles.leaveCircle
import app.zalmevex.map.DispatchingFunction
import common.CameraUpdate
import dialogs.LoadingDialog
import errors.ErrorDialogs
import errors.ErrorPresenter
import net.zalmevex.android.group.detail.GroupDetailsActivity

// The names ConfirmClickListener's leave-circle branch (kind 1) uses.

/**
 * The leave-circle's error step (kind 20): the loading dialog goes and the failure is shown on the
 * group details screen.
 */
fun TaskRunner(kind: Int, holder: CameraUpdate, loadingDialog: LoadingDialog): ErrorPresenter =
    ErrorPresenter { reason ->
        loadingDialog.dismissDialog()
        ErrorDialogs.showError(holder.host as GroupDetailsActivity, reason)
    }

/** Leaves the circle and hands the result to the screen's callback (DispatchingFunction kind 1). */
suspend fun CircleInteractor.leaveCircle(circleId: String, callback: DispatchingFunction) =
    leaveCircle(circleId) { result -> callback(result) }

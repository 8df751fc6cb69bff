package app.groupdetail

import app.groupmenu.MemberMenu
import app.host.ActivityRef
import app.memberlist.MemberListener
import dialogs.LoadingDialog
import errors.ErrorDialogs
import net.zalmevex.android.group.detail.GroupDetailsActivity
import net.zalmevex.android.model.UserModel
import result.Failure
import result.Result
import result.Success

/**
 * The member menu's remove-member result: the loading dialog goes; a removed member's circle is
 * refreshed from the backend (the screen reloads on the refresh), a failure is shown on the screen.
 */
class CircleMemberCallback(
    private val menu: MemberMenu,
    private val member: UserModel,
    private val dialog: LoadingDialog,
    private val listener: MemberListener,
) : (Result<Unit>) -> Unit {

    override fun invoke(result: Result<Unit>) {
        dialog.dismissDialog()
        val activity = (menu.holder as ActivityRef).activity as GroupDetailsActivity
        when (result) {
            is Success -> listener.refreshCircles(arrayOf(activity.circleId))
            is Failure -> ErrorDialogs.showError(activity, result.reason)
        }
    }
}

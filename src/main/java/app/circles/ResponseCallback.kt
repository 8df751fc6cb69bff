package app.circles

import androidx.fragment.app.FragmentActivity
import app.zalmevex.map.FamilyMapFragment
import errors.ErrorDialogs
import net.zalmevex.android.model.UserModel
import result.Failure
import result.Result

/**
 * The answer to a member's location request (kind 4, the map page's member card): on failure the
 * member's card leaves the loading state and the error is shown.
 */
class ResponseCallback(
    private val fragment: FamilyMapFragment,
    private val user: UserModel,
    private val activity: FragmentActivity,
    private val kind: Int,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        if (result is Failure<*>) {
            fragment.liveActiveUsers.remove(user.id)
            fragment.setMemberCardsEnabled(user.id, false)
            ErrorDialogs.showError(activity, result.reason)
        }
    }
}

package picker

import account.AccountRefreshCallback
import errors.ErrorDialogs
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.api.FamilonetException

/** The circle list after an account refresh: the spinner stops and the list is rebuilt, or the error shows. */
class AccountRefreshReceiver(val activity: GroupPickerActivity) : AccountRefreshCallback() {

    override fun onSuccess(string: String?, bl: Boolean) {
        activity.swipeRefreshLayout.isRefreshing = false
        activity.supportInvalidateOptionsMenu()
        activity.updateGroupListUi()
    }

    override fun onError(familonetException: FamilonetException) {
        activity.swipeRefreshLayout.isRefreshing = false
        ErrorDialogs.show(activity, familonetException)
    }
}

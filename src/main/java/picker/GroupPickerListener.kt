package picker

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callbacks2.ValueConsumer
import errors.ErrorDialogs
import io.reactivex.functions.Consumer
import net.zalmevex.android.activities.GroupPickerActivity

/**
 * The circle list's listeners: kind 0 pulls to refresh the account, kind 1 takes the stored
 * updates (the list is rebuilt), kind 2 takes a failed login (shown as an error).
 */
class GroupPickerListener(val activity: GroupPickerActivity, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener, Consumer<Any?>, ValueConsumer {

    override fun onRefresh() {
        activity.refreshAccount()
    }

    override fun accept(value: Any?) {
        activity.updateGroupListUi()
    }

    override fun accept2(value: Any?) {
        activity.swipeRefreshLayout.isRefreshing = false
        ErrorDialogs.show(activity, value as Throwable?)
    }
}

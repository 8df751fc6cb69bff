package actions

import io.reactivex.functions.Action
import net.zalmevex.android.activities.GroupActivity

/** The group screen's completion steps by kind; kind 13: the location permission was granted, so the shown page checks the location again. */
class ActivityAction(val activity: GroupActivity, val kind: Int) : Action {
    override fun run() {
        when (kind) {
            13 -> activity.recheckLocation()
        }
    }
}

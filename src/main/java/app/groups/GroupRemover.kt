package app.groups

import app.account2.CircleUpdater
import app.groupdetail.members.TaskRunnable
import common.CameraUpdate
import net.zalmevex.android.group.detail.GroupDetailsActivity

/**
 * Takes the user out of the circle shown on its details screen: the leave confirmation
 * (TaskRunnable kind 1), whose OK leaves the screen's circle.
 */
class GroupRemover {
    fun remove(activity: GroupDetailsActivity, circleId: String?) {
        TaskRunnable(1, CameraUpdate(activity), activity.circleUpdateProvider.get() as CircleUpdater).call()
    }
}

package sheets

import android.app.Activity
import groupinfo.GroupInfoDialog

/** The circle shown from a reminder push: its name and members (GroupInfoDialog). */
class GroupSheet {
    private var groupId: String? = null

    fun setGroupId(groupId: String) {
        this.groupId = groupId
    }

    fun show(activity: Activity) {
        GroupInfoDialog().show(activity, groupId ?: return)
    }
}

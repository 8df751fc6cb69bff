package groups

import net.zalmevex.android.activities.GroupActivity

/** Joins a circle by an invite code typed on the group screen. */
fun interface GroupCodeHandler {
    fun joinWithCode(activity: GroupActivity, code: String, showProgress: Boolean)
}

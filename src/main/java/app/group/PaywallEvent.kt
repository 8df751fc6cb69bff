package app.group

import app.zalmevex.map.GroupListFragment

/**
 * A step posted after the notification center opened from the member list (kind 1): the list is
 * loaded again, so the requests and counts the center has marked read leave it.
 */
class PaywallEvent(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        (target as GroupListFragment).loadGroups()
    }
}

package app.zalmevex.map

import net.zalmevex.android.model.UserModel

/**
 * A member row of the map's member list: the member, whether their tracking icon is the alert icon,
 * their tracking mode in the circle and the icon shown.
 */
class UserContainer(val user: UserModel, val isAdmin: Boolean, val state: UserModel.TrackingMode, val icon: Int) {
    /** The list's first order after the signed-in user: members with an alert come first. */
    val priority: Int get() = if (isAdmin) 0 else 1
}

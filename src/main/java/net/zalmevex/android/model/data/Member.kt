package net.zalmevex.android.model.data

import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.UserModel

/**
 * One entry per member of a group. locationModel may be null, so callers must handle a member with
 * no location.
 */
data class Member(
    val groupId: String,
    val userModel: UserModel,
    val locationModel: LocationModel?,
    val isOwnUser: Boolean
)

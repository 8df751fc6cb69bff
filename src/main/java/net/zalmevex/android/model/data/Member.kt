/*
 * Holds one group member: the group id, the user, an optional location and whether it is the
 * signed-in user's own entry; create builds one for Java callers.
 */
package net.zalmevex.android.model.data

import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.UserModel

data class Member(
    @get:JvmName("groupId") val groupId: String,
    @get:JvmName("userModel") val userModel: UserModel,
    @get:JvmName("locationModel") val locationModel: LocationModel?,
    val isOwnUser: Boolean
) {
    /** The accessors under the names the member comparator (app.di.MemberComparator) calls. */
    fun getUserModel(): UserModel = userModel
    fun getLocationModel(): LocationModel? = locationModel

    companion object {
        @JvmStatic
        fun create(groupId: String, userModel: UserModel, locationModel: LocationModel?, isOwnUser: Boolean) =
            Member(groupId, userModel, locationModel, isOwnUser)
    }
}

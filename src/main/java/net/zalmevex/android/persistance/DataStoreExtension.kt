/*
 * Helpers over DataStore and UserModel: one lists the current user's circles whose tracking mode
 * is in a given set, the other removes a circle, saves the user, moves the active group to a
 * remaining circle and restarts or stops live location.
 */
package net.zalmevex.android.persistance

import java.util.EnumSet
import livelocation.HttpsLiveLocationHandler
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.UserModel

fun DataStore.circles(trackingModes: EnumSet<UserModel.TrackingMode>): List<CircleModel> {
    // With no current user the result is empty; otherwise a circle passes only when the user's
    // mode in that circle is in the given set.
    return currentUser?.let { user ->
        circleList.filter { circle -> trackingModes.contains(user.getTrackingMode(circle)) }
    } ?: emptyList()
}

fun UserModel.removeCircle(
    circleId: String,
    dataStore: DataStore,
    liveLocationHandler: HttpsLiveLocationHandler
) {
    removeCircle(circleId)
    dataStore.storeModel(this)

    val circles = circles
    // Keeps activeGroupId on a circle the user still has, falling back to the first one, or null
    // when none remain.
    if (dataStore.activeGroupId !in circles) {
        dataStore.activeGroupId = circles.firstOrNull()
    }

    // Live location goes on while the user still shares it anytime in a circle.
    if (getCirclesForTrackingMode(UserModel.USER_TRACKING_MODE_ANYTIME).isNotEmpty()) {
        liveLocationHandler.startLiveLocation("User left circle")
    } else {
        liveLocationHandler.stopLiveLocation("User left circle")
    }
}

package net.zalmevex.android.interactors

import io.reactivex.Single
import java.util.Date
import net.zalmevex.android.model.UserModel

/** Asks a member of a circle for their live location, from the time of their last known one. */
interface LiveTrackingInteractor {
    fun startTracking(user: UserModel, circleId: String, since: Date?): Single<Any>
}

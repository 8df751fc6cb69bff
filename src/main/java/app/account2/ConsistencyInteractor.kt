package app.account2

import io.reactivex.Completable
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.model.UserModel

/** The device-health (consistency) model of the user and of the circle's members. */
interface ConsistencyInteractor {
    fun buildConsistencyModel(): ConsistencyModel?
    fun loadConsistencyModel(userModel: UserModel): ConsistencyModel?
    fun saveConsistencyModel(consistencyModel: ConsistencyModel)
    fun getTrackingIcon(userModel: UserModel, circleId: String): Int
    fun observeConsistencyModel(): Completable

    /** observeConsistencyModel() read as a property, as the live-location service does. */
    val observeConsistencyModel: Completable
        get() = observeConsistencyModel()
}

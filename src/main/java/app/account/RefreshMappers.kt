package app.account

import app.remote.toConsistencyModel
import app.remote.toLocationModel
import app.remote.toUserModel
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.backend.api.dto.ConsistencyModelResponse
import net.zalmevex.backend.api.dto.LocationModelResponse

/* The backend's models as the app's, called as functions the way the account refresh does. */

internal fun toUserModel(user: net.zalmevex.backend.api.dto.UserModel): UserModel = user.toUserModel()

internal fun toConsistencyModel(response: ConsistencyModelResponse): ConsistencyModel = response.toConsistencyModel()

internal fun toLocationModel(response: LocationModelResponse): LocationModel = response.toLocationModel()

/** The place's circle: its first one. */
internal val app.share.model.SharedZoneModel.circleId: String
    get() = (circles.firstOrNull() as String?) ?: ""

package zones

import app.api.Zone
import app.circles.UserInteractor
import app.continuation.ApiCall
import result.Result

/** The alert settings through the user interactor's zone subscription call (PUT user/{id}/settings/{in|out}/{zone}/{member}/). */
class ZoneAlertApiImpl(val interactor: UserInteractor) : ZoneAlertApi {
    override fun setMemberAlert(
        userId: String,
        direction: Zone,
        zoneId: String,
        memberId: String,
        enabled: Boolean,
        callback: (Result<Unit>) -> Unit
    ): ApiCall = ApiCall(interactor.setZoneMemberDirection(userId, direction, zoneId, memberId, enabled, callback))
}

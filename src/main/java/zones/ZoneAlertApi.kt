package zones

import app.api.Zone
import app.continuation.ApiCall
import result.Result

/** Who gets a place's enter and leave alerts: the current user's setting per member, place and direction. */
interface ZoneAlertApi {
    fun setMemberAlert(
        userId: String,
        direction: Zone,
        zoneId: String,
        memberId: String,
        enabled: Boolean,
        callback: (Result<Unit>) -> Unit
    ): ApiCall
}

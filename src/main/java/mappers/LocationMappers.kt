package mappers

import app.remote.toLocationModelRequest
import app.remote.toZoneModel
import app.share.model.SharedZoneModel
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.ZoneModel
import net.zalmevex.backend.api.dto.LocationModelRequest

/** A location as the backend's upload request. */
object LocationRequestMapper {
    @JvmStatic
    fun toRequest(location: LocationModel): LocationModelRequest = location.toLocationModelRequest()
}

/** The stored places as the map draws them. */
object ZoneConverter {
    @JvmStatic
    fun toZoneList(zones: List<SharedZoneModel>): List<ZoneModel> = zones.mapNotNull { it.toZoneModel() }
}

/** The upload of an alert (kind 0) or a check-in (other kinds) as a Completable's on-subscribe. */
internal typealias LocationUploadSource = app.remote.ReactiveLocationSubscriber

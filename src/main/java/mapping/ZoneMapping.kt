package mapping

import app.share.model.SharedZoneModel
import net.zalmevex.backend.api.dto.ZoneModel

/** The place as the backend sends it, in the form the zone store keeps. */
fun ZoneModel.toZoneDataModel(): SharedZoneModel = SharedZoneModel(
    id,
    title,
    address,
    latitude,
    longitude,
    radius.toInt(),
    wifis.orEmpty(),
    tags,
    lang,
    category,
    color,
    circles
)

package app.circle.model

import app.circle.db.QueryWrapper
import app.common.AppUtils
import app.share.model.SharedImageModel
import app.share.model.SharedZoneModel

class ZoneRepository(
    val queryWrapper: QueryWrapper
) {

    /**
     * A null imageId returns an empty list without touching the database.
     */
    fun getCircles(imageId: String?): List<SharedImageModel> {
        return imageId?.let {
            queryWrapper.circleQueries
                .getLinkedImages(it)
                .executeAsList()
                .map {
                    val id = it.id
                    SharedImageModel(
                        id = id,
                        creator = it.creator,
                        data = it.data,
                        width = it.width,
                        height = it.height,
                        created = it.created,
                        persons = queryWrapper.circleQueries
                            .getLinkedPersons(id)
                            .executeAsList()
                    )
                }
        } ?: emptyList()
    }

    fun mapZone(zone: Zone): SharedZoneModel {
        val zoneId = zone.id
        return SharedZoneModel(
            id = zoneId,
            title = zone.title,
            address = zone.address,
            latitude = zone.latitude,
            longitude = zone.longitude,
            radius = zone.radius,
            wifis = zone.wifis?.strings ?: emptyList(),
            tags = zone.tags?.strings ?: emptyList(),
            lang = zone.lang,
            category = zone.category,
            color = zone.color,
            images = queryWrapper.zoneQueries
                .getLinkedImages(zoneId)
                .executeAsList()
        )
    }

    fun saveZone(zone: SharedZoneModel) {
        AppUtils.runInTransaction(queryWrapper) {
        }
    }

    /**
     * Both a null id and a missing row give null.
     */
    fun getZone(id: String?): SharedZoneModel? {
        return id?.let {
            queryWrapper.zoneTableQueries
                .selectById(it)
                .executeAsOneOrNull()
        }?.let { mapZone(it) }
    }

    fun getZones(): List<SharedZoneModel> {
        return queryWrapper.zoneTableQueries
            .selectAll()
            .executeAsList()
            .map { mapZone(it) }
    }

    /**
     * Reuses the list query, so one circle and many circles follow the same path.
     */
    fun getZonesForCircle(circleId: String): List<SharedZoneModel> {
        return getZonesForCircles(listOf(circleId))
    }

    fun getZonesForCircles(ids: List<String>): List<SharedZoneModel> {
        return queryWrapper.zoneQueries
            .getZonesInCircles(ids)
            .executeAsList()
            .map { mapZone(it) }
    }

}

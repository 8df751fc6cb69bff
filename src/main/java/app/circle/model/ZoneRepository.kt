package app.circle.model

import app.circle.db.QueryWrapper
import app.circle.db.ZoneQuery
import app.share.model.SharedImageModel
import app.share.model.SharedZoneModel
import app.sql.ColumnMapper
import com.squareup.sqldelight.TransactionWithoutReturn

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
                        data = it.data_,
                        width = it.width,
                        height = it.height,
                        created = it.created,
                        circles = queryWrapper.circleQueries
                            .getLinkedPersons(id)
                            .executeAsList()
                    )
                }
        } ?: emptyList()
    }

    /** A circle's shared pictures (the album), under the name the album adapter reads. */
    fun getImages(circleId: String?): List<SharedImageModel> = getCircles(circleId)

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
            circles = queryWrapper.zoneQueries
                .getLinkedImages(zoneId)
                .executeAsList()
        )
    }

    /**
     * Title and address are cut to 1000 characters; the zone is linked to each of its circles.
     */
    fun saveZone(zone: SharedZoneModel) {
        queryWrapper.transaction {
            queryWrapper.zoneQueries.insert(Zone(
                zone.id,
                zone.title?.take(1000),
                zone.address?.take(1000),
                zone.latitude,
                zone.longitude,
                zone.radius,
                StringJsonList(zone.wifis.map { it.toString() }),
                StringJsonList(zone.tags.map { it.toString() }),
                zone.lang,
                zone.category,
                zone.color
            ))
            for (circleId in zone.circles) {
                queryWrapper.circleQueries.insert(Circle(circleId.toString()))
                queryWrapper.circleZoneQueries.insert(CircleZone(circleId.toString(), zone.id))
            }
        }
    }

    /**
     * Replaces the stored zones of the circles with [models], inside the caller's transaction.
     */
    fun replaceAll(context: TransactionWithoutReturn, models: List<SharedZoneModel>, circleIds: List<String>) {
        @Suppress("UNCHECKED_CAST")
        val zoneIds = ZoneQuery(queryWrapper.circleZoneQueries, circleIds, ColumnMapper(2), 0.toByte())
            .executeAsList() as List<String>
        deleteZones(zoneIds)
        models.forEach { saveZone(it) }
    }

    /** Links to the zones are removed before the zones themselves (CircleTransaction kind 2). */
    fun deleteZones(ids: List<String>) {
        queryWrapper.transaction(false, CircleTransaction(this, ids, 2))
    }

    /** Deletes the circles with the images and zones linked to them (CircleTransaction kind 1). */
    fun deleteCircles(ids: List<String>) {
        queryWrapper.transaction(false, CircleTransaction(this, ids, 1))
    }

    /**
     * Both a null id and a missing row give null.
     */
    fun getZone(id: String?): SharedZoneModel? {
        return id?.let {
            queryWrapper.zoneQueries
                .selectById(it)
                .executeAsOneOrNull()
        }?.let { mapZone(it) }
    }

    fun getZones(): List<SharedZoneModel> {
        return queryWrapper.zoneQueries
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

    /** The zones of one circle as the places list reads them (an ArrayList for its mapper). */
    fun getZonesById(circleId: String?): ArrayList<SharedZoneModel> =
        if (circleId == null) ArrayList() else ArrayList(getZonesForCircle(circleId))

    /** The map page's reads: a place by id, and the active circle's places for its items. */
    fun find(id: String?): SharedZoneModel? = getZone(id)

    /** The event cards' name for getZone (an event's place by its id). */
    fun resolve(id: String?): SharedZoneModel? = getZone(id)

    fun f(circleId: String?): ArrayList<SharedZoneModel> = getZonesById(circleId)

    fun getZones(circleId: String?): ArrayList<SharedZoneModel> = getZonesById(circleId)

    /** The names the group screen's Java steps read: all places, one circle's places, a place by id. */
    fun getPlaces(): List<SharedZoneModel> = getZones()

    fun zonesForGroup(circleId: String?): ArrayList<SharedZoneModel> = getZonesById(circleId)

    fun findZone(id: String?): SharedZoneModel? = getZone(id)

    fun getZonesForCircles(ids: List<String>): List<SharedZoneModel> {
        return queryWrapper.zoneQueries
            .getZonesInCircles(ids)
            .executeAsList()
            .map { mapZone(it) }
    }

}

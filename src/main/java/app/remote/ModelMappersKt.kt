/*
 * Converts between backend DTOs, local models and shared models. Users, circles, consistency
 * reports and location responses are mapped to local models, zones and images between local and
 * shared forms, and messages and locations into request DTOs. Free text on several paths is cut to
 * 1000 characters by truncate and truncateAll. Nullable receivers map to null. Ids and coordinates
 * read with !! throw NullPointerException when absent.
 */
@file:JvmName("ModelMappersKt")

package app.remote

import app.core3.Timestamp
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.model.ImageModel
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.MessageModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.model.ZoneModel
import net.zalmevex.backend.api.dto.ConsistencyModelResponse
import net.zalmevex.backend.api.dto.EmbeddedImageModelRequest
import net.zalmevex.backend.api.dto.LocationModelRequest
import net.zalmevex.backend.api.dto.LocationModelResponse
import net.zalmevex.backend.api.dto.LocationModelType
import net.zalmevex.backend.api.dto.MessageModelRequest
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset
import app.share.model.SharedImageModel
import app.share.model.SharedZoneModel
import java.util.Date

/**
 * modelVersion is converted with toInt, and registered, when present, is read as epoch
 * milliseconds into a Date.
 */
fun net.zalmevex.backend.api.dto.UserModel.toUserModel(): UserModel {
    // The birthday is an ISO date, taken as midnight UTC
    val birthday = this.birthday?.let {
        // For example "1990-05-01" becomes 641520000000 ms whatever the device's zone; a string
        // not in yyyy-MM-dd form makes parse throw.
        Date(LocalDate.parse(it).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
    }
    return UserModel(
        this.id,
        this.phone,
        this.email,
        this.name,
        birthday,
        UserModel.Gender.fromString(this.gender),
        this.premium,
        this.modelVersion.toInt(),
        this.alert,
        this.avatar,
        this.tracking,
        this.circles.toTypedArray(),
        this.on,
        this.registered?.let { Date(it) },
        this.type,
        this.upsell
    )
}

/**
 * A null image gives null; a non-null image without an id throws on !!, and missing circles become
 * an empty list.
 */
fun ImageModel?.toEmbeddedImage(): SharedImageModel? =
    if (this == null) null else SharedImageModel(
        this.id()!!,
        this.creator(),
        this.data(),
        this.width(),
        this.height(),
        this.created()?.let { Timestamp(it.time) },
        this.circles() ?: listOf()
    )

/**
 * Title and address are capped at 1000 characters, as is each wifi and tag; null wifi or tag lists
 * become empty, and id, latitude, longitude and radius must be present.
 */
fun ZoneModel?.toZoneDto(): SharedZoneModel? =
    if (this == null) null else SharedZoneModel(
        this.id()!!,
        this.title().truncate(),
        this.address().truncate(),
        this.latitude()!!,
        this.longitude()!!,
        this.radius()!!,
        this.wifis().truncateAll(),
        this.tags().truncateAll(),
        this.lang(),
        this.category(),
        this.color(),
        this.circles() ?: listOf()
    )

/**
 * Circles, wifis and tags pass through toString into string lists; nothing is truncated in this
 * direction.
 */
fun SharedZoneModel?.toZoneModel(): ZoneModel? {
    if (this != null) {
        val zoneModel = ZoneModel.builder().id(this.id)
            .circles(this.circles.map { it.toString() })
            .title(this.title)
            .address(this.address)
            .latitude(this.latitude)
            .longitude(this.longitude)
            .radius(this.radius)
            .wifis(this.wifis.map { it.toString() })
            .tags(this.tags.map { it.toString() })
            .lang(this.lang)
            .category(this.category)
            .color(this.color)
            .build()
        return zoneModel
    } else {
        return null
    }
}

/**
 * Only id, height and width reach the request; creator, data, timestamp and circles are dropped.
 */
fun SharedImageModel.toEmbeddedImageModelRequest(): EmbeddedImageModelRequest =
    EmbeddedImageModelRequest(
        this.id,
        this.height,
        this.width
    )

/**
 * A 1500-character string keeps its first 1000 characters; shorter strings pass unchanged and null
 * stays null.
 */
fun String?.truncate(): String? = this?.take(1000)

/**
 * A null list gives an empty list rather than null.
 */
fun List<String>?.truncateAll(): List<String> = this?.map { it.take(1000) } ?: listOf()

/**
 * The company array, when present, and circles become lists; the image is reduced to id and size.
 */
fun MessageModel.toMessageModelRequest(): MessageModelRequest =
    MessageModelRequest(
        this.id,
        this.creator,
        this.name,
        this.company?.toList(),
        this.circles.toList(),
        this.message,
        this.image?.toEmbeddedImageModelRequest()
    )

fun net.zalmevex.backend.api.dto.CircleModel.toCircleModel(): CircleModel =
    CircleModel(
        this.id,
        this.title,
        this.img,
        this.creator,
        this.autoTitle,
        this.premium
    )

/**
 * created is read as epoch milliseconds.
 */
fun ConsistencyModelResponse.toConsistencyModel(): ConsistencyModel =
    ConsistencyModel(
        this.id,
        this.circles.toTypedArray(),
        this.creator,
        this.battery,
        this.locationQualityAlert,
        this.backgroundAppRefreshAlert,
        this.pushNotificationAlert,
        this.gpsAlert,
        this.wifiAlert,
        this.locationServicesAlert,
        this.locationAccuracyAuthorizationAlert,
        this.manufacturer,
        this.model,
        this.carrier,
        this.lang,
        this.region,
        this.os,
        this.osv,
        this.app,
        Date(this.created),
        this.batteryOptimizationAlert,
        this.vendorBatteryOptimizationAlert,
        this.radio,
        this.approximateLocationPermissionAlert
    )

/**
 * Text fields go through truncate; tags and company become arrays, empty when the response's lists
 * are null.
 */
fun LocationModelResponse.toLocationModel(): LocationModel {
    val locationModel = LocationModel()
    locationModel.id = this.id
    locationModel.created = Date(this.created)
    locationModel.measured = this.measured?.let { Date(it) }
    locationModel.creator = this.creator
    locationModel.name = this.name.truncate()
    locationModel.title = this.title.truncate()
    locationModel.address = this.address.truncate()
    locationModel.poi = this.poi.truncate()
    locationModel.zone = this.zone
    locationModel.wifi = this.wifi
    locationModel.addressMedium = this.addressMedium.truncate()
    locationModel.tags = this.tags.truncateAll().toTypedArray()
    locationModel.company = this.company.truncateAll().toTypedArray()
    locationModel.circles = this.circles.toTypedArray()
    locationModel.message = this.message.truncate()
    locationModel.type = this.type
    locationModel.sharedImage = this.image?.let {
        // Only id, size and created time survive from the response image; creator and data are
        // null and circles empty.
        SharedImageModel(
            it.id,
            null,
            null,
            it.width,
            it.height,
            Timestamp(it.created),
            listOf()
        )
    }
    locationModel.longitude = this.longitude
    locationModel.latitude = this.latitude
    locationModel.accuracy = this.accuracy
    locationModel.course = this.course
    locationModel.speed = this.speed
    locationModel.optimized = this.optimized
    return locationModel
}

/**
 * The type must be one of the five listed strings; any other, null included, makes error throw
 * IllegalStateException. Null tags or company become empty lists, and an empty circles array is
 * sent as null.
 */
fun LocationModel.toLocationModelRequest(): LocationModelRequest =
    LocationModelRequest(
        this.id,
        this.measured?.time,
        this.creator,
        this.name,
        this.title,
        this.address,
        this.poi,
        this.zone,
        this.wifi,
        this.addressMedium,
        (this.tags ?: emptyArray()).toList(),
        (this.company ?: emptyArray()).toList(),
        this.message,
        when (this.type) {
            "livetracking" -> LocationModelType.LIVETRACKING
            "zoneaction" -> LocationModelType.ZONEACTION
            "alert" -> LocationModelType.ALERT
            "heartbeat" -> LocationModelType.HEARTBEAT
            "checkin" -> LocationModelType.CHECKIN
            else -> error("We don't have any mapping")
        },
        this.sharedImage?.toEmbeddedImageModelRequest(),
        this.longitude,
        this.latitude,
        this.accuracy,
        this.course,
        this.speed,
        this.circles.toList().takeIf { it.isNotEmpty() },
        this.optimized
    )

package app.remote

import app.activities.listeners.BaseActivity
import app.share.model.SharedImageModel
import app.share.model.SharedZoneModel
import kotlinx.coroutines.Job

/**
 * The model mappers under the name their callers use (Java's ModelMappers.x statics and Kotlin's
 * ModelMappers.x): each hands on to the function of the same name in ModelMappers.kt.
 */
object ModelMappers {
    @JvmStatic
    fun serializeImage(image: SharedImageModel): String = image.serializeImage()

    @JvmStatic
    fun deserializeImage(raw: String): SharedImageModel = raw.deserializeImage()

    @JvmStatic
    fun registerDevice(activity: BaseActivity) = activity.registerDevice()

    @JvmStatic
    fun mapCircleList(zones: ArrayList<SharedZoneModel>) = zones.mapCircleList()

    /** The shared places as the map's zone models (= mapCircleList). */
    @JvmStatic
    fun toZoneList(zones: ArrayList<SharedZoneModel>) = zones.mapCircleList()

    @JvmStatic
    fun attachJob(disposables: Ta.b_2, job: Job) = disposables.attachJob(job)
}

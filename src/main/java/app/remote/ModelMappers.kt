/*
 * Converts shared image models to and from JSON through NullableImageModel, starts a feature flag
 * load for this device, maps zone lists and adds a job wrapper to a disposable container. Decoding
 * fills gaps that encoding can leave: a missing size becomes 500 by 500 and a missing creation
 * time becomes the current time. The functions share no state with each other. JvmName sets the
 * name of the Java class that holds these top-level functions.
 */
@file:JvmName("ModelMapperFunctions")

package app.remote

import app.activities.listeners.BaseActivity
import app.support.CommonUtils
import app.coroutines.CoroutineContextFactory as DefaultScope
import app.di.DeviceInfo
import app.core3.JsonSerializer
import app.core3.Timestamp
import app.featureflag.FeatureFlagsParameters
import app.share.model.SharedImageModel
import app.share.model.SharedZoneModel
import featureflag.LoadFeatureFlags
import featureflag.FeatureFlagsCache
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.zalmevex.backend.api.dto.NullableImageModel
import java.util.Date

/**
 * Circles are written as strings, and the creation time as epoch millis, or null when it is
 * absent.
 */
fun SharedImageModel.serializeImage(): String =
    JsonSerializer.json.encodeToString(
        NullableImageModel.Companion.serializer(),
        NullableImageModel(
            id,
            creator,
            height,
            width,
            data,
            circles.map { it.toString() },
            created?.epochMillis,
        ),
    )

fun String.deserializeImage(): SharedImageModel {
    val imageModel =
        JsonSerializer.json.decodeFromString(
            NullableImageModel.Companion.serializer(),
            this,
        )
    // Width and height each default to 500 on their own, so JSON with only width 300 decodes to
    // 300 by 500. A missing circles list becomes empty. A null id throws NullPointerException at
    // the !! assertion.
    return SharedImageModel(
        id = imageModel.id!!,
        creator = imageModel.creator,
        data = imageModel.data,
        width = imageModel.width ?: 500,
        height = imageModel.height ?: 500,
        created = Timestamp(imageModel.created ?: Date().time),
        circles = imageModel.circles ?: emptyList(),
    )
}

/**
 * Gathers the device id, install time, user registration time, country and language into flag
 * parameters, then loads the flags in a new coroutine.
 */
fun BaseActivity.registerDevice() {
    val featureFlagCache = CommonUtils.getDependencies(this).featureFlagsStore()
    val deviceId = CommonUtils.getDeviceConfigurationProvider(this).deviceId
    val installDate =
        CommonUtils
            .getDeviceConfigurationProvider(this)
            .installTime
    val currentUser = CommonUtils.getDataStore(this).currentUser
    // Null when there is no current user or no registration date, and that null is passed on in
    // the parameters.
    val userRegistrationDate = currentUser?.registered?.time
    val region = DeviceInfo.getCountryCode()
    val language = DeviceInfo.getLanguageCode()
    val configuration =
        FeatureFlagsParameters(
            deviceId,
            region,
            installDate,
            language,
            userRegistrationDate,
        )
    // The job is not kept and the callback discards the flags. The cast throws unless the cache is
    // a FeatureFlagsCache.
    DefaultScope().launch {
        LoadFeatureFlags(configuration, featureFlagCache as FeatureFlagsCache) { featureFlags -> }.execute()
    }
}

/**
 * Builds a new ArrayList, presized to this list's size, holding each zone mapped through
 * toZoneModel; the source list is left unchanged.
 */
fun ArrayList<SharedZoneModel>.mapCircleList() = mapTo(ArrayList(size)) { it.toZoneModel() }

/**
 * Wraps a JobCancelTask for the given job in a Runnable-based disposable and adds that to this
 * receiver.
 */
fun Ta.b_2.attachJob(job: Job) {
    val cancelAction = JobCancelTask(job, 0)
    add(io.reactivex.disposables.Disposables.fromRunnable(cancelAction))
}

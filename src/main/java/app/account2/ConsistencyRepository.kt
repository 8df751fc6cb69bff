/*
 * Builds, stores and loads ConsistencyModel snapshots of a device's state: battery, alert flags,
 * location and network settings, and device and app details. Other members' models come from
 * DataStore, where a "<creator>_consistency" setting holds the id of the stored model. The current
 * user's model is never read from storage; it is built fresh from the device on each request.
 * observeConsistencyModel chains build, save and error mapping through CallbackAdapter kinds 19 to
 * 21 on ioScheduler, and uploadConsistency turns a model into a request whose coroutine result
 * completes or fails the returned Completable.
 */
package app.account2

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import app.adapter2.CallbackAdapter
import app.common.hasFullLocationPermission
import app.common.isApproximateLocationOnly
import app.circles.uploadConsistencyCoroutine
import app.logging.Logger2
import app.support.CommonUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.zalmevex.ReasonException
import net.zalmevex.backend.api.dto.ConsistencyModelRequest
import result.Failure
import result.Success
import app.di.DeviceInfo
import app.di.SettingsProvider
import app.zalmevex.map.MappingFunction
import appsetup.AppInfo
import dialog.CallbackLambda
import java.util.Date
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Scheduler

class ConsistencyRepository(
    val application: Application,
    val dataStore: DataStore,
    val timeProvider: SettingsProvider,
    val deviceConfigurationProvider: DeviceInfo,
    val applicationType: AppInfo,
    val preferencesNew: PreferencesNew,
    val ioScheduler: Scheduler
) : ConsistencyInteractor {

    /**
     * Returns null when there is no current user or the user has no circles. Otherwise every value
     * is read again from the device and preferences at each call, and the model gets a null id.
     */
    override fun buildConsistencyModel(): ConsistencyModel? {
        val currentUser: UserModel = dataStore.currentUser ?: return null
        if (!currentUser.hasCircles()) {
            return null
        }
        val circles = currentUser.getCircles()
        val userId = currentUser.id

        val context = deviceConfigurationProvider.context
        val filter = IntentFilter("android.intent.action.BATTERY_CHANGED")
        // Registering a null receiver for the sticky battery-changed action only returns the last
        // sticky Intent and registers nothing; the !! throws when no such Intent is present.
        val batteryIntent: Intent = context.registerReceiver(null, filter)!!
        // The level is converted to Double before dividing, so level 45 with scale 100 gives 0.45
        // rather than an integer 0.
        val batteryLevel: Double =
            batteryIntent.getIntExtra("level", -1).toDouble() /
                batteryIntent.getIntExtra("scale", -1)

        val locationQualityAlert = preferencesNew.hasLocationQualityAlert()
        val disabled = false
        val pushNotificationAlert = preferencesNew.hasPushNotificationAlert()
        val gpsDisabled = !deviceConfigurationProvider.isGpsEnabled
        val wifiDisabled = !(context.applicationContext.getSystemService("wifi") as WifiManager).isWifiEnabled
        // Network location counts as disabled when either the provider is off or the app lacks
        // full location permission.
        val networkLocationDisabled = !deviceConfigurationProvider.isNetworkLocationEnabled ||
            !hasFullLocationPermission(application)
        val manufacturer = Build.MANUFACTURER
        val deviceModel = Build.MODEL
        val networkOperator = deviceConfigurationProvider.networkOperatorName
        val languageCode = DeviceInfo.getLanguageCode()
        val countryCode = DeviceInfo.getCountryCode()
        val platform = "android"
        val sdkVersion = applicationType.sdkVersion
        val version = applicationType.version
        val currentTimeMillis = System.currentTimeMillis()
        val date = Date(currentTimeMillis)
        // True whenever the named package is not exempt from battery optimizations.
        val batteryOptimized =
            !(context.getSystemService("power") as PowerManager)
                .isIgnoringBatteryOptimizations("com.example.android")
        val vendorBatteryOptimization = preferencesNew.shouldShowVendorBatteryOptimization()
        val activeNetworkInfo =
            (context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
        // A type name is given only for a connected active network; with no active network, or one
        // not connected, the value is null.
        val networkType =
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) activeNetworkInfo.typeName else null
        val approximateLocationOnly = isApproximateLocationOnly(
            application
        )
        // The arguments are positional, so their order must match the ConsistencyModel
        // constructor.
        return ConsistencyModel(
            null,
            circles,
            userId,
            batteryLevel,
            locationQualityAlert,
            disabled,
            pushNotificationAlert,
            gpsDisabled,
            wifiDisabled,
            networkLocationDisabled,
            disabled,
            manufacturer,
            deviceModel,
            networkOperator,
            languageCode,
            countryCode,
            platform,
            sdkVersion,
            version,
            date,
            batteryOptimized,
            vendorBatteryOptimization,
            networkType,
            approximateLocationOnly
        )
    }

    /** A member's stored device state (their consistency model), as the member rows read it. */
    fun getDeviceState(userModel: UserModel): ConsistencyModel? = loadConsistencyModel(userModel)

    /**
     * For the current user this returns a freshly built model, which can be null when that user
     * has no circles. For anyone else, the "<memberId>_consistency" setting gives the stored
     * model's id. A null or blank setting yields null without a lookup.
     */
    override fun loadConsistencyModel(userModel: UserModel): ConsistencyModel? {
        val memberId = userModel.id
        val user = dataStore.currentUser
        if (memberId == user?.id) {
            return buildConsistencyModel()
        }

        val data = dataStore.loadSetting(memberId + "_consistency")
        return if (data.isNullOrBlank()) {
            null
        } else {
            dataStore.getModel(data, ConsistencyModel::class.java)
        }
    }

    /**
     * The model is stored first, then its id is written under its creator's key. A later save for
     * the same creator replaces that pointer, so loadConsistencyModel returns only the newest
     * model per member.
     */
    override fun saveConsistencyModel(consistencyModel: ConsistencyModel) {
        dataStore.storeModel(consistencyModel)
        dataStore.saveSetting(
            consistencyModel.creator + "_consistency",
            consistencyModel.id
        )
    }

    /**
     * The NEVER mode wins over any alerts. Otherwise a non-empty alertsForTracking list picks the
     * fixed drawable id, and only after that does the mode's own icon apply. A null mode reaching
     * the last line throws through !!.
     */
    override fun getTrackingIcon(
        userModel: UserModel,
        circleId: String
    ): Int {
        val consistencyModel = loadConsistencyModel(
            userModel
        )
        val trackingMode: UserModel.TrackingMode? =
            userModel.getTrackingModeNew(circleId)
        return if (trackingMode ==
            UserModel.TrackingMode.NEVER) {
            UserModel.TrackingMode.NEVER.getSmallImage()
        } else {
            if (consistencyModel != null) {
                val alerts = consistencyModel.alertsForTracking
                if (alerts != null && !alerts.isEmpty()) {
                    return 2131231269
                }
            }

            trackingMode!!.getSmallImage()
        }
    }

    /**
     * The Maybe from kind 19 feeds flatMapCompletable, and each emitted model goes to the save
     * adapter that wraps CallbackLambda. An empty Maybe completes without saving. Errors from
     * either step are passed to MappingFunction through adapter kind 21. subscribeOn puts the
     * whole chain, building included, on ioScheduler. The casts only widen the adapters to the Rx
     * function types.
     */
    override fun observeConsistencyModel(): Completable {
        val buildAdapter = CallbackAdapter(this, 19)
        val source = Maybe.create(buildAdapter)
        val saveCallback = CallbackLambda(this, 1)
        val saveAdapter = CallbackAdapter(saveCallback, 20)
        @Suppress("UNCHECKED_CAST")
        val saved = source.flatMapCompletable(saveAdapter as io.reactivex.functions.Function<Any, io.reactivex.CompletableSource>)
        val mapping = MappingFunction(20)
        val mappingAdapter = CallbackAdapter(mapping, 21)
        @Suppress("UNCHECKED_CAST")
        val fallback = mappingAdapter as io.reactivex.functions.Function<Throwable, io.reactivex.CompletableSource>
        return saved.onErrorResumeNext(fallback).subscribeOn(
            ioScheduler
        )
    }

    /** The profile's refresh when its settings screen returns (request 2353): observeConsistencyModel() as the Completable type it reads. */
    fun refresh(): Qa.a_2 = Qa.a_2.of(observeConsistencyModel())

    /** The model as it is now (CallbackAdapter kind 19 reads it): buildConsistencyModel(). */
    fun current(): ConsistencyModel? = buildConsistencyModel()

    /** Keeps the model (CallbackAdapter kind 19 writes it back): saveConsistencyModel(), with an id when it has none. */
    fun update(consistencyModel: ConsistencyModel) {
        // An id is generated before saving because saveConsistencyModel writes the id as the
        // setting value that loadConsistencyModel later reads.
        if (consistencyModel.id == null) {
            consistencyModel.generateId()
        }
        saveConsistencyModel(consistencyModel)
    }

    /** Uploads one model; disposing cancels the call. */
    fun uploadConsistency(model: ConsistencyModel): Completable = Completable.create { emitter ->
        val request = ConsistencyModelRequest(
            model.id, model.creator, model.battery, model.backgroundAppRefreshAlert ?: false,
            model.locationQualityAlert ?: false, model.pushNotificationAlert ?: false,
            model.gpsAlert ?: false, model.wifiAlert ?: false, model.locationServicesAlert ?: false,
            model.locationAccuracyAuthorizationAlert ?: false, model.batteryOptimizationAlert ?: false,
            model.vendorBatteryOptimizationAlert ?: false, model.approximateLocationPermissionAlert ?: false,
            model.manufacturer, model.deviceModel, model.carrier, model.lang, model.region,
            model.osVersion, model.appVersion, model.os, model.radio
        )
        // Completable.create runs this block on each subscription, so the request and interactor
        // are fetched again per subscriber. Nullable alert flags default to false in the request.
        val interactor = CommonUtils.getDependencies(application).realStatusInteractor()
        // GlobalScope ties the job to no lifecycle. tryOnError is used instead of onError so a
        // failure after disposal is not reported as undeliverable.
        val job = GlobalScope.launch {
            uploadConsistencyCoroutine(interactor, request) { result ->
                when (result) {
                    is Success -> emitter.onComplete()
                    is Failure -> emitter.tryOnError(ReasonException(result.reason))
                }
            }
        }
        // Disposing the subscription cancels the upload coroutine.
        emitter.setCancellable { job.cancel() }
    }
}

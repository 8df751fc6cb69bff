/*
 * Base fragment that checks location permission on every start and, when asked, prompts for it and
 * reports the user's answer to analytics. onCreate pulls its collaborators from the application's
 * component graph, so it must run before any other method reads the lateinit fields. With
 * permission granted, checkLocationPermission subscribes a location single on errorHandler and
 * delivers the result on mainScheduler to a LocationResultConsumer. Every subscription goes into
 * disposables, which onDestroy clears.
 */
package app.zalmevex.map

import lanmeren.CallbackAdapter
import analytics2.AnalyticsDispatcher
import analytics2.Event
import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.account2.ConsistencyRepository
import app.callbacks.CallbackDispatcher
import app.common.AppUtils
import app.location.playservices.LocationEmitterSubscriber
import app.location.playservices.PlayServicesLocationProvider
import app.map.TaskRunner
import com.bumptech.glide.c_2
import disposables.CompositeDisposable
import errors.ErrorDialogs
import analytics.AnalyticsUtils
import java.util.concurrent.atomic.AtomicInteger
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.DataStore
import io.reactivex.internal.observers.ConsumerSingleObserver
import permissions.PermissionHelper
import io.reactivex.Scheduler
import reactive.SingleSource
import singles.MapSingle

/**
 * General Location helper
 */
@Deprecated("Deprecated")
open class LocationPermissionFragment: Fragment() {

    @JvmField
    var locationStore: PlayServicesLocationProvider? = null
    @JvmField
    var locationHelper: ErrorDialogs? = null
    @JvmField
    var mapSettings: ConsistencyRepository? = null
    /**
     * Set in onCreate; reading any of these earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dataStore: DataStore
    lateinit var analytics: AnalyticsDispatcher
    lateinit var mainScheduler: Scheduler
    lateinit var errorHandler: Scheduler

    /**
     * True only between showing the permission prompt and handling its result, so the answer is
     * tracked once per prompt.
     */
    var waitingForPermission: Boolean = false

    @JvmField
    val pendingCount = AtomicInteger(0)

    val disposables = CompositeDisposable()

    /**
     * Calls checkLocationPermission(true)
     *
     * @see .checkLocationPermission
     */
    fun recheckLocation() {
        // Skips the check while not attached, since the check reads context, activity and the
        // analytics set in onCreate.
        if (!isDetached && isAdded) {
            checkLocationPermission(true)
        }
    }

    /**
     * Empty by default; open so subclasses can react to a location.
     */
    open fun onLocation(location : Location?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the location request code, 4523, is handled here; other results go to super alone.
        if (requestCode == LOCATION_REQUEST_CODE) {
            if (waitingForPermission) {
                if (AppUtils.hasAnyLocationPermission(requireActivity())) {
                    analytics.trackEvent(
                        Event(
                            "location_tracking_popup_pressed", AnalyticsUtils.params(ANSWER_FIELD_NAME, ANSWER_TYPE_GRANTED)
                        )
                    )
                } else {
                    analytics.trackEvent(
                        Event(
                            "location_tracking_popup_pressed", AnalyticsUtils.params(ANSWER_FIELD_NAME, ANSWER_TYPE_NOT_GRANTED)
                        )
                    )
                }
                waitingForPermission = false
            }
            // Runs for every location result, whether or not a prompt was pending; success goes to
            // TaskRunner built with 6, errors to CallbackAdapter built with 18, both on
            // mainScheduler.
            val d = PermissionHelper.resultOf(resultCode)
                .observeOn(mainScheduler)
                .subscribe(TaskRunner(this, 6), CallbackAdapter(this, 18))

            // Kept so onDestroy can dispose it if the fragment is destroyed before the result
            // arrives.
            disposables.add(d)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val components = FamilonetApplication.fromFragment(this).appComponent
        locationStore = components.locationProvider.get() as PlayServicesLocationProvider
        components.callbackDispatcher.get() as CallbackDispatcher
        locationHelper = ErrorDialogs()
        mapSettings = components.getUserRepository()
        dataStore = components.dataStore.get() as DataStore
        analytics = components.analyticsDispatcher.get() as AnalyticsDispatcher
        mainScheduler = components.mainScheduler.get() as Scheduler
        errorHandler = components.errorHandler.get() as Scheduler
    }

    /**
     * Final so subclasses cannot skip clearing; clear disposes every pending subscription and
     * leaves the container usable.
     */
    final override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Checks without prompting, so a start never shows the permission dialog by itself.
     */
    final override fun onStart() {
        super.onStart()
        checkLocationPermission(false)
    }

    fun checkLocationPermission(prompt: Boolean) {
        // Prompts only when asked, not yet permitted and resumed; returning here skips the
        // location request on this call.
        if (prompt && !AppUtils.hasAnyLocationPermission(context) && isResumed) {
            waitingForPermission = true
            analytics.trackEvent(Event("location_tracking_popup_shown", null))
            PermissionHelper.requestPermission(
                this,
                LOCATION_REQUEST_CODE
            )
            return
        }
        if (AppUtils.hasAnyLocationPermission(context)) {
            val store = locationStore!!
            val single: SingleSource = MapSingle(LocationEmitterSubscriber(store, 0), 2)
            val scheduled = single
                .subscribeOn(errorHandler)
                .observeOn(mainScheduler)
            // ConsumerSingleObserver sends the location to LocationResultConsumer, which carries
            // prompt, and any error to CallbackDispatcher built with 14; being a Disposable, it
            // can go into disposables.
            val observer = ConsumerSingleObserver(LocationResultConsumer(0, this, prompt), CallbackDispatcher(14))
            scheduled.subscribe(observer)
            disposables.add(observer)
        } else {
            c_2.m(activity)
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the answer to this fragment's prompt.
         */
        private const val LOCATION_REQUEST_CODE = 4523
        private const val ANSWER_FIELD_NAME = "answer"
        private const val ANSWER_TYPE_GRANTED = "granted"
        private const val ANSWER_TYPE_NOT_GRANTED = "not_granted"
    }
}

// The graph's members this fragment reads under the names it was written against.
// No graph member hands out this fragment's error callback (the value is not kept): the one it reports with.
private val app.injection2.AppComponent.callbackDispatcher get() = app.di3.ScopedProvider { CallbackDispatcher(14) }
private val app.injection2.AppComponent.dataStore get() = dataStoreProvider
private val app.injection2.AppComponent.mainScheduler get() = mainSchedulerProvider
/**
 * errorHandler reads the graph's io scheduler, which is where the location single subscribes.
 */
private val app.injection2.AppComponent.errorHandler get() = ioSchedulerProvider
/**
 * Wraps the source with Single.wrap so RxJava's subscribeOn can choose the scheduler the work runs
 * on.
 */
private fun SingleSource.subscribeOn(scheduler: Scheduler) = io.reactivex.Single.wrap(this).subscribeOn(scheduler)

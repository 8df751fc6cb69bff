/*
 * Shows the user's position on a map and lets them send an alert carrying that position, once a
 * location permission request has been answered in onActivityResult. onCreate fills the injected
 * fields and asks for the permission. Only a RESULT_OK answer for the same request code builds the
 * layout, wires the buttons and adds a LocationMapFragment, whose callbacks lead into onMapReady
 * and onLocationReceived. The flags alertEnabled, alertSent and waitingForLocation, together with
 * alertText, are the shared state that updateViews turns into visible containers, enabled buttons
 * and a subtitle. Address lookups and the upload are RxJava subscriptions whose observers are
 * handed to disposables4.
 */
package net.zalmevex.android.activities

import io.reactivex.Scheduler
import T7.v0_2
import io.reactivex.exceptions.Exceptions
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import base.AlarmHandler
import app.activities.listeners.BaseActivity
import org.threeten.bp.Clock
import com.google.android.gms.maps.model.LatLng
import errors.ErrorHandler
import geocoding.AddressResolver
import injection.Injection
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import app.account2.UserInteractor
import app.account2.AccountManager2
import app.account2.UserUpdateHandler
import dagger.Lazy
import mappers.LocationRequestMapper
import mappers.LocationUploadSource
import mappers.ZoneConverter
import mapping.MapCameraListener
import mapping.MapController
import mapping.MapMarkerListener
import mapping.MapReadyListener
import mapview.LocationMapFragment
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.feature.permissions.NoLocationPermission
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.persistance.DataStore
import tasks.MapTask
import titles.LocationTitles
import dialogs.LoadingDialog
import zones.ZoneStore

/**
 * Lets the user send an alert carrying the current location to the groups.
 */
open class AlarmActivity : BaseActivity(), MapReadyListener, MapMarkerListener, MapCameraListener {

    /**
     * Lazy, so the UserInteractor is obtained only at dataProvider.get() inside sendAlert, where
     * it is cast to AccountManager2.
     */
    lateinit var dataProvider: Lazy<UserInteractor>
    lateinit var permissionHandler: ErrorHandler
    lateinit var dataStore: DataStore
    /**
     * Its resolve result delivers the String that sendAlert and onLocationReceived store in
     * alertText.
     */
    lateinit var mapHelper: AddressResolver
    lateinit var timeSource: Clock
    /**
     * Taken from mainSchedulerProvider in onCreate and passed along with every address observer.
     */
    lateinit var scheduler: Scheduler
    /**
     * Assigned in onActivityResult before the map fragment is added; onMapReady reads it, so a map
     * callback before that assignment would throw UninitializedPropertyAccessException.
     */
    lateinit var appHelper: ZoneStore

    /**
     * Shown only by the waitingForLocation branch of updateViews, while the alert is neither
     * enabled nor sent.
     */
    @JvmField
    var progressContainer: ViewGroup? = null
    /**
     * Set true by beginLocationWait and cleared when the user leaves with back or home while
     * waiting.
     */
    @JvmField
    var alertActive = false
    var alertContainer: ViewGroup? = null
    var sendAlertButton: Button? = null
    var cancelAlertButton: Button? = null
    @JvmField
    var locationTracker: LoadingDialog? = null

    @JvmField
    var titleView: TextView? = null
    @JvmField
    var messageView: TextView? = null
    var addressView: TextView? = null

    @JvmField
    var mapFragment: LocationMapFragment? = null
    /**
     * Copied from currentUser.alert when the layout is built; when true, beginLocationWait does
     * nothing and updateViews shows the alert container.
     */
    @JvmField
    var alertEnabled = false
    @JvmField
    var waitingForLocation = false
    /**
     * Set before the upload starts so a second tap returns early; onFailed resets it so the user
     * can try again.
     */
    @JvmField
    var alertSent: Boolean = false
    /**
     * Last resolved address; null or empty makes updateViews show the placeholder string and hide
     * addressView.
     */
    @JvmField
    var alertText: String? = null
    /**
     * Wall-clock milliseconds taken when beginLocationWait starts waiting.
     */
    @JvmField
    var requestTime: Long = 0
    @JvmField
    var startTime: Long = 0
    val disposables4 = Ta.b_2()
    /**
     * beginLocationWait posts an empty message with what = NO_ARG to this handler.
     */
    @JvmField
    val handler = AlarmHandler(this)
    @JvmField
    val subscriptions = io.reactivex.disposables.CompositeDisposable()
    /**
     * The fragment holds the location lambda only through a WeakReference, so this strong
     * reference keeps it reachable; without it the lambda could be collected and fixes would stop
     * reaching onLocationReceived.
     */
    private var locationCallbackHolder: Any? = null

    /**
     * Copies the ids of dataStore.circleList in list order into an array of the same size; an
     * empty list yields an empty array.
     */
    fun getCircleIds(): Array<String?> {
        val circleList = dataStore.circleList
        val ids = arrayOfNulls<String>(circleList.size)
        for (i in ids.indices) {
            ids[i] = circleList[i].id
        }
        return ids
    }

    /**
     * Does nothing when the user already has an alert enabled; otherwise it marks the wait,
     * records requestTime and posts the handler message.
     */
    fun beginLocationWait() {
        if (!alertEnabled) {
            waitingForLocation = true
            alertActive = true
            requestTime = System.currentTimeMillis()
            handler.sendEmptyMessage(NO_ARG)
        }
    }

    /**
     * Branches are checked in order: enabled and unsent, then sent (whether or not enabled), then
     * waiting. If none holds, the views keep their previous state. For example, alertEnabled =
     * true and alertSent = true takes the second branch, so both buttons are disabled and the
     * subtitle reads as sent.
     */
    fun updateViews() {
        val actionBar = supportActionBar

        // When v0_2.F(this) is false, both containers are hidden and no other view changes.
        if (!v0_2.F(this)) {
            alertContainer!!.visibility = View.GONE
            progressContainer!!.visibility = View.GONE
            return
        }
        if (alertEnabled && !alertSent) {
            alertContainer!!.visibility = View.VISIBLE
            progressContainer!!.visibility = View.GONE

            // TextUtils.isEmpty treats null and "" alike, so the placeholder also shows before any
            // lookup has finished.
            if (TextUtils.isEmpty(alertText)) {
                addressView!!.visibility = View.GONE
                messageView!!.setText(R.string.alert_address_placeholder)
            } else {
                addressView!!.visibility = View.VISIBLE
                messageView!!.text = alertText
            }

            cancelAlertButton!!.isEnabled = true
            sendAlertButton!!.isEnabled = true

            actionBar?.B(R.string.alarm_activity_subtitle_ready)
        } else if (alertSent) {
            alertContainer!!.visibility = View.VISIBLE
            progressContainer!!.visibility = View.GONE

            if (TextUtils.isEmpty(alertText)) {
                addressView!!.visibility = View.GONE
                messageView!!.setText(R.string.alert_address_placeholder)
            } else {
                addressView!!.visibility = View.VISIBLE
                messageView!!.text = alertText
            }

            cancelAlertButton!!.isEnabled = false
            sendAlertButton!!.isEnabled = false

            actionBar?.B(R.string.alarm_activity_subtitle_sent)
        } else if (waitingForLocation) {
            alertContainer!!.visibility = View.GONE
            progressContainer!!.visibility = View.VISIBLE
        }
    }

    /**
     * Sends at most once at a time. It needs the fragment's last location and the current user,
     * starts an address lookup for display, opens a loading dialog and uploads the location. The
     * upload's result either refreshes the views or undoes alertSent.
     */
    fun sendAlert() {
        if (alertSent) { // has been sent already
            return
        }
        // With no location fix yet, the error is reported and alertSent stays false, so the user
        // can tap again later.
        val lastLocation = mapFragment!!.lastLocation ?: run {
            val e: Throwable = IllegalStateException("Last location == null")
            ErrorHandler.handle(this, e)
            return
        }

        alertSent = true

        val user = dataStore.currentUser ?: run {
            val e: Throwable = IllegalStateException("current user == null")
            ErrorHandler.handle(this, e)
            return
        }

        // The model pairs the user with the raw fix under the "alert" tag; its title is then built
        // from the zone store and the model's address.
        val location = LocationModel(user, lastLocation, "alert")
        location.title = LocationTitles.buildTitle(location, Injection.zoneStore(this), location.address)

        // Resolve the address of the alert position and show it once it is known.
        val addressSingle = mapHelper.resolve(LatLng(lastLocation.latitude, lastLocation.longitude))
        val observeScheduler = scheduler
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(observeScheduler, "scheduler is null")
        val addressObserver = io.reactivex.internal.observers.ConsumerSingleObserver({ address: String ->
            alertText = address
            updateViews()
        }, b8.c_2(14))
        // A NullPointerException from the subscription is rethrown as it is. Other non-fatal
        // failures are wrapped in a NullPointerException with the original as its cause, and
        // Exceptions.throwIfFatal rethrows fatal errors first.
        try {
            addressSingle.G(cb.f_2(addressObserver, observeScheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            val failure: Throwable = NullPointerException("subscribeActual failed")
            failure.initCause(e)
            throw failure
        }
        disposables4.d(addressObserver)

        // Started here, after the address lookup has been subscribed and before the upload.
        locationTracker = LoadingDialog.start(this)

        // Upload the alert location for the current user.
        val repository = dataProvider.get()
        val onSent: (Any?) -> Unit = { updateViews() }
        // Clearing alertSent before updateViews lets the first branch of updateViews enable the
        // buttons again when the alert is enabled.
        val onFailed: (Throwable) -> Unit = {
            alertSent = false
            updateViews()
            ErrorHandler.handle(this, it)
        }
        // The cast throws ClassCastException if the injected repository is any other
        // UserInteractor implementation.
        val repositoryImpl = repository as AccountManager2
        // The location API is built from the client of the same AccountManager2 that the
        // UserUpdateHandler steps use.
        val locationApi = Injection.apiFactory(repositoryImpl.client).locationApi()
        // The request is built from the LocationModel, wrapped in LocationUploadSource and chained
        // with the two UserUpdateHandler steps before being subscribed.
        val request = LocationRequestMapper.toRequest(location)
        val upload = ab.d_2(LocationUploadSource(locationApi, request, 0), 0)
        val unitSingle = Qa.p_2.c(Unit)
        val uploadThenUnit = ab.k_2(unitSingle, upload)
        val mapped = fb.d_2(uploadThenUnit, UserUpdateHandler(repositoryImpl, user, 0), 0)
        val sendSingle = ab.k_2(4, mapped, UserUpdateHandler(repositoryImpl, user, 1)).d(repositoryImpl.workScheduler)
        val sendObserver = io.reactivex.internal.observers.ConsumerSingleObserver<Any>({ value -> onSent(value) }, { error -> onFailed(error) })
        sendSingle.e(sendObserver)
        disposables4.d(sendObserver)
    }

    /**
     * Fed by the fragment's location callback; a null fix is ignored. Each call starts a new
     * lookup, so whichever lookup finishes last sets alertText.
     */
    fun onLocationReceived(location: Location?) {
        location ?: return

        val addressSingle = mapHelper.resolve(LatLng(location.latitude, location.longitude))
        val observeScheduler = scheduler
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(observeScheduler, "scheduler is null")
        val addressObserver = io.reactivex.internal.observers.ConsumerSingleObserver({ address: String ->
            alertText = address
            updateViews()
        }, b8.c_2(14))
        try {
            addressSingle.G(cb.f_2(addressObserver, observeScheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            val failure: Throwable = NullPointerException("subscribeActual failed")
            failure.initCause(e)
            throw failure
        }
        disposables4.d(addressObserver)
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        when (requestCode) {
            7654 -> {
                if (resultCode == Activity.RESULT_OK) {
                    setContentView(R.layout.activity_alarm)

                    progressContainer = findViewById(R.id.alarm_progress_wrapper)
                    alertContainer = findViewById(R.id.alarm_alert_container)
                    sendAlertButton = findViewById(R.id.send_alert_button)
                    cancelAlertButton = findViewById(R.id.cancel_alert_button)
                    titleView = findViewById(R.id.alarm_title_view)
                    messageView = findViewById(R.id.alarm_message_view)
                    addressView = findViewById(R.id.alarm_address_view)

                    sendAlertButton!!.setOnClickListener { sendAlert() }
                    cancelAlertButton!!.setOnClickListener { finish() }
                    findViewById<View>(R.id.extend_zoomin).setOnClickListener { mapFragment!!.zoomIn() }
                    findViewById<View>(R.id.extend_zoomout).setOnClickListener { mapFragment!!.zoomOut() }
                    findViewById<View>(R.id.alarm_send_button_deactivate).setOnClickListener(app.activities.listeners.AlarmButtonClickListener(this, 0))
                    findViewById<View>(R.id.alarm_send_button_resend).setOnClickListener(app.activities.listeners.AlarmButtonClickListener(this, 1))
                    findViewById<View>(R.id.alarm_send_button_countdown_cancel).setOnClickListener(app.activities.listeners.AlarmButtonClickListener(this, 2))
                    findViewById<View>(R.id.alarm_send_call_emergency).setOnClickListener(app.activities.listeners.AlarmButtonClickListener(this, 3))

                    appHelper = Injection.zoneStore(this)

                    val toolbar = findViewById<Toolbar>(R.id.toolbar)
                    setSupportActionBar(toolbar)

                    // The Maps SDK is initialized before the map fragment is created and added
                    // below.
                    com.google.android.gms.maps.MapsInitializer.initialize(applicationContext)

                    val currentUser = dataStore.currentUser
                    alertEnabled = currentUser != null && currentUser.alert

                    c4.f_2.s(supportActionBar, "")
                    supportActionBar!!.y(R.drawable.ic_arrow_back_black_24dp)

                    mapFragment = LocationMapFragment()
                    // WeakReferences keep the fragment from holding this activity alive through
                    // its listeners.
                    mapFragment!!.mapListener = WeakReference(this)
                    mapFragment!!.cameraListener = WeakReference(this)
                    mapFragment!!.locationCallback = WeakReference { location: Location? -> onLocationReceived(location) }
                    locationCallbackHolder = mapFragment!!.locationCallback?.get()
                    val fragmentManager = supportFragmentManager

                    val transaction = androidx.fragment.app.a_2(fragmentManager)
                    transaction.h(R.id.container_extended_map, mapFragment, "MapFragment")
                    transaction.d(false)

                    // beginLocationWait sets the flags first, so updateViews then shows the
                    // progress container when no alert is enabled.
                    beginLocationWait()
                    updateViews()
                } else {
                    ErrorHandler.handle(this, NoLocationPermission())
                }
            }
        }
    }

    /**
     * While waiting for a location, the wait flags are cleared and the activity finishes instead
     * of taking the default back behaviour.
     */
    override fun onBackPressed() {
        if (waitingForLocation) {
            alertActive = false
            waitingForLocation = false
            finish()
            return
        }

        super.onBackPressed()
    }

    /**
     * The injected fields are filled before super.onCreate and before the permission request,
     * whose answer later reads dataStore and the other fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        FamilonetApplication.fromContext(this).appComponent.apply {
            dataProvider = na.b_2.a(userInteractorProvider)
            permissionHandler = ErrorHandler()
            dataStore = dataStoreProvider.get()
            mapHelper = addressResolverProvider.get()
            eventTrackerProvider.get()
            timeSource = clockProvider.get()
            scheduler = mainSchedulerProvider.get()
            mapApiClientProvider.get()
        }

        super.onCreate(savedInstanceState)

        /* Request the location permission; the answer arrives in onActivityResult. */
        requestLocationPermission(7654)

    }

    override fun onDestroy() {
        super.onDestroy()
        disposables4.f()
        subscriptions.clear()
    }


    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (waitingForLocation) {
                    alertActive = false
                    waitingForLocation = false
                    finish()
                } else {
                    finish()
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reads the zones of the active group, converts them, and queues a MapTask that runs once the
     * map is ready. The cast throws if the controller is not a LocationMapFragment.
     */
    override fun onMapReady(map: MapController) {
        val user = appHelper.zonesForGroup(dataStore.activeGroupId)
        val users = ZoneConverter.toZoneList(user)
        val map1 = map as LocationMapFragment

        map1.runWhenMapReady(MapTask(13, users, map1))
    }

    companion object {

        const val NO_ARG = 0

        /**
         * 10 seconds converted to milliseconds, which is 10000.
         */
        @JvmField
        val ALERT_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(10)
    }
}

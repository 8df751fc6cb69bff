/*
 * Shows a map in one of two modes chosen by the newMap feature flag. With the flag on, a
 * GroupMapFragment is added and this activity, as its listener, fills it in onChanged; otherwise a
 * FamilyMapFragment is added below a configured toolbar. Intent extras can give a point to center
 * on and a check-in event, whose location becomes a cached map target for the older map. The point
 * is applied either by onMapReady, which centers only once, or by a camera move that onChanged
 * queues. The old map's location subscription opens in onCreate and onRestart and closes in
 * onStop.
 */
package net.zalmevex.android.activities

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import callbacks.CallbackDispatcher
import app.core2.CameraFactory
import app.circles.ActionHandler
import com.google.android.gms.maps.model.LatLng
import app.activities.listeners.BaseActivity
import core.AppComponent
import app.zalmevex.map.FamilyMapFragment
import app.zalmevex.map.GroupMapFragment
import app.zalmevex.map.GroupMapListener
import app.zalmevex.map.MappingFunction
import app.zalmevex.map.MoveCameraFunction
import app.zalmevex.map.RequestConfigFunction
import app.zalmevex.map.UserContainer
import insets.NotificationFactory
import java.lang.ref.WeakReference
import location.LocationClients
import listeners.ChangeListener
import mapcallbacks.MapComponent
import maptarget.CachedTarget
import app.remote.ModelMappers
import com.google.android.gms.maps.GoogleMap
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import app.support.CommonUtils

class SimpleMapActivity : BaseActivity(), GroupMapListener, ChangeListener {
    @JvmField var familyMapFragment : FamilyMapFragment? = null
    @JvmField var showZoneId: String? = null
    @JvmField var showUserId: String? = null
    @JvmField var requestLocation = false
    @JvmField var requestedUserId: String? = null
    /**
     * NaN means no point was given. onMapReady and onChanged move the camera only when both
     * coordinates are real numbers.
     */
    @JvmField var longitude = Double.NaN
    @JvmField var latitude = Double.NaN
    @JvmField var checkinLocation: CachedTarget? = null
    /**
     * The first successful onMapReady sets this flag so that later calls do not recenter the map.
     */
    @JvmField var mapCentered = false

    @JvmField
    var dataStore: DataStore? = null
    /**
     * onChanged uses this application component to reach the zone repository.
     */
    @JvmField var groupRepository: AppComponent? = null
    @JvmField var newMapEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataStore = FamilonetApplication.get(this).graph.dataStoreProvider.get()
        groupRepository = CommonUtils.component(this)

        setContentView(R.layout.activity_simple_map)

        // This is read once in onCreate. Both the toolbar setup and the choice of fragment below
        // depend on it.
        newMapEnabled = CommonUtils.component(this).featureFlagsStore().getCachedFlags().flags.newMap
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.activity_toolbar)
        if (newMapEnabled) {
            NotificationFactory.setUp(this, null)
            toolbar.visibility = View.GONE
        } else {
            NotificationFactory.setUp(this, toolbar)
            window.statusBarColor = ContextCompat.getColor(this, 2131100704)

            // Toolbar
            setSupportActionBar(toolbar)
            CameraFactory.setActionBarTitle(supportActionBar, R.string.title_activity_ego_map)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)
        }

        val intent = intent
        // A coordinate is taken only when both extras are present. A check-in further down
        // replaces these values.
        if (intent.hasExtra("longitude") && intent.hasExtra("latitude")) {
            longitude = intent.getDoubleExtra("longitude", Double.NaN)
            latitude = intent.getDoubleExtra("latitude", Double.NaN)
        }

        requestLocation = intent.getBooleanExtra("request_location", false)
        requestedUserId = intent.getStringExtra("requested_user_on_start")
        showUserId = intent.getStringExtra("show_user_on_start")
        showZoneId = intent.getStringExtra("show_zone_on_start")

        // The event's associated model must be a LocationModel, or the cast throws. A publisher
        // that cannot be found is shown with the default label.
        if (intent.hasExtra("checkin_model_id")) {
            val eventModelId = intent.getStringExtra("checkin_model_id")
            val eventModel = dataStore!!.getModel(eventModelId, EventModel::class.java)
            val locationModel = eventModel.getAssociatedModel(dataStore!!) as LocationModel
            longitude = locationModel.longitude
            latitude = locationModel.latitude

            val userModel = eventModel.getPublisherModel(dataStore!!)
            val userName = if (userModel != null) userModel.name else getString(R.string.default_label)

            // The check-in becomes an active target that uses the location's coordinates and the
            // publisher's name as its title.
            val scope = CachedTarget()
            scope.isActive = true
            scope.model = locationModel
            scope.title = userName
            scope.latLng = LatLng(locationModel.latitude, locationModel.longitude)
            checkinLocation = scope
        }

        // In new-map mode the method returns here, so familyMapFragment stays null and the back,
        // restart and stop hooks do nothing.
        if (newMapEnabled) {
            val trackingFragment = GroupMapFragment()
            trackingFragment.locationClient = LocationClients.create(this)
            // The fragment holds this activity only through a weak reference, so it does not keep
            // a finished activity in memory.
            trackingFragment.listenerRef = WeakReference(this)
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.replace(R.id.active_map_fragment, trackingFragment, "MapFragment")
            ft.commit()
            return
        }

        familyMapFragment = FamilyMapFragment()
        familyMapFragment!!.subscribeLocations(this, "Map tab selected")
        // Reloads only once the fragment is added.
        familyMapFragment!!.reloadLocationsIfNeeded()

        // The requested member's live location is asked for once the map is ready.
        familyMapFragment!!.lastFailedUserId = requestedUserId
        if (checkinLocation != null) familyMapFragment!!.cachedTarget = checkinLocation
        familyMapFragment!!.mapActivity = this
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.active_map_fragment, familyMapFragment!!, "FamilyMapFragment")
        ft.commit()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_no_animation, R.anim.slide_out_down)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onBackPressed() {
        // When setCardsExpanded returns true, the back press is consumed. Otherwise the activity
        // handles it as usual.
        if (familyMapFragment != null && familyMapFragment!!.setCardsExpanded(false, false)) return

        super.onBackPressed()
    }

    override fun onRestart() {
        super.onRestart()
        // This subscribes again after onStop dropped the subscription.
        if (familyMapFragment != null) familyMapFragment!!.subscribeLocations(this, "Map tab selected")
    }

    override fun onStop() {
        super.onStop()
        // Pairs with subscribeLocations in onCreate and onRestart.
        if (familyMapFragment != null) familyMapFragment!!.unsubscribeLocations(this)
    }

    override fun onMapReady(map: GoogleMap) {
        // Returns when the map is already centered or when either coordinate is missing. For
        // example, a latitude of 52.5 with a NaN longitude leaves the camera where it is.
        if (mapCentered || java.lang.Double.isNaN(longitude) || java.lang.Double.isNaN(latitude)) return
        mapCentered = true
        val latLng = LatLng(latitude, longitude)
        map.moveCamera(CameraFactory.newLatLngZoom(latLng, 15f))
    }

    /**
     * Fills the new map. It hands the active group's zones to the map once it is ready, passes the
     * logged-in users to ActionHandler, and submits them as sorted rows to the users adapter.
     * Zones and users use the DataStore's active group id, while icons and labels use the
     * session's active group id, which must not be null.
     */
    override fun onChanged(map: MapComponent) {
        val groupId = dataStore!!.getActiveGroupId()
        val zones = ModelMappers.toZoneList(groupRepository!!.zoneRepository().getZones(groupId))

        val friendModels = dataStore!!.getUsers(groupId)
        val mapWrapperFragment = map as GroupMapFragment
        mapWrapperFragment.whenMapReady(CallbackDispatcher(13, zones, mapWrapperFragment))
        mapWrapperFragment.requestedUserId = requestedUserId
        val context = mapWrapperFragment.requireContext()
        val currentUserId = CommonUtils.session(context).userId
        val groupId2 = CommonUtils.session(context).activeGroupId!!
        val usersToDisplay: MutableList<UserModel> = ArrayList()

        for (friend in friendModels) {
            // Only members who are logged in are shown.
            if (friend.isLoggedIn()) {
                usersToDisplay.add(friend)
            }
        }

        mapWrapperFragment.whenMapReady(ActionHandler(usersToDisplay, mapWrapperFragment, context))
        val adapter = mapWrapperFragment.usersAdapter.value
        val containers = ArrayList<UserContainer>(usersToDisplay.size)

        for (user in usersToDisplay) {
            val iconResId = CommonUtils.userIcons(context).iconFor(user, groupId2)
            val label = user.getTrackingModeNew(groupId2)
            val isAdmin = iconResId == 2131231269
            // The label must not be null, so a user with no tracking mode for the group throws
            // here.
            val container = UserContainer(user, isAdmin, label!!, iconResId)
            containers.add(container)
        }

        // The comparator tries these selectors in order. The one built from the current user's id
        // decides first, and each MappingFunction key only breaks the ties left by the ones before
        // it.
        val sortOrder = arrayOf<(Any?) -> Any?>(
            RequestConfigFunction(currentUserId, 0),
            MappingFunction(0),
            MappingFunction(1),
            MappingFunction(2)
        )
        val pairs = containers.sortedWith(compareBy(*sortOrder))
        // The list differ compares this list with the previous one and updates only the rows that
        // changed.
        adapter.listDiffer.submitList(pairs, null)

        // Unlike onMapReady, this has no once-only guard, so every change queues a new camera move
        // to the point.
        if (!longitude.isNaN() && !latitude.isNaN()) {
            val latLng = LatLng(latitude, longitude)
            mapWrapperFragment.whenMapReady(MoveCameraFunction(latLng, 15.0f))
        }
    }

    override fun onLocation(location: Location?) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }


}

// The members this screen calls under the names of the classes it was written against.
private fun <T : net.zalmevex.android.model.IBaseModel> DataStore.getModel(id: String?, type: Class<T>): T = getModel(id!!, type)
/**
 * This exposes the fragment's locationProvider under the name that onCreate sets.
 */
private var GroupMapFragment.locationClient: app.location.playservices.PlayServicesLocationProvider?
    get() = locationProvider
    set(value) { locationProvider = value }
/**
 * Waits for the map through getMapAsync and then passes it to the callback according to its type:
 * an OnMapReadyCallback, an Rx Consumer, or otherwise a function that takes one argument. Any
 * other type fails at the cast.
 */
@Suppress("UNCHECKED_CAST")
private fun GroupMapFragment.whenMapReady(callback: Any) = getMapAsync { map ->
    when (callback) {
        is com.google.android.gms.maps.OnMapReadyCallback -> callback.onMapReady(map)
        is io.reactivex.functions.Consumer<*> -> (callback as io.reactivex.functions.Consumer<Any>).accept(map)
        else -> (callback as (Any?) -> Any?).invoke(map)
    }
}
/**
 * The user repository comes from the application component reached through the context, and the
 * CommonUtils receiver is not used.
 */
private fun CommonUtils.userIcons(context: android.content.Context) = FamilonetApplication.fromContext(context).appComponent.getUserRepository()
private fun app.account2.ConsistencyRepository.iconFor(user: UserModel, circleId: String) = getTrackingIcon(user, circleId)
// compareBy over the list's merged selectors ((Any?) -> Any?, each giving a Comparable).
private fun compareBy(vararg selectors: (Any?) -> Any?): Comparator<UserContainer> =
    kotlin.comparisons.compareBy(*selectors.map { selector -> { item: UserContainer -> selector(item) as Comparable<*>? } }.toTypedArray())

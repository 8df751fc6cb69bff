/*
 * Works out which stored zones the signed-in user has entered or left, based on a location fix,
 * and queues a zone action for each change. updateZonesFor requests a location and chains a
 * follow-up step built from this processor and the reason. updateZoneStates does the work. It
 * stores the fix in circles that track at any time and loads the zones of circles tracking either
 * at any time or by places. Then, holding the settings holder's lock, it compares each zone's new
 * state with the state saved under a per-zone key, rewrites that key and writes each change as
 * JSON into the local zone action queue table. After the lock is released, the fix is also stored
 * in the places-only circles named by each queued action.
 */
package app.account

import android.location.Location
import app.circle.model.ZoneActionQueue
import app.core.util.AppHelpers
import app.dispatch.TaskDispatcher
import app.logging.Logger2
import app.share.model.SharedLocationModel
import app.share.model.SharedUserModel
import app.share.model.SharedZoneModel
import app.support.CommonUtils
import app.zones.SettingsHolder
import app.zones.UpdatedZoneModelZoneState
import app.zones.ZoneState
import binders.StatementBinder
import closures.BoundCall
import completables.ChainedCompletable
import formatting.LocationFormatter
import app.util6.AuthIdProvider
import json.JsonFormat
import lambdas.FunctionAdapter
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.ObjectId
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import net.zalmevex.android.persistance.circles
import net.zalmevex.backend.api.dto.ZoneActionDir
import net.zalmevex.backend.api.dto.ZoneActionModelRequest
import net.zalmevex.backend.api.dto.LocationModelType
import storage.QueryNotifier
import flow.internal.Analytics
import java.util.ArrayList
import java.util.Date
import java.util.EnumSet
import java.util.HashMap

class GeofenceProcessor(
    val application: FamilonetApplication,
    val preferencesNew: PreferencesNew,
    val zalmevexServiceStarter: ZalmevexServiceStarter,
    val dataStore: DataStore,
    val userLocationProvider: TaskDispatcher
) {

    /**
     * The same reason string is passed both to the location request and into the bound follow-up
     * step.
     */
    fun updateZonesFor(because: String): ChainedCompletable {
        val locationRequest = userLocationProvider.requestLocation(because)
        val update = BoundCall(3, this, because)
        val mapper = FunctionAdapter(update, 6)
        return ChainedCompletable(3, locationRequest, mapper)
    }

    /**
     * When a map is given, its states for each zone id take priority. A null map, or a zone id
     * missing from it, falls back to computing the state from the fix.
     */
    fun updateZoneStates(
        because: String,
        currentLocation: Location,
        map: Map<String, ZoneState>?
    ) {
        val accountModel = dataStore.getCurrentUser()
        // Without a signed-in user nothing is stored or compared; the call only logs a warning and
        // returns.
        if (accountModel == null) {
            Logger2.tag("GeofencingProcessor").warn(
                "Triggered because \"" + because + "\" but not doing anything since we have no account"
            )
            return
        }

        // An accuracy radius of 200 metres or more sets the location quality alert, and anything
        // lower clears it. For example, 150 clears the flag and 200 sets it.
        val z = currentLocation.accuracy >= 200.0f
        preferencesNew.setHasLocationQualityAlert(z)
        Logger2.tag("GeofencingProcessor").info(
            "Update zone states because \"" + because + "\" with " + LocationFormatter.describe(currentLocation)
        )

        // One location model tagged "zoneaction" is reused for every circle store below, so all
        // circles receive the same fix.
        val locationModel = LocationModel(accountModel, currentLocation, "zoneaction")

        // Circles with ANYTIME tracking get the fix on every call, whether or not any zone
        // changes.
        for (circle in dataStore.circles(EnumSet.of(UserModel.TrackingMode.ANYTIME))) {
            AppHelpers.storeLocation(dataStore, locationModel, circle.id)
        }

        val placesCircles = dataStore.circles(EnumSet.of(
            UserModel.TrackingMode.ANYTIME,
            UserModel.TrackingMode.PLACES))

        // Circles without an id are dropped by mapNotNull before the zones are queried.
        val placeIds = placesCircles
            .mapNotNull { it.id }

        val zones = CommonUtils.getDatabase(application).getZones(placeIds)

        val settingsHolder = CommonUtils.getDependencies(application).settingsHolder.value as SettingsHolder
        val accountId = accountModel.id
        val accountName = accountModel.name
        val accountMember = SharedUserModel(accountId, accountName)
        // A missing measurement time falls back to the current time, so the actions always carry a
        // timestamp.
        val locationActivity = SharedLocationModel(
            locationModel.latitude.toDouble(),
            locationModel.longitude.toDouble(),
            locationModel.accuracy.toInt(),
            (locationModel.measured ?: Date()).time,
            locationModel.speed,
            locationModel.course,
            locationModel.optimized
        )

        // Code that also synchronizes on settingsHolder cannot interleave with the read, compare
        // and write of the zone_state keys. The block's value is the list of created actions.
        val queuedActions = synchronized(settingsHolder) {
            // Stored zone states are kept as strings under "zone_state:<zone id>"
            val currentZoneStates = zones
                .map { zone ->
                    val storedState = settingsHolder.store.get("zone_state:" + zone.id)
                    // Stored text equal to "true" or "false", ignoring case, maps to IN or OUT.
                    // Anything else, including a missing key, counts as UNDEFINED.
                    Pair(
                        zone.id,
                        if ("true".equals(storedState, ignoreCase = true)) ZoneState.IN
                        else if ("false".equals(storedState, ignoreCase = true)) ZoneState.OUT
                        else ZoneState.UNDEFINED
                    )
                }
                .toMap()

            Analytics.log("GeoFencingHandler", "Current zone states: $currentZoneStates")

            val updatedZones = HashMap<SharedZoneModel, ZoneState>()
            for (zone in zones) {
                // Otherwise the state is computed from the fix's accuracy and coordinates against
                // the zone's centre and radius.
                val zoneState = map?.get(zone.id)
                    ?: AuthIdProvider.computeZoneState(
                        locationActivity.accuracy,
                        locationActivity.longitude,
                        locationActivity.latitude,
                        zone.longitude,
                        zone.latitude,
                        zone.radius
                    )

                // A zone whose state cannot be decided is skipped entirely, so its stored state is
                // left untouched.
                if (zoneState === ZoneState.UNDEFINED) {
                    continue
                }

                val oldZoneState = currentZoneStates[zone.id] ?: ZoneState.UNDEFINED
                if (zoneState === ZoneState.UNDEFINED) {
                    throw IllegalArgumentException("Are you lost?")
                }
                // A change is reported when a zone with no prior state is entered, or when a known
                // state flips. For example, UNDEFINED→OUT is stored silently, while UNDEFINED→IN
                // and IN→OUT both produce an action.
                if ((oldZoneState === ZoneState.UNDEFINED && zoneState === ZoneState.IN)
                    || (oldZoneState !== ZoneState.UNDEFINED && oldZoneState !== zoneState)
                ) {
                    updatedZones[zone] = zoneState
                }

                // Every decided zone's state is stored, reported or not, so the next call compares
                // against it.
                settingsHolder.store.put(
                    "zone_state:" + zone.id,
                    zoneState.toString()
                )
            }

            val zoneModels = ArrayList<UpdatedZoneModelZoneState>(updatedZones.size)
            for ((key, value) in updatedZones) {
                zoneModels.add(UpdatedZoneModelZoneState(key, value))
            }
            if (zoneModels.filter { it != null }.isEmpty()) {
                Logger2.tag("GeoFencingHandler").info("No zones have changed")
                // This returns from the whole method, leaving the lock, and no further location is
                // stored.
                return
            }

            val createdActions = ArrayList<ZoneActionModelRequest>(updatedZones.size)
            for ((zone, selectedZoneState) in updatedZones) {
                val font = FamilonetApplication.lightTypeface
                // A fresh ObjectId string becomes the action's id, and that id also keys its queue
                // row.
                val mongoId = ObjectId().toString()
                // Only IN and OUT can reach this point, since undefined states were skipped above.
                val direction = when (selectedZoneState) {
                    ZoneState.IN -> ZoneActionDir.IN
                    ZoneState.OUT -> ZoneActionDir.OUT
                    else -> throw IllegalStateException("Are you lost?")
                }
                // The action carries the fix's coordinates and time, the user's id and name, the
                // zone's id and title, and the zone's circle ids as strings; the loop after the
                // lock reads those circle ids back.
                val zoneAction = ZoneActionModelRequest(
                    mongoId,
                    locationActivity.time,
                    accountMember.id,
                    accountMember.name,
                    zone.title,
                    null,
                    null,
                    zone.id,
                    null,
                    null,
                    emptyList(),
                    emptyList(),
                    null,
                    LocationModelType.ZONEACTION,
                    null,
                    locationActivity.longitude,
                    locationActivity.latitude,
                    locationActivity.accuracy,
                    locationActivity.course,
                    locationActivity.speed,
                    locationActivity.optimized,
                    zone.circles.map { it.toString() },
                    direction
                )
                createdActions.add(zoneAction)
                val reason = "Zone ${zone.id} \"${zone.title}\" changed to $selectedZoneState zoneactionmodel-id ${zoneAction.id} Measured: ${zoneAction.measured}"
                Logger2.tag("GeoFencingHandler").info(reason)

                // Store zone action in the local queue
                val queries = settingsHolder.database.zoneActionQueueQueries
                // The queue row pairs the action id with the action encoded as JSON by its own
                // serializer.
                val queueEntry = ZoneActionQueue(
                    zoneAction.id,
                    JsonFormat.json.encodeToString(ZoneActionModelRequest.serializer(), zoneAction)
                )
                // INSERT OR REPLACE overwrites a row with the same id instead of adding a second
                // one.
                queries.driver.execute(
                    -623010822,
                    "INSERT OR REPLACE INTO zoneActionQueue\nVALUES (?, ?)",
                    StatementBinder(queueEntry, 16)
                )
                // The notification uses the same identifier as the insert, signalling listeners of
                // that query.
                queries.notifyQueries(-623010822, QueryNotifier(queries, 1))
            }
            createdActions
        }

        // This runs outside the lock. A circle is included when this user's tracking mode string
        // for it equals PLACES, so places-only circles get the fix only when one of their zones
        // changed.
        for (zoneAction in queuedActions) {
            val circlesWithPlacesTracking =
                zoneAction.circles.filter { circleId ->
                    accountModel.getTrackingMode(circleId) == UserModel.TrackingMode.PLACES.str
                }

            for (circleId in circlesWithPlacesTracking) {
                AppHelpers.storeLocation(dataStore, locationModel, circleId)
            }
        }
    }
}

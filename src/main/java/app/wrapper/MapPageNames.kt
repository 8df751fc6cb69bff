/*
 * Each extension reads, writes or calls one member of the map fragment, its map, its pulse
 * animators or the nearby-user tracker under another name. They hold no state of their own, and
 * every value is the underlying member's current one.
 */
package app.wrapper

import app.zalmevex.map.FamilyMapFragment
import app.zalmevex.map.GroupMapFragment
import app.zalmevex.map.NearbyUserTracker
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import zalmevex.map.PulseAnimators

// The map page's live-location members under the names TaggedWrapper kind 22 (its location
// callback) uses.

fun FamilyMapFragment.setLoading(userId: String?, loading: Boolean) = setMemberCardsEnabled(userId, loading)

val FamilyMapFragment.loadingStates get() = liveActiveUsers

fun FamilyMapFragment.refreshMarkers() = updateMemberMarkers()

fun FamilyMapFragment.updateUi() = refreshMemberCards()

var FamilyMapFragment.hasReceivedLocations: Boolean
    get() = isRestored
    set(value) {
        isRestored = value
    }

val FamilyMapFragment.map: GroupMapFragment?
    get() = mapFragment

val FamilyMapFragment.lastFollowTime get() = liveRequestTime

val FamilyMapFragment.followedUserId get() = liveRequestedUserId

val FamilyMapFragment.Companion.FOLLOW_TIMEOUT get() = LIVE_TIMEOUT_MILLIS

val FamilyMapFragment.cameraMode get() = drawerOffset

val FamilyMapFragment.cameraMoved get() = isLocationLoading

fun FamilyMapFragment.moveCamera(offset: Int, latLng: LatLng) = animateCameraTo(offset, latLng)

/**
 * The getter and setter both go to lastLocationTime.
 */
var FamilyMapFragment.lastErrorTime: Long
    get() = lastLocationTime
    set(value) {
        lastLocationTime = value
    }

val FamilyMapFragment.trackers get() = liveRequestedMembers

/**
 * The receiver is declared nullable but is forced with !!, so a null map throws
 * NullPointerException. The same holds for runWhenReady.
 */
val GroupMapFragment?.pulses get() = this!!.animators

fun GroupMapFragment?.runWhenReady(callback: OnMapReadyCallback) = this!!.getMapAsync(callback)

val PulseAnimators.animator get() = fadeOut

/**
 * Calls countNearbyUsers on the tracker.
 */
fun NearbyUserTracker.stop() = countNearbyUsers()

package places

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import app.account.AccountRefresher
import app.account.RefreshRequest
import app.circles.ZoneInteractor
import app.circles.createZoneCoroutine
import app.share.model.SharedZoneModel
import com.google.android.gms.maps.internal.MapsRendererStandIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.zalmevex.android.activities.AlarmActivity
import net.zalmevex.android.feature.places.CreatePlaceActivity
import net.zalmevex.backend.api.dto.ZoneModelRequest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.widget.CompoundButton
import android.widget.TextView
import app.places2.PlacesFragment
import app.dialogs.ActionDialogFragment
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.feature.places.settings.PlaceSettingsActivity
import standin.obj
import org.junit.Assert.assertTrue
import standin.Request
import testing.BackendTest

/**
 * A circle's places at the backend: created, edited and deleted on the create-place screen, seen
 * by the other member, and entering and leaving a place reaching the circle's feed once each; the
 * places tab with the members inside each place, and a place deleted from it; a place's settings
 * screen: its map and who gets its alerts.
 */
@RunWith(RobolectricTestRunner::class)
class PlaceOnBackendTest : BackendTest() {

    @Before
    fun device() {
        // Installed before any screen builds a map, so the map tests below can take the newest
        // recorded map with maps.last().
        MapsRendererStandIn.install()
        // A device always has the battery's sticky broadcast (the screens' consistency report reads it).
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100))
    }

    /** Ann signed up with a circle that Bob is in too, synced to the device; returns the circle and Bob. */
    private fun circleWithBob(): Pair<String, String> {
        signUp("Ann")
        val circleId = createCircle("Family")
        val bob = addMember(circleId, "Bob")
        // As the circle's creation stores it, and the circle list opens it.
        val user = app.dataStore.currentUserNonNull
        user.addCircle(circleId)
        app.dataStore.storeModel(user)
        app.dataStore.activeGroupId = circleId
        AccountRefresher(app, RefreshRequest(true, arrayOf(), 1, false, false)).refreshAccount()
        return circleId to bob
    }

    /** A place of the circle saved through the app's zone interactor (stored on the device too). */
    private fun placeOf(circleId: String, title: String = "School", category: String = "School"): String {
        val zones = app.familonetDependencies.zoneInteractorLazy.value as ZoneInteractor
        // The map test below expects latitude 52.5 and radius 150, so 13.4 stands first as the
        // longitude.
        val request = ZoneModelRequest(listOf(circleId), title, "Street 1", 13.4, 52.5, 150, listOf(), "en", category, "#fe6436")
        // Only the created model's id is returned, and a null model fails the test right here.
        return call<SharedZoneModel?> { runBlocking { zones.createZoneCoroutine(zones, request, it) } }!!.id
    }

    /** The create-place screen, once its map has a camera. */
    private fun screen(placeId: String? = null): CreatePlaceActivity {
        val intent = Intent(app, CreatePlaceActivity::class.java)
        // Without PLACE-ID the screen creates a new place; with it, the edit test expects the
        // stored title to be loaded.
        if (placeId != null) intent.putExtra("PLACE-ID", placeId)
        val screen = Robolectric.buildActivity(CreatePlaceActivity::class.java, intent).setup().get()
        // Waiting for the camera position keeps the test from typing or saving before the map has
        // one.
        awaitMainLooper { screen.mapFragment.map?.cameraPosition != null }
        return screen
    }

    /** The places that [userId] gets from the backend's place list. */
    private fun placesSeenBy(userId: String): List<String> {
        // Finds the web token issued to userId and trades it for an auth token through
        // deep-link-session, so the zone list is fetched in that user's session.
        val webToken = backend.state.webTokens.entries.first { it.value == userId }.key
        val session = backend.state.answer(Request("POST", "v3", listOf("deep-link-session"), mapOf(), """{"token":"$webToken"}""", null)).json
        val token = session["auth_token"]!!.jsonPrimitive.content
        val list = backend.state.answer(Request("GET", "v3", listOf("zone"), mapOf(), "", token)).json
        // Only the titles are returned, in the order the backend lists them.
        return (list["models"] as kotlinx.serialization.json.JsonArray).map { (it as JsonObject)["title"]!!.jsonPrimitive.content }
    }

    @Test
    fun aPlaceCreatedOnTheScreenIsSavedAtTheBackendForTheWholeCircle() {
        val (circleId, bob) = circleWithBob()
        locate()
        val screen = screen()
        screen.titleInput.setText("School")
        screen.saveButton.performClick()
        // Saving finishes the screen, and waiting on isFinishing lets the save complete before the
        // backend state is read.
        awaitMainLooper { screen.isFinishing }

        // single() also proves that exactly one zone was stored.
        val zone = backend.state.zones.values.single()
        assertEquals("\"School\"", zone["title"].toString())
        assertEquals("[\"$circleId\"]", zone["circles"].toString())
        // Bob sees the place in his own session, so it belongs to the circle and not only to Ann.
        assertEquals(listOf("School"), placesSeenBy(bob))
    }

    @Test
    fun aPlaceEditedOnTheScreenIsChangedAndADeletedOneIsGoneAtTheBackend() {
        val (circleId, _) = circleWithBob()
        locate()
        val placeId = placeOf(circleId)
        val editing = screen(placeId)
        assertEquals("School", editing.titleInput.text.toString())
        editing.titleInput.setText("Kindergarten")
        editing.saveButton.performClick()
        awaitMainLooper { editing.isFinishing }
        assertEquals("\"Kindergarten\"", backend.state.zones.getValue(placeId)["title"].toString())

        val deleting = screen(placeId)
        // The delete item asks for confirmation, and only the positive button below sends the
        // delete.
        shadowOf(deleting).clickMenuItem(net.zalmevex.android.R.id.delete_place)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMainLooper { deleting.isFinishing }
        assertEquals(emptySet<String>(), backend.state.zones.keys)
    }

    /** Outside (900 m away), inside, outside again: one enter action and one leave action reach the circle's feed. */
    @Test
    fun enteringAndLeavingAPlaceReachTheCirclesFeedOnceEach() {
        val (circleId, _) = circleWithBob()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val placeId = placeOf(circleId)
        // Longitude 13.4001 and 10 m accuracy stay fixed, so only the latitude moves the device
        // relative to the place at 52.5, 13.4.
        fun fixAt(lat: Double) = locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = 13.4001
            accuracy = 10f
            time = System.currentTimeMillis()
        })
        // Keeps the feed events whose t field prints as 10 and returns their m objects, which
        // carry the zone id and the dir.
        fun actions() = backend.state.events[circleId].orEmpty().filter { it["t"].toString() == "10" }.map { it["m"] as JsonObject }

        // The fix at 52.5081 is about 0.0081 × 111 km ≈ 900 m north, well outside the 150 m
        // radius. The fix at 52.5001 is about 11 m north and 7 m east, inside.
        fixAt(52.5081)
        fixAt(52.5001)
        val action = await { actions().firstOrNull() }
        assertEquals(placeId, action["zone"]!!.jsonPrimitive.content)
        assertEquals("in", action["dir"]!!.jsonPrimitive.content)
        // Back about 900 m out, far past radius 150 plus the 30 m leaving band, so this fix counts
        // as leaving.
        fixAt(52.5081)
        // The entering is uploaded once: its queued action keeps its id on the wire ("_id"), so the backend's answer removes it from the queue.
        assertEquals(listOf("in", "out"), await { actions().takeIf { it.size >= 2 } }.map { it["dir"]!!.jsonPrimitive.content })
    }

    /** [list] laid out, so that its rows are bound. */
    private fun rows(list: RecyclerView): RecyclerView {
        // Laying out before the adapter has items would bind no rows.
        awaitMainLooper { (list.adapter?.itemCount ?: 0) > 0 }
        // A fixed 1080 by 1920 layout gives the list room to create and bind its visible children,
        // so getChildAt finds them.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun thePlacesTabListsThePlacesWithTheMembersInsideUnderThePremiumHeader() {
        val (circleId, bob) = circleWithBob()
        val now = System.currentTimeMillis()
        // Bob's tracking sits at the place's centre with 10 m accuracy and is shared with the
        // circle, which puts him inside the place.
        backend.state.trackings[bob] = obj("_id" to "t1", "creator" to bob, "type" to "location", "lat" to 52.5,
            "long" to 13.4, "accuracy" to 10, "created" to now, "measured" to now, "circles" to listOf(circleId)).toMutableMap()
        placeOf(circleId)
        // The sync runs after the tracking and the place exist, so the device holds both before
        // the tab opens.
        syncAccount(app.dataStore.currentUserNonNull.id)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = PlacesFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        val list = rows(tab.list)
        // A free user: the premium header first, then the place with Bob inside.
        assertEquals(listOf(0, 1), (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        val place = list.getChildAt(1)
        assertEquals("School", place.findViewById<TextView>(2131362750)!!.text.toString())
        assertEquals(1, place.findViewById<RecyclerView>(2131362749)!!.adapter!!.itemCount)
    }

    @Test
    fun aPlaceDeletedFromThePlacesTabLeavesTheOtherListed() {
        val (circleId, _) = circleWithBob()
        placeOf(circleId, "School")
        val park = placeOf(circleId, "Park")
        val screen = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        screen.viewPager.currentItem = 3
        val tab = screen.pagerAdapter!!.getPlacesFragment()
        // Each call lays the list out again through rows, so the titles reflect the list's latest
        // adapter after a reload.
        fun titles() = (0 until rows(tab.list).childCount).mapNotNull { tab.list.getChildAt(it).findViewById<TextView>(2131362750)?.text?.toString() }
        awaitMainLooper { titles().size == 2 }
        // The Park row is picked by its title, because the test does not rely on the order of the
        // rows.
        val row = (0 until tab.list.childCount).map { tab.list.getChildAt(it) }.first { it.findViewById<TextView>(2131362750)?.text.toString() == "Park" }
        row.findViewById<android.view.View>(2131362751)!!.performClick()
        // Idling runs the pending fragment transaction, so the overflow sheet can be found by its
        // tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = screen.supportFragmentManager.findFragmentByTag("BottomSheetPlaceOverflow") as ActionDialogFragment
        // The sheet's third action leads to a confirmation dialog, and its positive button deletes
        // Park.
        sheet.dialog!!.findViewById<android.view.View>(net.zalmevex.android.R.id.third_action_button)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The reload sets the list's adapter on the main thread: the tab lists the other place.
        awaitMainLooper { park !in backend.state.zones.keys && titles() == listOf("School") }
    }

    private fun settings(placeId: String) = Robolectric.buildActivity(PlaceSettingsActivity::class.java,
        Intent(app, PlaceSettingsActivity::class.java).putExtra("ID", placeId)).setup().get()

    @Test
    fun thePlaceSettingsMapShowsThePlaceAndItsRadius() {
        val (circleId, _) = circleWithBob()
        settings(placeOf(circleId))
        // The newest recorded map belongs to the settings screen opened just before.
        val map = MapsRendererStandIn.maps.last()
        awaitMainLooper { map.markers.isNotEmpty() }
        assertEquals(52.5, map.markers.single().position().latitude, 1e-9)
        // One circle with the 150 m radius the place was saved with.
        assertEquals(150.0, map.circles.single().radius, 1e-9)
    }

    @Test
    fun eachPlaceIsMarkedWithItsCategorysIconOnItsMap() {
        val (circleId, _) = circleWithBob()
        // Each category also serves as the title, so each pass creates a new place, and
        // maps.last() is that place's map.
        for ((category, icon) in listOf("Home" to "ic_place_home", "Work" to "ic_place_work")) {
            settings(placeOf(circleId, category, category))
            val map = MapsRendererStandIn.maps.last()
            awaitMainLooper { map.markers.isNotEmpty() }
            // The marker's bitmap: the notch in the place's colour with the category's icon drawn in.
            val drawn = shadowOf(map.markers.single().values["icon"] as android.graphics.Bitmap).description
            // The bitmap's description is the assertion message, so a failure shows what was
            // drawn.
            assertTrue(drawn, "drawable/$icon" in drawn)
        }
    }

    @Test
    fun theAlarmsMapShowsTheCirclesPlacesWithTheirMarkers() {
        val (circleId, _) = circleWithBob()
        placeOf(circleId, "Home", "Home")
        locate()
        // Background location is granted on top of locate(), before the alarm screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        Robolectric.buildActivity(AlarmActivity::class.java).setup()
        val map = MapsRendererStandIn.maps.last()
        awaitMainLooper { map.markers.isNotEmpty() }
        // any() is used because the alarm map may carry other markers besides the place's.
        assertTrue(map.markers.any { "drawable/ic_place_home" in shadowOf(it.values["icon"] as android.graphics.Bitmap).description })
        assertEquals(150.0, map.circles.single().radius, 1e-9)
    }

    @Test
    fun anAlertTickedInThePlaceSettingsIsSavedAtTheBackend() {
        val (circleId, bob) = circleWithBob()
        val placeId = placeOf(circleId)
        val screen = settings(placeId)
        val list = rows(screen.recyclerView)
        // Bob's row is found by his name, not by its position.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(net.zalmevex.android.R.id.name_text)?.text.toString() == "Bob" }
        val userId = app.dataStore.currentUserNonNull.id
        // Whether Bob's id appears in Ann's out settings at the backend.
        fun listed() = backend.state.settings.getValue(userId)["out"].toString().contains(bob)
        // The check compares against this starting value, so it holds whether the tick adds Bob or
        // removes him.
        val before = listed()
        row.findViewById<CompoundButton>(net.zalmevex.android.R.id.check_box_out)!!.performClick()
        awaitMainLooper { listed() != before }
    }
}

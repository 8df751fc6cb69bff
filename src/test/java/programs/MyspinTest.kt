/*
 * Runs MyspinActivity against MySpinServerSDK and the test backend. carScreen signs Ann up,
 * creates "Family" with Bob at a known location, syncs, and binds WebSocketService the way the
 * system would bind it. pick then selects an entry by name from whichever list the car screen is
 * showing, and bobOnTheMap waits until a marker appears. The SDK instance is shared across tests,
 * so disconnect clears the calls and listeners it recorded and removes any scheduler override.
 */
package programs

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.bosch.myspin.serversdk.MySpinServerSDK
import com.bosch.myspin.serversdk.maps.MySpinMapView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import net.zalmevex.android.R
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.data.Member
import net.zalmevex.android.myspin.MyspinActivity
import net.zalmevex.android.service.websocket.WebSocketService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.obj
import testing.BackendTest

/** The mySPIN car screens, on the head unit stand-in (MySpinServerSDK), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MyspinTest : BackendTest() {
    /**
     * The instance is shared, so whatever it records persists between tests until disconnect
     * clears it.
     */
    private val headUnit get() = MySpinServerSDK.sharedInstance()

    @After
    fun disconnect() {
        // Undoes the TestScheduler installed by the live-location test, so later tests use the
        // real computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(null)
        listOf(headUnit.phoneCalls, headUnit.navigations, headUnit.connectionStateListeners, headUnit.vehicleDataListeners).forEach { it.clear() }
    }

    private fun giveLocation(userId: String, circleId: String, lat: Double, lng: Double) {
        // now serves both to make the tracking _id unique and as the created and measured times.
        // Assigning to the map replaces the user's earlier location.
        val now = System.currentTimeMillis()
        backend.state.trackings[userId] = obj("_id" to "t$now", "creator" to userId, "type" to "location", "lat" to lat,
            "long" to lng, "accuracy" to 10, "created" to now, "measured" to now, "circles" to listOf(circleId)).toMutableMap()
    }

    /** Ann with Bob (at 52.5, 13.4) in "Family", connected to the car with GPS on. */
    private fun carScreen(): MyspinActivity {
        // Ann signs up first, so she is the account that syncs below.
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        giveLocation(addMember(circleId, "Bob"), circleId, 52.5, 13.4)
        syncAccount(annId)
        locate()
        // the live-location service, bound as the system does
        val service = Robolectric.setupService(WebSocketService::class.java)
        // Tells Robolectric to hand out this service's binder whenever the app binds to
        // WebSocketService.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WebSocketService::class.java), service.onBind(null))
        return Robolectric.buildActivity(MyspinActivity::class.java).setup().get()
    }

    private fun pick(activity: MyspinActivity, name: String) {
        // Waits for a list that has items; the same ListView is used for circles and for members.
        val list = await { activity.findViewById<ListView>(android.R.id.list)?.takeIf { (it.adapter?.count ?: 0) > 0 } }
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it).let { item ->
            if (item is CircleModel) item.title else (item as Member).userModel.name } }
        // Clicks by position, passing a null view and id 0.
        list.performItemClick(null, names.indexOf(name), 0)
    }

    private fun bobOnTheMap(activity: MyspinActivity): MySpinMapView {
        pick(activity, "Bob")
        val map = await { activity.findViewById<MySpinMapView>(R.id.myspin_map) }
        // A map is not enough; the test waits until a marker has been placed on it.
        await { map.map.markers.firstOrNull() }
        return map
    }

    @Test
    fun theCarScreenWithNoAccountSaysSo() {
        // No signUp has run, so there is no account and the hint should be shown.
        val hint = Robolectric.buildActivity(MyspinActivity::class.java).setup().get().findViewById<TextView>(R.id.myspin_noaccount)!!
        // Pairing the two values checks both visibility and text in a single assertion.
        assertEquals(View.VISIBLE to app.getString(R.string.myspin_noaccount), hint.visibility to hint.text.toString())
    }

    @Test
    fun pickingACircleShowsItsMembers() {
        val activity = carScreen()
        // After carScreen, the active group is Family.
        val familyId = app.appComponent.dataStore().activeGroupId
        createCircle("Work")
        // Makes Work active; this relies on the circles map keeping insertion order, so that the
        // last key is the circle just created.
        app.appComponent.dataStore().activeGroupId = backend.state.circles.keys.last()
        // Tapping the group name opens the list of circles.
        activity.findViewById<View>(R.id.myspin_group_name)!!.performClick()
        pick(activity, "Family")
        assertEquals(familyId, app.appComponent.dataStore().activeGroupId)
        // The title follows the change only after main-thread work runs, so the test waits for it.
        awaitMainLooper { activity.findViewById<TextView>(R.id.myspin_group_name)?.text?.toString() == "Family" }
    }

    @Test
    fun pickingAMemberShowsThemOnTheCarsMap() {
        val marker = bobOnTheMap(carScreen()).map.markers.single()
        assertEquals(Triple("Bob", 52.5, 13.4), Triple(marker.title, marker.position.latitude, marker.position.longitude))
    }

    @Test
    fun theCarsMapFollowsTheMembersLiveLocation() {
        val time = TestScheduler()
        // Every computation-scheduler task now runs on virtual time, so periodic work fires only
        // when time is advanced.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        val activity = carScreen()
        val marker = bobOnTheMap(activity).map.markers.single()
        // Bob was the last user created, so he is the last key.
        val bobId = backend.state.users.keys.last()
        giveLocation(bobId, app.appComponent.dataStore().activeGroupId, 48.1, 11.5)
        // Syncs as the signed-in user, Ann, which pulls Bob's new position.
        syncAccount(app.appComponent.dataStore().userId)
        // Moving virtual time 10 seconds ahead lets any refresh scheduled on the computation
        // scheduler within that span run immediately.
        time.advanceTimeBy(10, TimeUnit.SECONDS)
        // The marker captured before the move is the one checked, so the map moves the existing
        // marker rather than adding a new one.
        awaitMainLooper { marker.position.latitude == 48.1 }
        // the sync also refreshes the member's details
        assertEquals("Bob", activity.findViewById<TextView>(R.id.myspin_map_member_name)!!.text.toString())
    }

    @Test
    fun theCarCallsOrNavigatesToTheMember() {
        val activity = carScreen()
        bobOnTheMap(activity)
        activity.findViewById<View>(R.id.myspin_fab_call)!!.performClick()
        // Each recorded call is a list, and its first element is the name passed to the head unit.
        assertEquals("Bob", headUnit.phoneCalls.single()[0])
        shadowOf(Looper.getMainLooper()).idle() // ButterKnife takes the next click after the main looper's turn
        activity.findViewById<View>(R.id.myspin_fab_navigate)!!.performClick()
        // Navigation is sent with Bob's coordinates, 52.5 and 13.4.
        assertEquals(52.5 to 13.4, headUnit.navigations.single().let { it.latitude to it.longitude })
    }
}

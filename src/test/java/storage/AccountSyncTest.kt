package storage

import app.circle.db.AppDatabase
import app.circle.db.QueryWrapper
import app.circle.model.StringJsonListAdapter
import app.circle.model.ZoneRepository
import app.circles.ZoneInteractor
import app.circles.createZoneCoroutine
import com.squareup.sqldelight.android.AndroidSqliteDriver
import java.util.Base64
import kotlinx.coroutines.runBlocking
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.backend.api.dto.ZoneModelRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sql.DatabaseDriver
import standin.obj
import testing.BackendTest

/**
 * The account sync (the account refresh the app runs on start and on pushes) against the backend
 * stand-in: the circles, members, their device state and places it fetches are stored on the device (with the
 * queued zone actions), kept over a restart and wiped by the log-out.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSyncTest : BackendTest() {

    /** The place database opened anew on the app's file, as after a restart. */
    private fun reopened() = QueryWrapper(DatabaseDriver(AndroidSqliteDriver(AppDatabase.Schema, app, "Familonet.db")), StringJsonListAdapter(), StringJsonListAdapter())
    private fun reopenedPlaces() = ZoneRepository(reopened())
    private fun queuedZoneActions() = reopened().zoneActionQueueQueries.zoneActionQueue().map { it.id }

    @Test
    fun aMembersDeviceAlertsAreKeptOverARestart() {
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        backend.state.consistencies[bobId] = obj("_id" to "c1", "circles" to listOf(circleId), "creator" to bobId, "os" to "android",
            "vendor_battery_optimization_alert" to true, "approximate_location_permission_alert" to true,
            "created" to System.currentTimeMillis()).toMutableMap()

        syncAccount(userId)

        val restarted = DataStore(app)
        val bobsState = restarted.getModel(restarted.loadSetting("${bobId}_consistency"), ConsistencyModel::class.java)
        assertEquals(true, bobsState.vendorBatteryOptimizationAlert)
        assertEquals(true, bobsState.approximateLocationPermissionAlert)
    }

    @Test
    fun circlesMembersPlacesAndQueuedZoneActionsAreSyncedKeptOverARestartAndGoneAfterLogout() {
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        // Bob's phone reported its state (battery, OS) to the backend.
        backend.state.consistencies[bobId] = obj("_id" to "c1", "circles" to listOf(circleId), "creator" to bobId,
            "battery" to 0.42, "os" to "android", "created" to System.currentTimeMillis()).toMutableMap()
        val zones = app.familonetDependencies.zoneInteractorLazy.value as ZoneInteractor
        runBlocking {
            zones.createZoneCoroutine(zones, ZoneModelRequest(listOf(circleId), "Home", "Street 1", 13.4, 52.5, 150, listOf(), "en", "home", "#fe6436")) {}
        }
        // A new install signed in to the same account: nothing of it is on the device yet.
        app.dataStore.clear()
        app.familonetDependencies.zoneRepository().deleteCircles(listOf(circleId))

        syncAccount(userId)
        // A zone action queued while offline, as the geofence processor queues it.
        reopened().zoneActionQueueQueries.driver.execute(null, "INSERT OR REPLACE INTO zoneActionQueue\nVALUES (?, ?)", 2) {
            bindString(1, "a1"); bindString(2, "{}") }

        val restarted = DataStore(app)
        assertEquals(userId, restarted.currentUser.id)
        assertEquals(listOf(circleId), restarted.circleList.map { it.id })
        assertEquals(setOf(userId, bobId), restarted.getUsers(circleId).map { it.id }.toSet())
        assertEquals(0.42, restarted.getModel(restarted.loadSetting("${bobId}_consistency"), ConsistencyModel::class.java).battery, 0.0)
        assertEquals(listOf("Home"), reopenedPlaces().getZonesForCircle(circleId).map { it.title })
        assertEquals(listOf("a1"), queuedZoneActions())

        app.logout("test", true)

        val afterLogout = DataStore(app)
        assertFalse(app.familonet.hasAccount())
        assertTrue(afterLogout.circleList.isEmpty())
        assertTrue(afterLogout.allUsers.isEmpty())
        assertTrue(reopenedPlaces().getZones().isEmpty())
        assertTrue(queuedZoneActions().isEmpty())
    }

    @Test
    fun aSessionTokenWithoutTheCirclesClaimKeepsTheCircles() {
        signUp("Ann")
        val circleId = createCircle("Family")
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val payload = encoder.encodeToString(obj("user" to app.dataStore.userId, "exp" to System.currentTimeMillis() / 1000 + 3600).toString().toByteArray())

        app.familonet.saveAuthToken(encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + ".$payload.c2ln")

        assertEquals(listOf(circleId), app.dataStore.circleList.map { it.id })
    }
}

/*
 * Checks DataStore's persistence on Robolectric. What one instance stores is read back by a fresh
 * instance, as after a restart, and clear() empties it for later instances. An event's read state
 * follows the last event marked read, by index. Before each test an account holding user id u1 is
 * added, and the helpers build models with fixed values around the ids given.
 */
package storage

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.location.Location
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.QueuedTrackingModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataStoreTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Each circle given is mapped to "anytime" and is also listed among the user's circles.
     */
    private fun user(id: String, vararg circles: String) =
        UserModel(id, null, null, "User $id", null, null, false, 1, false, null, mapOf(*circles.map { it to "anytime" }.toTypedArray()), arrayOf(*circles), true, null)

    /**
     * Builds the event through decode from JSON keys: id, circle, publisher, type 7, model type
     * and the index that the read-state test varies.
     */
    private fun event(id: String, circle: String, publisher: String, index: Int, modelType: String = "message") =
        EventModel().apply { decode(JSONObject(mapOf("_id" to id, "c" to circle, "p" to publisher, "t" to 7, "mt" to modelType, "i" to index))) }

    @Before
    fun signIn() {
        // Before each test, signs in as u1: an account of the app's type whose userid is u1, with
        // no password.
        AccountManager.get(app).addAccountExplicitly(Account("me", app.packageName), null, Bundle().apply { putString("userid", "u1") })
    }

    @Test
    fun circlesMembersTrackingsAndSettingsSurviveARestartAndAreGoneAfterClear() {
        val store = DataStore(app)
        store.storeModel(user("u1", "c1"))
        store.storeModel(user("u2", "c1"))
        store.storeModel(CircleModel("c1", "Family", null, "u1", false, false))
        store.queueTrackingForUpload(QueuedTrackingModel.heartbeat(user("u1", "c1"), Location("gps").apply { latitude = 52.5; longitude = 13.4 }))
        store.saveSetting("last_state_id", "s1")
        store.activeGroupId = "c1"

        // A second instance on the same context sees only what the first persisted, standing in
        // for a restart.
        val restarted = DataStore(app)
        assertEquals(listOf("c1"), restarted.circleList.map { it.id })
        assertEquals(setOf("u1", "u2"), restarted.getUsers("c1").map { it.id }.toSet())
        assertEquals(1, restarted.trackingQueue.size)
        assertEquals("s1", restarted.loadSetting("last_state_id"))
        assertEquals("c1", restarted.activeGroup.id)

        restarted.clear()
        val cleared = DataStore(app)
        assertTrue(cleared.circleList.isEmpty())
        assertTrue(cleared.allUsers.isEmpty())
        assertTrue(cleared.trackingQueue.isEmpty())
        assertEquals(null, cleared.loadSetting("last_state_id"))
    }

    @Test
    fun anEventIsReadUpToTheLastOneMarkedAndReadStateOnlyMovesForward() {
        val store = DataStore(app)
        store.storeModel(event("e1", "c1", "u2", 1))
        store.storeModel(event("e2", "c1", "u2", 2))
        // Marks c1 read up to e2; e3 arrives afterwards, so it is the only unread event.
        store.setEventsRead(arrayOf("c1"))
        store.storeModel(event("e3", "c1", "u2", 3))

        fun readState() = store.getEventsForNotificationcenter(10, arrayOf(EventModel.Type.MESSAGE_CREATED), "c1", "u1")
            .associate { it.id to it.isRead }
        assertEquals(mapOf("e3" to false, "e2" to true, "e1" to true), readState())

        // An older event marked later leaves the read state where it was.
        store.deleteModel(store.getModel("e3", EventModel::class.java)!!)
        // e0 has index 0, below e2's 2, so marking c1 read now must leave the mark at e2, and the
        // re-added e3 with index 3 stays unread.
        store.storeModel(event("e0", "c1", "u2", 0))
        store.setEventsRead(arrayOf("c1"))
        store.storeModel(event("e3", "c1", "u2", 3))
        assertEquals(false, readState()["e3"])
    }
}

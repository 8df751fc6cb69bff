/*
 * Checks the place database in the app's Familonet.db file. Zones and shared images saved through
 * ZoneRepository are read back by a freshly opened connection. A sync replaces a circle's zones,
 * and deleting a circle removes its zones and images. Queued zone actions are deleted by id. Each
 * open() call is a new driver on the same file, standing in for a restart.
 */
package storage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.circle.db.AppDatabase
import app.circle.db.QueryWrapper
import app.circle.model.CircleTransaction
import app.circle.model.StringJsonListAdapter
import app.circle.model.ZoneActionQueue
import app.circle.model.ZoneRepository
import app.share.model.SharedImageModel
import app.share.model.SharedZoneModel
import com.squareup.sqldelight.android.AndroidSqliteDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sql.DatabaseDriver

@RunWith(RobolectricTestRunner::class)
class ZoneStoreTest {

    private fun open(): QueryWrapper {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val driver = DatabaseDriver(AndroidSqliteDriver(AppDatabase.Schema, app, "Familonet.db"))
        driver.execute(null, "PRAGMA foreign_keys=ON", null)
        return QueryWrapper(driver, StringJsonListAdapter(), StringJsonListAdapter())
    }

    private fun zone(id: String, vararg circles: String) =
        SharedZoneModel(id, "Home $id", "Street 1", 52.5, 13.4, 150, listOf("wifi"), listOf("home"), "de", "Place", "#fe6436", circles.toList())

    @Test
    fun zonesSurviveReopenAndAreReplacedOnSync() {
        val db = open()
        val repository = ZoneRepository(db)
        repository.saveZone(zone("z1", "c1"))
        repository.saveZone(zone("z2", "c1", "c2"))

        val reopened = ZoneRepository(open())
        assertEquals(listOf("z1", "z2"), reopened.getZonesForCircle("c1").map { it.id }.sorted())
        // The read zone's circles are sorted before the comparison, so their stored order is not
        // relied on.
        assertEquals(zone("z2", "c1", "c2"), reopened.getZone("z2")!!.copy(circles = reopened.getZone("z2")!!.circles.sortedBy { it.toString() }))

        // replaceAll runs inside a transaction for circle c1, and z3 takes the place of z1 and z2.
        // z2 goes too even though it is also in c2, since getZones returns only z3.
        db.transaction { repository.replaceAll(this, listOf(zone("z3", "c1")), listOf("c1")) }
        assertEquals(listOf("z3"), repository.getZones().map { it.id })

        repository.deleteCircles(listOf("c1"))
        assertEquals(emptyList<SharedZoneModel>(), repository.getZones())
    }

    @Test
    fun sharedImagesAreStoredWithTheirCirclesAndGoWithADeletedCircle() {
        val db = open()
        val repository = ZoneRepository(db)
        val image = SharedImageModel("i1", "u1", "data", 10, 20, null, listOf("c1", "c2"))
        // CircleTransaction is applied inside a database transaction, storing the image together
        // with both of its circles.
        db.transaction { CircleTransaction(listOf(image), repository).invoke(this) }
        assertEquals(listOf(image), ZoneRepository(open()).getCircles("c2").map { it.copy(circles = it.circles.sortedBy { c -> c.toString() }) })

        // Deleting c1 alone also removes the image from c2's list, since the image belonged to c1.
        repository.deleteCircles(listOf("c1"))
        assertEquals(emptyList<SharedImageModel>(), repository.getCircles("c2"))
    }

    @Test
    fun queuedZoneActionsAreDeletedById() {
        val db = open()
        listOf(ZoneActionQueue("a1", "{}"), ZoneActionQueue("a2", "{}")).forEach { entry ->
            db.zoneActionQueueQueries.driver.execute(null, "INSERT OR REPLACE INTO zoneActionQueue\nVALUES (?, ?)", 2) {
                bindString(1, entry.id)
                bindString(2, entry.json)
            }
        }
        assertEquals(listOf("a1", "a2"), open().zoneActionQueueQueries.zoneActionQueue().map { it.id })
        db.zoneActionQueueQueries.deleteByIds(listOf("a1"))
        assertEquals(listOf("a2"), db.zoneActionQueueQueries.zoneActionQueue().map { it.id })
    }
}

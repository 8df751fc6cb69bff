/*
 * Tests that ZoneCreationFlow shows its prompt for a circle with no saved places and skips it for
 * a circle with places, and that both paths store a reminder one day after a fixed clock. Each
 * test gets a fresh flow from flow(), backed by a ZoneRepository over an on-device SQLite
 * database. It then reads the reminder back from the "ZoneCreationPrompt" shared preferences under
 * the circle id plus "_reminder", where -1 means nothing is stored. The dialog is driven by clicks
 * on its buttons.
 */
package zone

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.circle.db.AppDatabase
import app.circle.db.QueryWrapper
import app.circle.model.StringJsonListAdapter
import app.circle.model.ZoneRepository
import app.share.model.SharedZoneModel
import com.squareup.sqldelight.android.AndroidSqliteDriver
import java.util.concurrent.TimeUnit
import net.zalmevex.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.Clock
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import sql.DatabaseDriver
import zoneprompt.ZoneCreationFlow

/** GroupActivity's zone-creation prompt: when it shows, and when its circle's reminder is due. */
@RunWith(RobolectricTestRunner::class)
class ZonePromptTest {
    private val now = 1_700_000_000_000L
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun flow(): Pair<ZoneCreationFlow, ZoneRepository> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val driver = DatabaseDriver(AndroidSqliteDriver(AppDatabase.Schema, app, "Familonet.db"))
        val zones = ZoneRepository(QueryWrapper(driver, StringJsonListAdapter(), StringJsonListAdapter()))
        val flow = ZoneCreationFlow(11, false)
        flow.zoneRepository = core.ZoneRepository(null, zones)
        // Fixing the clock makes the stored reminder deterministic: with now at 1_700_000_000_000,
        // a one-day reminder is 1_700_086_400_000.
        flow.timeSource = Clock.fixed(Instant.ofEpochMilli(now), ZoneOffset.UTC)
        return flow to zones
    }

    private fun reminder(groupId: String) =
        activity.getSharedPreferences("ZoneCreationPrompt", 0).getLong(groupId + "_reminder", -1L)

    @Test
    fun aCircleWithoutPlacesIsPromptedAndRemindedADayAfterTheCancel() {
        val (flow, _) = flow()
        flow.showPrompt(activity, "c1")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The -1 default shows that only showing the prompt writes no reminder key.
        assertEquals(-1L, reminder("c1"))

        // A blank name is refused and the prompt stays.
        dialog.findViewById<View>(R.id.create_place_reminder_create)!!.performClick()
        assertNotNull(dialog.findViewById<EditText>(R.id.create_place_reminder_name)!!.error)
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.create_place_reminder_cancel)!!.performClick()
        // Idling the main looper lets the work posted by the cancel click run before the dialog
        // state and the preferences are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(now + TimeUnit.DAYS.toMillis(1), reminder("c1"))
    }

    @Test
    fun aCircleWithPlacesGetsNoPromptOnlyItsReminderTime() {
        val (flow, zones) = flow()
        // A place listing "c2" is saved first, which makes "c2" the circle that already has
        // places.
        zones.saveZone(SharedZoneModel("z1", "Home", "Street 1", 52.5, 13.4, 150, listOf(), listOf(), "de", "Place", "#fe6436", listOf("c2")))
        flow.showPrompt(activity, "c2")
        // Null means no dialog was shown during this test, yet the reminder is still written
        // below.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(now + TimeUnit.DAYS.toMillis(1), reminder("c2"))
    }
}

/*
 * Checks the place limit by filling a SQLDelight-backed zone repository, which a small test
 * application hands out under a service name, and then calling the alert launcher's create-place
 * entry point. Each test builds a launcher over an account, a stored user with the places upsell,
 * and the active circle c1. With 99 places in c1 the create screen opens. With 100, the limit
 * dialog shows instead.
 */
package places

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.circle.db.AppDatabase
import app.circle.db.QueryWrapper
import app.circle.model.StringJsonListAdapter
import app.circle.model.ZoneRepository
import app.di.EventRepository
import app.feature.AlertLauncher
import app.share.model.SharedZoneModel
import com.squareup.sqldelight.android.AndroidSqliteDriver
import net.zalmevex.android.feature.places.CreatePlaceActivity
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.model.data.UpsellProductType
import net.zalmevex.android.persistance.DataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import sql.DatabaseDriver

/** The application's zone database service, as the app serves it by name (the rest of the app's start is not needed here). */
class PlaceDatabaseApp : Application() {
    /**
     * The repository is built on first lookup, and by lazy keeps that one instance for every later
     * lookup in this application.
     */
    private val zones by lazy {
        ZoneRepository(QueryWrapper(DatabaseDriver(AndroidSqliteDriver(AppDatabase.Schema, this, "Familonet.db")), StringJsonListAdapter(), StringJsonListAdapter()))
    }

    /**
     * Any other name falls through to the platform, so ordinary service lookups still work under
     * this application.
     */
    override fun getSystemService(name: String): Any? =
        if (name == "system-service-data-base") zones else super.getSystemService(name)
}

/**
 * The place limit that AlertLauncher.startCreatePlace keeps in force: a user with the places
 * upsell may have 100 places in the active circle; at 100 a dialog says so instead of the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlaceDatabaseApp::class)
class PlaceLimitTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun launcherWithPlaces(count: Int): AlertLauncher {
        // The account's userid data names u1, the same id as the user stored just below.
        AccountManager.get(app).addAccountExplicitly(Account("me", app.packageName), null, Bundle().apply { putString("userid", "u1") })
        val store = DataStore(app)
        // Of these arguments, the test relies on the id u1, the circle c1 in both the map and the
        // array, and the places upsell type.
        store.storeModel(UserModel("u1", null, null, "Me", null, null, false, 1, false, null, mapOf("c1" to "anytime"), arrayOf("c1"), true, null, null, UpsellProductType.UPSELL_TYPE_PLACES))
        store.activeGroupId = "c1"
        val zones = app.getSystemService("system-service-data-base") as ZoneRepository
        // For count 100 this saves z1 through z100, all in circle c1.
        for (i in 1..count) {
            zones.saveZone(SharedZoneModel("z$i", "Place $i", null, 52.5, 13.4, 150, listOf(), listOf(), "de", "Place", "#fe6436", listOf("c1")))
        }
        // Another circle's place does not count.
        zones.saveZone(SharedZoneModel("other", "Elsewhere", null, 48.1, 11.6, 150, listOf(), listOf(), "de", "Place", "#fe6436", listOf("c2")))
        return AlertLauncher(app, store, null, EventRepository(app, store, null, null), null, null)
    }

    @Test
    fun belowTheLimitTheCreateScreenOpensWithTheSearch() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        launcherWithPlaces(99).startCreatePlace(activity, "Schule", false)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CreatePlaceActivity::class.java.name, started.component!!.className)
        // The name handed to startCreatePlace arrives as the NAME extra.
        assertEquals("Schule", started.getStringExtra("NAME"))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun atTheLimitADialogTellsTheLimitAndNoScreenOpens() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // One place more than the 99 in the test above flips the outcome, so the limit is reached
        // at exactly 100.
        launcherWithPlaces(100).startCreatePlace(activity, "Schule", false)
        assertNull(shadowOf(activity).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The expected text is places_limit_reached formatted with 100, read from the dialog's
        // standard message view.
        assertEquals(app.getString(net.zalmevex.android.R.string.places_limit_reached, 100), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}

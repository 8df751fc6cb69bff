package circles

import android.Manifest
import android.app.AlertDialog
import android.view.View
import com.google.android.gms.maps.internal.MapsRendererStandIn
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.android.ui.widget.TrackingModeSwitch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.str
import testing.BackendTest

/** My tracking mode in a circle, changed on the list page's switch: with the location permission held, the first change asks in the tracking-mode dialog, and the chosen mode reaches the backend. */
@RunWith(RobolectricTestRunner::class)
class TrackingModeTest : BackendTest() {

    private lateinit var annId: String
    private lateinit var circleId: String

    /** Premium Ann's circle screen on its list page, [beforeOpening] done on the device first: its tracking-mode switch. */
    private fun annsSwitch(beforeOpening: () -> Unit = {}): TrackingModeSwitch {
        annId = signUp("Ann")
        circleId = createCircle("Family")
        // Changing the mode is for premium users.
        backend.state.users.getValue(annId)["premium"] = JsonPrimitive(true)
        syncAccount(annId)
        locate()
        beforeOpening()
        MapsRendererStandIn.install()
        val screen = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        screen.viewPager.currentItem = 1
        awaitMainLooper { true }
        return screen.pagerAdapter!!.getListFragment().trackingSwitch
    }

    private fun savedMode() = (backend.state.users.getValue(annId)["tracking"] as JsonObject).str(circleId)

    @Test
    fun theModeChosenInTheCircleIsSavedForTheUser() {
        annsSwitch().findViewById<View>(R.id.tracking_mode_switch_places)!!.performClick()
        val dialog = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        dialog.findViewById<View>(R.id.btn_track_places)!!.performClick()

        awaitMainLooper { savedMode() == "places" }
    }

    /** A later change on the switch (the dialog shown before) is saved by the switch; its progress bar goes once the backend has the mode. */
    @Test
    fun aLaterChangeOnTheSwitchEndsItsProgressOnceTheBackendHasTheMode() {
        // with the location allowed all the time, the screen sends no mode of its own as it opens
        val switch = annsSwitch {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            FamilonetPreferences.setShowedTrackingModeDialogForTheFirstTimeForGroup(app, circleId)
        }
        switch.findViewById<View>(R.id.tracking_mode_switch_places)!!.performClick()
        awaitMainLooper { savedMode() == "places" }
        awaitFrames { if (switch.progressBar.visibility == View.INVISIBLE) true else null }
    }

    /** Without the location allowed all the time, a stored "places" mode is shown and saved as "anytime" as the screen opens. */
    @Test
    fun withoutTheLocationAllTheTimeAPlacesModeOpensAsAnytime() {
        val switch = annsSwitch {
            FamilonetPreferences.setShowedTrackingModeDialogForTheFirstTimeForGroup(app, circleId)
            backend.state.users.getValue(annId)["tracking"] = JsonObject(mapOf(circleId to JsonPrimitive("places")))
            syncAccount(annId)
        }
        awaitMainLooper { savedMode() == "anytime" }
        assertEquals(UserModel.TrackingMode.ANYTIME, switch.currentMode)
    }
}

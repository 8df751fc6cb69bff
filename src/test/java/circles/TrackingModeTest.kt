package circles

import android.app.AlertDialog
import android.view.View
import com.google.android.gms.maps.internal.MapsRendererStandIn
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.str
import testing.BackendTest

/** My tracking mode in a circle, changed on the list page's switch: with the location permission held, the first change asks in the tracking-mode dialog, and the chosen mode reaches the backend. */
@RunWith(RobolectricTestRunner::class)
class TrackingModeTest : BackendTest() {

    @Test
    fun theModeChosenInTheCircleIsSavedForTheUser() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        // Changing the mode is for premium users.
        backend.state.users.getValue(annId)["premium"] = JsonPrimitive(true)
        syncAccount(annId)
        locate()
        MapsRendererStandIn.install()
        val screen = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        screen.viewPager.currentItem = 1
        awaitMainLooper { true }

        screen.pagerAdapter!!.getListFragment().trackingSwitch.findViewById<View>(R.id.tracking_mode_switch_places)!!.performClick()
        val dialog = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        dialog.findViewById<View>(R.id.btn_track_places)!!.performClick()

        awaitMainLooper { (backend.state.users.getValue(annId)["tracking"] as JsonObject).str(circleId) == "places" }
    }
}

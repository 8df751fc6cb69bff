package onboarding

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import app.feature2.AskPermissionClicked
import app.feature2.FindMeFragment
import app.feature2.GrantPermissionClicked
import app.feature2.ShowAllowLocationScreen
import com.google.android.gms.maps.internal.MapsRendererStandIn
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.feature.about.WebActivity
import net.zalmevex.android.feature.permissions.LocationPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import permissions.CriticalPermissionsFragment
import testing.BackendTest

/**
 * The location permission screen, as the main screen opens it at the onboarding's end: without a
 * location permission its "find me" pages ask for it (and link the privacy policy), and once the
 * answer is in and the device's state is on the backend it closes (granted only with the location
 * allowed all the time). With the location in use already it lists what is still missing.
 */
@RunWith(RobolectricTestRunner::class)
class LocationPermissionTest : BackendTest() {

    /** The find-me button pulses: frames wait for the clock, one a step. */
    @Before
    fun oneFrameAStep() = pauseFrames()

    @Test
    fun findMeAsksForTheLocationAndClosesOnceTheAnswerIsIn() {
        val userId = signUp("Ann")
        createCircle()
        MapsRendererStandIn.install()
        // as the onboarding's last screen opens the main screen
        val main = Robolectric.buildActivity(GroupActivity::class.java, Intent(app, GroupActivity::class.java)
            .putExtra("from_splash_screen", true).putExtra("extra-force-location-permission-overlay", false)).setup().get()
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(3433, asked.requestCode)
        val screen = Robolectric.buildActivity(LocationPermissionActivity::class.java, asked.intent).setup()
        val findMe = awaitFrames { screen.get().supportFragmentManager.fragments.singleOrNull() as? FindMeFragment }
        awaitFrames { findMe.view?.isAttachedToWindow?.takeIf { it } }
        findMe.viewModel.onEvent(ShowAllowLocationScreen)
        // The allow page slides in (its frames); the page's collector of events runs by then.
        repeat(20) { awaitFrames<Boolean> { true } }
        // its privacy link (the main screen here, not paused as on a device, may open more screens)
        findMe.viewModel.onEvent(GrantPermissionClicked)
        awaitFrames { shadowOf(screen.get()).nextStartedActivity?.takeIf { it.component!!.className == WebActivity::class.java.name } }
        findMe.viewModel.onEvent(AskPermissionClicked.INSTANCE)
        val request = awaitFrames { shadowOf(screen.get()).lastRequestedPermission }
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        backend.state.consistencies.clear()
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0, 0))
        awaitFrames { screen.get().isFinishing.takeIf { it } }
        assertTrue(backend.state.consistencies.containsKey(userId))
        // the location in use only: not granted (that is the location allowed all the time)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.get()).resultCode)
        screen.pause().stop()
    }

    @Test
    fun withTheLocationInUseItListsWhatIsStillMissing() {
        signUp("Ann")
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val screen = Robolectric.buildActivity(LocationPermissionActivity::class.java).setup()
        awaitFrames { screen.get().supportFragmentManager.fragments.singleOrNull() as? CriticalPermissionsFragment }
        screen.pause().stop()
    }
}

package background

import android.content.Intent
import net.zalmevex.android.service.CheckinService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.BackendTest

/** The check-in from a notification's action (CheckinService): the device's fix reaches the active circle's feed as a check-in. */
@RunWith(RobolectricTestRunner::class)
class CheckinServiceTest : BackendTest() {

    @Test
    fun theCheckinServiceSendsTheFixToTheActiveCircle() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        locate(52.52, 13.40)

        Robolectric.buildService(CheckinService::class.java, Intent(app, CheckinService::class.java)).create().startCommand(0, 1)
        // The check-in asks the device for a fresh fix.
        giveFreshFix(52.52, 13.40)

        awaitMainLooper {
            backend.state.events[circleId].orEmpty().any { it["t"].toString() == "8" && it["p"].toString().contains(annId) }
        }
    }
}

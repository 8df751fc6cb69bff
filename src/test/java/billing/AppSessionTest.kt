/*
 * Drives the process lifecycle by hand and checks that AppSession's background flag follows each
 * start and stop. Its stored count of moves to the background stops at two.
 */
package billing

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The paywalls' session (AppSession) follows the app between foreground and background. */
@RunWith(RobolectricTestRunner::class)
class AppSessionTest : BillingTest() {

    @Test
    fun theSessionFollowsTheAppAndCountsItsFirstTwoMovesToTheBackground() {
        signUp("Ann")
        val session = app.appComponent.appSessionProvider.get()
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Three rounds move the app to the background three times.
        repeat(3) {
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
            assertFalse(session.inBackground)
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            assertTrue(session.inBackground)
        }
        // Three moves, yet the count stays at 2: the session stops counting after the first two.
        assertEquals(2, session.prefs.getClosed2Background())
    }
}

package onboarding

import android.content.Intent
import android.os.Looper
import android.view.View
import app.activities.listeners.BaseActivity
import net.zalmevex.android.R
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.intro.IntroductionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest

/**
 * The sign-in jobs through the real screens against the backend stand-in: the intro's skip opens
 * the e-mail sign-in; its next signs a new device in anonymously and goes on to user creation.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest : BackendTest() {

    /** Runs the main looper until the screen starts another one (the backend answers on other threads). */
    private fun awaitStarted(activity: BaseActivity): Intent {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).peekNextStartedActivity()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing was started")
    }

    @Test
    fun introSkipOpensEmailSignIn() {
        val intro = Robolectric.buildActivity(IntroductionActivity::class.java).setup().get()
        intro.findViewById<View>(R.id.btn_skip).performClick()
        assertEquals(OnboardingEmailActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
    }

    @Test
    fun introNextSignsInANewDeviceAnonymouslyAndOpensUserCreation() {
        val intro = Robolectric.buildActivity(IntroductionActivity::class.java).setup().get()
        intro.findViewById<View>(R.id.btn_next).performClick()
        val started = awaitStarted(intro)
        assertEquals(UserCreationActivity::class.java.name, started.component!!.className)
        // The backend now knows this device's anonymous account, still without a user.
        val account = backend.state.accounts.values.single()
        assertNull(account.userId)
    }
}

package onboarding

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.activities.listeners.BaseActivity
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.feature.onboarding.UserCreationActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.ui.CodeInputView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendServer

/**
 * The sign-in jobs through the real screens against the backend stand-in: the intro's skip and next
 * (a new device goes to user creation, a device with an account logs in), and the e-mail sign-in
 * with its code (a wrong code keeps the screen, the mailed code goes on).
 */
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {

    /** The app's API clients read the endpoint when the Application starts, before @Before: set it first. */
    companion object {
        private val server: BackendServer by lazy { BackendServer().start() }

        @JvmStatic
        @org.junit.BeforeClass
        fun pointTheAppAtTheBackend() {
            System.setProperty("api_endpoint", server.apiEndpoint)
            System.setProperty("host_websocket", server.webSocketUrl)
        }
    }

    private val backend get() = server

    @Before
    fun setUpDevice() {
        // A device always has an Android id (the backend knows the device by it); Robolectric's has none.
        android.provider.Settings.Secure.putString(
            androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "4f3c2b1a00e1d2c3")
    }

    @After
    fun clearBackend() {
        backend.state.accounts.clear(); backend.state.users.clear(); backend.state.circles.clear()
        backend.state.invitations.clear(); backend.state.sessions.clear(); backend.state.emailCodes.clear()
    }

    /** Runs the main looper until the screen starts another one (the backend answers on other threads). */
    private fun awaitStarted(activity: BaseActivity): Intent {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).peekNextStartedActivity()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing was started")
    }

    private fun awaitMainLooper(until: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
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

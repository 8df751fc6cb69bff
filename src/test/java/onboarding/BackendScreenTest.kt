package onboarding

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import standin.BackendServer

/** The onboarding screens' tests against the backend stand-in: the device and the backend they share. */
abstract class BackendScreenTest {

    /** The app's API clients read the endpoint when the Application starts, before @Before: set it first. */
    companion object {
        private val server: BackendServer by lazy { BackendServer().start() }

        @JvmStatic
        @BeforeClass
        fun pointTheAppAtTheBackend() {
            System.setProperty("api_endpoint", server.apiEndpoint)
            System.setProperty("host_websocket", server.webSocketUrl)
        }
    }

    protected val backend get() = server

    @Before
    fun setUpDevice() {
        // A device always has an Android id (the backend knows the device by it); Robolectric's has none.
        android.provider.Settings.Secure.putString(
            ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "4f3c2b1a00e1d2c3")
    }

    @After
    fun clearBackend() {
        backend.state.accounts.clear(); backend.state.users.clear(); backend.state.circles.clear()
        backend.state.invitations.clear(); backend.state.sessions.clear(); backend.state.emailCodes.clear()
    }

    /** Runs the main looper until [until] holds (the backend answers on other threads). */
    protected fun awaitMainLooper(until: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}

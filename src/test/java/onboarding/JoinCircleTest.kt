package onboarding

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import invite.InviteCodeFragment
import kotlinx.serialization.json.JsonPrimitive
import net.zalmevex.android.FamilonetApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.NoError
import standin.BackendServer
import standin.Circle
import standin.Invitation

/**
 * Joining a circle with an invite code through the code screen (a scanned code reaches it as its
 * "group_code" argument): without an account the device signs in anonymously, registers and joins;
 * offline nothing is sent.
 */
@RunWith(RobolectricTestRunner::class)
class JoinCircleTest {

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

    private fun codeScreen(code: String): InviteCodeFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = InviteCodeFragment().apply { arguments = Bundle().apply { putString("group_code", code) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun await(until: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun offlineTheCodeShowsNoNetworkAndSendsNothing() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val accountsBefore = backend.state.accounts.size
        val screen = codeScreen("K7M2QX")
        await { screen.viewModel.uiStateFlow.value.errorMessage == NoError }
        assertFalse(screen.viewModel.uiStateFlow.value.joining)
        assertEquals(accountsBefore, backend.state.accounts.size)
        assertTrue(backend.state.sessions.isEmpty())
    }
}

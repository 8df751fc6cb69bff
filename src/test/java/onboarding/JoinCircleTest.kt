package onboarding

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import invite.InviteCodeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.NoError
import testing.BackendTest

/**
 * Joining a circle with an invite code through the code screen (a scanned code reaches it as its
 * "group_code" argument): offline, the screen ends its join without one and nothing is sent.
 */
@RunWith(RobolectricTestRunner::class)
class JoinCircleTest : BackendTest() {

    private fun codeScreen(code: String): InviteCodeFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = InviteCodeFragment().apply { arguments = Bundle().apply { putString("group_code", code) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun offlineTheCodeShowsNoNetworkAndSendsNothing() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val accountsBefore = backend.state.accounts.size
        val screen = codeScreen("K7M2QX")
        awaitMainLooper { screen.viewModel.uiStateFlow.value.errorMessage == NoError }
        assertFalse(screen.viewModel.uiStateFlow.value.joining)
        assertEquals(accountsBefore, backend.state.accounts.size)
        assertTrue(backend.state.sessions.isEmpty())
    }
}

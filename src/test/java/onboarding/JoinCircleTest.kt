package onboarding

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import invite.InviteCodeFragment
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.NoError
import standin.Circle
import standin.Invitation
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

    /** A circle of another user with a fresh invitation; returns its id. */
    private fun circleWithInvitation(code: String): String {
        val owner = backend.state.webTokens.getValue(backend.state.createWebUser("Owner", "owner@example.com"))
        val id = backend.state.newId()
        backend.state.circles[id] = Circle(mutableMapOf("_id" to JsonPrimitive(id), "name" to JsonPrimitive("Family")), linkedSetOf(owner))
        val now = backend.state.now()
        backend.state.invitations[code] = Invitation(code, id, now, now + 3_600_000)
        return id
    }

    @Test
    fun aCodeJoinsTheCircleWithoutAnAccount() {
        val circleId = circleWithInvitation("K7M2QX")
        codeScreen(" K7M2QX ")
        awaitMainLooper { backend.state.circles.getValue(circleId).members.size == 2 }
        // The new member is the account this device registered.
        val joined = backend.state.circles.getValue(circleId).members.last()
        assertEquals(joined, backend.state.accounts.values.last().userId)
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

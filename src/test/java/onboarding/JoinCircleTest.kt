package onboarding

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.internal.MapsRendererStandIn
import invite.InviteCodeFragment
import kotlinx.serialization.json.JsonPrimitive
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import result.NoError
import standin.Circle
import standin.Invitation
import testing.BackendTest

/**
 * Joining a circle with an invite code through the code screen in the onboarding's host (a scanned
 * code reaches it as its "group_code" argument): the joined user reaches the circle's main screen;
 * offline, the screen ends its join without one and nothing is sent.
 */
@RunWith(RobolectricTestRunner::class)
class JoinCircleTest : BackendTest() {

    /**
     * The code screen's spinner (an indeterminate progress indicator) turns for as long as the
     * screen shows "joining", and after a join it stays so while the main screen opens over it: a
     * new frame is due at once after each one and the main looper never idles. Here frames wait
     * for the clock, and each step of a wait lets one frame run.
     */
    @Before
    fun oneFrameAStep() {
        ShadowChoreographer.setPaused(true)
    }

    /** The code screen as the welcome screen's join shows it in the onboarding's host. */
    private fun codeScreen(code: String): InviteCodeFragment {
        val host = Robolectric.buildActivity(PermissionOnboardingActivity::class.java).setup().get()
        val screen = InviteCodeFragment().apply { arguments = Bundle().apply { putString("group_code", code) } }
        host.showFragment(screen)
        awaitFrames { screen.view?.isAttachedToWindow?.takeIf { it } }
        return screen
    }

    /** A circle of another user with a fresh invitation; returns its id. */
    private fun circleWithInvitation(code: String): String {
        val owner = backend.state.webTokens.getValue(backend.state.createWebUser("Owner", "owner@example.com"))
        val id = backend.state.newId()
        backend.state.circles[id] = Circle(mutableMapOf("_id" to JsonPrimitive(id), "creator" to JsonPrimitive(owner),
            "title" to JsonPrimitive("Family")), linkedSetOf(owner))
        val now = backend.state.now()
        backend.state.invitations[code] = Invitation(code, id, now, now + 3_600_000)
        return id
    }

    private fun texts(view: View): List<String> = when {
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aCodeWithoutAnAccountJoinsTheCircleAndOpensItsMainScreen() {
        val circleId = circleWithInvitation("K7M2QX")
        val host = codeScreen(" K7M2QX ").requireActivity()
        val started = awaitFrames { shadowOf(host).nextStartedActivity }
        assertEquals(GroupActivity::class.java.name, started.component!!.className)
        // The new member is the account this device registered, and the joined circle is the active one.
        val joined = backend.state.circles.getValue(circleId).members.last()
        assertEquals(joined, backend.state.accounts.values.last().userId)
        assertEquals(circleId, app.dataStore.activeGroupId)
        // The account refresh the join started brings the circle and its members to the main screen.
        awaitFrames { app.dataStore.getUsers(circleId).takeIf { it.size == 2 } }
        MapsRendererStandIn.install()
        val screen = Robolectric.buildActivity(GroupActivity::class.java, started).setup().get()
        screen.viewPager.currentItem = 1
        awaitFrames { screen.pagerAdapter!!.getListFragment().adapter.items.takeIf { it.size == 2 } }
        assertTrue(texts(screen.toolbar).contains("Family"))
        val members = screen.pagerAdapter!!.getListFragment().adapter.items
        assertEquals(setOf("Owner", app.dataStore.currentUser!!.name), members.map { it.user.name }.toSet())
    }

    @Test
    fun offlineTheCodeShowsNoNetworkAndSendsNothing() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val accountsBefore = backend.state.accounts.size
        val screen = codeScreen("K7M2QX")
        awaitFrames { screen.viewModel.uiStateFlow.value.errorMessage.takeIf { it == NoError } }
        assertFalse(screen.viewModel.uiStateFlow.value.joining)
        assertEquals(accountsBefore, backend.state.accounts.size)
        assertTrue(backend.state.sessions.isEmpty())
    }
}

package onboarding

import invite.InviteCodeFragment
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import onboarding2.JoinCircle
import onboarding2.Login
import onboarding2.Start
import onboarding2.WelcomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendTest

/**
 * The welcome step of the onboarding (onboarding2.WelcomeFragment in PermissionOnboardingActivity):
 * its start signs a new device in and registers it, then the next step follows; its join opens
 * the code screen and its log-in the e-mail sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeScreenTest : BackendTest() {

    /** The sign-in's spinner turns as long as it shows: frames wait for the clock, one a step. */
    @Before
    fun oneFrameAStep() = pauseFrames()

    /** The onboarding's steps up to the welcome screen (each step's next goes on to the following one). */
    private fun welcome(): Pair<PermissionOnboardingActivity, WelcomeFragment> {
        val host = Robolectric.buildActivity(PermissionOnboardingActivity::class.java).setup().get()
        val screen = awaitFrames {
            host.supportFragmentManager.fragments.lastOrNull().also { if (it !is WelcomeFragment) host.showNextOnboardingStep() }
                as? WelcomeFragment
        }
        awaitFrames { screen.view?.isAttachedToWindow?.takeIf { it } }
        return host to screen
    }

    @Test
    fun startRegistersANewDeviceAndGoesOnToTheNextStep() {
        val (host, screen) = welcome()
        val step = host.navigator.currentIndex
        screen.viewModel.onEvent(Start)
        awaitFrames { host.navigator.currentIndex.takeIf { it == step + 1 } }
        val account = backend.state.accounts.values.single()
        assertEquals(account.userId, app.dataStore.currentUser?.id)
        assertTrue(app.familonet.hasAccount())
    }

    @Test
    fun joinOpensTheCodeScreenAndLogInTheEmailSignIn() {
        val (host, screen) = welcome()
        screen.viewModel.onEvent(Login)
        assertEquals(OnboardingEmailActivity::class.java.name, awaitFrames { shadowOf(host).nextStartedActivity }.component!!.className)
        screen.viewModel.onEvent(JoinCircle)
        awaitFrames { host.supportFragmentManager.fragments.lastOrNull() as? InviteCodeFragment }
    }
}

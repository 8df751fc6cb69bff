package onboarding

import analytics2.OnboardingFlow
import app.location.playservices.ActionDispatcher
import app.onboarding.OnboardingFragment
import app.onboarding3.InAppReviewFragment
import net.zalmevex.android.onboarding.permission.PermissionOnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import paywall.ContactsFragment
import testing.BackendTest

/**
 * The steps after sign-up (PermissionOnboardingActivity): it stores the permissions flow, shows
 * its steps one by one, then the paywall to a user without premium; closing that completes the
 * onboarding and shows the premium intro. The review step runs Play's review flow once its items
 * have shown (with no Play Store, as here, through the review library's own stand-in); its continue
 * then goes on.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionStepsScreenTest : BackendTest() {

    /** Frames wait for the clock (the steps' spinners), one a step of a wait. */
    @Before
    fun oneFrameAStep() = pauseFrames()

    @Test
    fun afterItsStepsAFreeUserGetsThePaywallWhoseCloseCompletesTheOnboarding() {
        signUp("Ann")
        val screen = Robolectric.buildActivity(PermissionOnboardingActivity::class.java).setup().get()
        assertEquals(OnboardingFlow.PERMISSIONS.value, screen.preferencesNew.getOnboardingFlow())
        assertEquals(0, screen.navigator.currentIndex)
        // Each step's next goes on to the following one; past the last comes the paywall.
        while (screen.navigator.currentIndex < screen.navigator.steps.size) {
            awaitFrames { screen.supportFragmentManager.fragments.lastOrNull() }
            screen.showNextOnboardingStep()
        }
        awaitFrames { screen.supportFragmentManager.fragments.lastOrNull() as? ContactsFragment }
        assertFalse(screen.preferencesNew.isOnboardingCompleted())
        screen.closePaywall()
        awaitFrames { screen.supportFragmentManager.fragments.lastOrNull() as? OnboardingFragment }
        assertTrue(screen.preferencesNew.isOnboardingCompleted())
    }

    @Test
    fun theReviewStepAsksPlayForTheReviewFlowThenItsContinueGoesOn() {
        signUp("Ann")
        val screen = Robolectric.buildActivity(PermissionOnboardingActivity::class.java).setup().get()
        val review = awaitFrames { screen.supportFragmentManager.fragments.lastOrNull()
            .also { if (it !is InAppReviewFragment) screen.showNextOnboardingStep() } as? InAppReviewFragment }
        val step = screen.navigator.currentIndex
        // The third item's fade-in ends about 3 s after the step shows.
        awaitFrames { review.reviewRequested.takeIf { it } }
        // The stand-in answered: Play's own service (which logs as PlayCore) was not asked.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").isEmpty())
        assertEquals(step, screen.navigator.currentIndex)
        ActionDispatcher(review, 19)()
        awaitFrames { screen.navigator.currentIndex.takeIf { it == step + 1 } }
    }
}

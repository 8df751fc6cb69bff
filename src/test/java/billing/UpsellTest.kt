package billing

import app.zalmevex.dispatch.DispatchingFunction
import app.zalmevex.dispatch.OnboardingFragment
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.onboarding.upsell.UpsellOnboardingActivity
import net.zalmevex.android.onboarding.upsell.model.ContinueEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The upsell slides of the onboarding (UpsellOnboardingActivity): the fact slide first, its
 * continue leads to the offer, whose continue (no product offered) goes on to the circle's map.
 */
@RunWith(RobolectricTestRunner::class)
class UpsellTest : BillingTest() {

    @Test
    fun theSlidesLeadThroughTheOfferToTheMap() {
        signUp("Ann")
        val screen = Robolectric.buildActivity(UpsellOnboardingActivity::class.java).setup().get()
        val slides = screen.supportFragmentManager.findFragmentById(R.id.container) as OnboardingFragment
        assertEquals(listOf("fact_screen", "upsell_screen"), slides.viewModel.events.value.screens)
        assertEquals("fact_screen", slides.viewModel.events.value.currentSlide)

        // The slide's continue button
        DispatchingFunction(slides, 1).invoke(ContinueEvent)
        awaitMainLooper { slides.viewModel.events.value.currentSlide == "upsell_screen" }

        DispatchingFunction(slides, 1).invoke(ContinueEvent)
        val started = mutableListOf<String?>()
        awaitMainLooper {
            generateSequence { shadowOf(screen).nextStartedActivity }.forEach { started += it.component?.className }
            GroupActivity::class.java.name in started
        }
    }
}

package billing

import app.zalmevex.dispatch.DispatchingFunction
import app.zalmevex.dispatch.OnboardingFragment
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupActivity
import net.zalmevex.android.onboarding.upsell.UpsellOnboardingActivity
import net.zalmevex.android.onboarding.upsell.model.ContinueEvent
import net.zalmevex.android.onboarding.upsell.model.SkipEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The upsell slides of the onboarding (UpsellOnboardingActivity): the fact slide first, whose
 * continue buys the in-app product offered (the store's flow ends cancelled) and whose skip leads
 * to the offer, whose skip goes on to the circle's map.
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

        // Continue buys the offered product (the store's flow ends cancelled); skip moves on
        DispatchingFunction(slides, 1).invoke(ContinueEvent)
        awaitMainLooper { store.flows == listOf("com.zalmevex.andr3features") }
        DispatchingFunction(slides, 1).invoke(SkipEvent)
        awaitMainLooper { slides.viewModel.events.value.currentSlide == "upsell_screen" }

        DispatchingFunction(slides, 1).invoke(SkipEvent)
        val started = mutableListOf<String?>()
        awaitMainLooper {
            generateSequence { shadowOf(screen).nextStartedActivity }.forEach { started += it.component?.className }
            GroupActivity::class.java.name in started
        }
    }
}

/*
 * Logs paywall_screen_shown with the view model's placement, pw_type and push_id, and runs
 * paywallStateUpdate on the main thread. It then advances the paywall status through the
 * PaywallStatus entries and finally calls resetPaywallState on the main thread. With four entries,
 * the walk takes three 800 ms steps, 2400 ms in all.
 */
package app.paywall2

import analytics2.Event
import app.logging.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

suspend fun phonePaywallCoroutine(
    phone: String,
    viewModel: NonPayersTwoOtherPlansPaywallViewModel,
) {
    Logger2.d(message = "[FO] Opening paywall with phone number: $phone")
    val analytics = viewModel.analytics
    val placement = viewModel.placement
    val pwType = viewModel.pwType
    val pushId = viewModel.pushId
    analytics.trackEvent(
        Event(
            eventName = "paywall_screen_shown", map = mapOf(
                "placement" to placement,
                "pw_type" to pwType,
                "push_id" to pushId,
            )
        )
    )

    withContext(Dispatchers.Main) {
        paywallStateUpdate(phone, viewModel)
    }

    // Steps through every status after the first one, 800 ms apart.
    PaywallStatus.entries.forEachIndexed { index, status ->
        if(index == 0) {
            return@forEachIndexed
        }
        delay(800.milliseconds)

        // The cast throws if the state stopped being State.Paywall during a delay.
        viewModel.state.update {
            it.copy(
                state = (it.state as NonPayersTwoOtherPlansPaywallViewModel.State.Paywall).copy(
                    status = status
                )
            )
        }
    }
    withContext(Dispatchers.Main) {
            resetPaywallState(viewModel)
    }
}

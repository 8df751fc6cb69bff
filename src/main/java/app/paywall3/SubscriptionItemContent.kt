/*
 * Draws one subscription card as a callable composable. Kind 0 draws a WelcomePlanCard and any
 * other kind a PlanCard. Both receive the same modifier, subscription, active flag and click
 * handler, so only the card's appearance depends on kind.
 */
package app.paywall3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.runtime.currentComposer
import app.ui2.UiComponents

internal class SubscriptionItemContent(
    private val modifier: Modifier,
    private val subscription: Subscription,
    private val isActive: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val kind: Int,
) {

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> UiComponents.WelcomePlanCard(modifier, subscription, isActive, onClick, currentComposer, 0)

            else -> UiComponents.PlanCard(
                modifier,
                subscription,
                isActive,
                onClick, currentComposer, 0
            )
        }
    }
}

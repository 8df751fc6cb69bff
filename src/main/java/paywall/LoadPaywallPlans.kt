/*
 * Sets up the other-plans paywall. It logs a screen-shown analytics event, then writes a hidden
 * PaywallState built from remote config into the view model's UI state. It then steps the request
 * status on a fixed timer and finally reveals the paywall. The later updates cast the state to
 * PaywallState, so they rely on the first update having run. The call suspends for the whole
 * sequence.
 */
package paywall

import analytics2.Event
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlin.time.Duration.Companion.milliseconds
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R

internal class LoadPaywallPlans(
    private val viewModel: OtherPlansViewModel,
    private val phoneNumber: String?
) {

    suspend operator fun invoke() {
        val analytics = viewModel.analytic
        val obType = viewModel.obType
        // A missing placement is sent as an empty string, so the event always carries all three
        // keys.
        val placement = viewModel.notificationFence.placement?.name ?: ""
        val pwType = viewModel.pwType
        val pwId = viewModel.pushId
        val args = mapOf("placement" to placement, "pw_type" to pwType, "push_id" to pwId)
        analytics.trackEvent(Event("paywall_screen_shown", args))

        val uni =
            viewModel.remoteConfig.universalPaywall.otherPlans

        viewModel.uiState.update {
            // The color string has its leading # removed and is parsed as base-16 into a packed
            // Int color. Its alpha is then replaced by the opacity percent, so an opacity of 50
            // gives alpha 0.5.
            val closingCross = viewModel.remoteConfig.universalPaywall.closingCrossOnboarding
            it.copy(
                state = PaywallState(
                    status = phoneNumber?.let { RequestStatus.SendingRequest },
                    showPaywall = false,
                    closeColor = Color(
                        closingCross.color.removePrefix("#").toLong(16).toInt()
                    ).copy(
                        alpha = closingCross.opacity.toFloat() / 100f
                    ),
                    isCloseClickable = true,
                    subTitle = viewModel.getSubtitle(PlanType.Pro),
                    title =
                        viewModel.remoteConfig.universalPaywall.otherPlans?.title.let {
                            // A non-empty configured title is used as is only when the device
                            // language is English. Otherwise, a title matching the literal below
                            // maps to title_paywall_1, and anything else, null included, falls
                            // back to title_paywall.
                            if (it != null && Locale.getDefault().language == "en" && it.isNotEmpty()) {
                                AnnotatedString(it)
                            } else if (it == "Always know your family is safe"
                            ) AnnotatedString(
                                viewModel.getApplication<FamilonetApplication>().getString(R.string.title_paywall_1)
                            )
                            else AnnotatedString(
                                viewModel.getApplication<FamilonetApplication>().getString(R.string.title_paywall)
                            )
                        },
                    showSocialProof = uni?.showSocialProof ?: false,
                    selectedPlan = PlanType.Pro,
                    pro = viewModel.buildPlans(uni?.pro),
                    base = viewModel.buildPlans(uni?.base),
                ),
                phoneNumber = phoneNumber ?: ""
            )
        }

        // Step through the remaining request statuses, one every 800 ms.
        val statuses = RequestStatus.entries.toTypedArray()
        // Index 0 is skipped. With three entries, indices 1 and 2 are applied, so the paywall
        // appears after 1.6 s.
        for (i in 1..statuses.lastIndex) {
            delay(800.milliseconds)
            viewModel.uiState.update {
                it.copy(state = (it.state as PaywallState).copy(status = statuses[i]))
            }
        }
        // Runs only after the last status has been shown.
        viewModel.uiState.update {
            it.copy(state = (it.state as PaywallState).copy(showPaywall = true))
        }
    }

}

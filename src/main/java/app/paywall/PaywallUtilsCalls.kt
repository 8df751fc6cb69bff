package app.paywall

import androidx.compose.runtime.Composer
import app.onboarding.model.BillingState
import app.zalmevex.dispatch.UpsellScreen
import callbacks2.Action
import callbacks2.ValueConsumer
import runtime.emit

/**
 * The PaywallUtils calls of the Kotlin callers (the file facade of PaywallUtils.kt stays out of
 * the build): runIfNotNull runs an action and acceptIfNotNull hands a value to a consumer unless
 * it is null; upsellScreen draws the upsell onboarding's upsell slide in [composer].
 */
object PaywallUtils {
    @JvmStatic
    fun runIfNotNull(action: Action?) {
        action?.call()
    }

    @JvmStatic
    fun acceptIfNotNull(consumer: ValueConsumer?, value: Any?) {
        consumer?.accept2(value)
    }

    fun upsellScreen(
        state: BillingState,
        onContinue: () -> Unit,
        onSkip: () -> Unit,
        onSelect: (Any?) -> Unit,
        composer: Composer,
        flags: Int,
    ) {
        emit(composer) { UpsellScreen(state, onContinue, onSkip, onSelect) }
    }
}

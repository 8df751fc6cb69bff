/*
 * Two-argument Compose callback that takes a Composer and an Int and calls one of three
 * composables with up to four stored values, chosen by kind: the paywall content for 0, a title
 * with description for 1, and a code field for 2 or any other value. Each branch passes its own
 * fixed value through updateChangedFlags in place of the incoming Int.
 */
package app.zalmevex.dispatch

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.codeentry.CodeInput
import app.inputstyle.CodeFieldStyle
import app.paywall.PaywallScreens
import app.screens.SectionContent
import app.upsell.UpsellUiState
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class DispatchFunction2 : Function2<Any?, Any?, Any?> {

    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(event: Any?, setState: Any?, state: Any?, fragment: Any?, modifier: Int, kind: Int) {
        // Stores the four values in the order the kind 0 and 1 branches read them back.
        this.kind = kind
        this.first = event
        this.second = setState
        this.third = state
        this.fourth = fragment
    }

    constructor(
        state: CodeInput,
        imageRes: String,
        message: Function1<*, Unit>,
        onValueChange: CodeFieldStyle,
        changed: Int
    ) {
        // Always kind 2; the style goes into third and the value callback into fourth, which is
        // the order the else branch reads them in.
        kind = 2
        first = state
        second = imageRes
        third = onValueChange
        fourth = message
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        // A second argument that is not an Int fails here with ClassCastException before any
        // composable runs.
        p2 as Int
        when (kind) {
            0 -> {
                val uiState = first as UpsellUiState
                val selectSubscription = second as Function0<*>
                val close = third as Function0<*>
                @Suppress("UNCHECKED_CAST")
                val selectProduct = fourth as Function1<*, Unit>
                PaywallScreens.PaywallContent(uiState, selectSubscription, close, selectProduct, composer, updateChangedFlags(9))
                return Unit
            }
            1 -> {
                val viewModel = first as SectionContent
                val paymentUrl = second as Modifier
                val paymentResultUrl = third as String
                val isPaymentSucceeded = fourth as k1.f_2
                viewModel.TitleWithDescription(paymentUrl, paymentResultUrl, isPaymentSucceeded, composer, updateChangedFlags(4097))
                return Unit
            }
            else -> {
                val q = first as CodeInput
                val imageRes = second as String
                @Suppress("UNCHECKED_CAST")
                val message = fourth as Function1<*, Unit>
                val onValueChange = third as CodeFieldStyle
                q.CodeField(imageRes, message, onValueChange, composer, updateChangedFlags(4609))
                return Unit
            }
        }
    }
}

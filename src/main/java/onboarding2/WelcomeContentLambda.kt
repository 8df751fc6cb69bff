package onboarding2

import paywallui.paywallContent
import app.continuation.FunctionInvoker
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import app.support.ActionsPanel
import theme.ColorSetLocal

class WelcomeContentLambda(
    val fragment: WelcomeFragment,
    val kind: Int
) {

    @Composable
    operator fun invoke() {
        // Any non-zero kind is the outer wrapper. It provides ColorSetLocal around a kind-0
        // instance, which draws the body.
        if (kind != 0) {
            ColorSetLocal {
                WelcomeContentLambda(fragment, 0)()
            }
            return
        }

        val viewModel = fragment.viewModel
        val uiState = viewModel.uiState.collectAsState()
        if (uiState.value.showActions) {
            ActionsPanel(
                uiState.value.enabled,
                FunctionInvoker(1, viewModel, GetStartedViewModel::class.java, "onEvent", "onEvent(Lnet/zalmevex/android/onboarding/permission/welcome/WelcomePrivacyViewModel\$Event;)V", 0, 22),
            )
        } else {
            val visible = uiState.value.visible
            val enabled = uiState.value.enabled
            val onEvent = FunctionInvoker(1, viewModel, GetStartedViewModel::class.java, "onEvent", "onEvent(Lnet/zalmevex/android/onboarding/permission/welcome/WelcomePrivacyViewModel\$Event;)V", 0, 23)
            paywallContent(enabled, visible, onEvent)
        }

        // The effect key is a fixed string, so it stays the same between recompositions.
        LaunchedEffect("navigation") { WelcomeStateCollector(fragment).collect(this) }
    }
}

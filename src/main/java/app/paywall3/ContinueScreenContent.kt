package app.paywall3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.paywall2.PaywallEvent
import app.ui2.UiComponents
import theme.AppTheme

/** The two-plans paywall of [fragment]: its view model's state on UiComponents' screen, its events back to it. */
@Composable
fun ContinueScreenContent(fragment: ContactPickerFragment) {
    val uiState by fragment.viewModel.state.collectAsStateWithLifecycle()
    AppTheme {
        UiComponents.OnboardingScreen(uiState, { fragment.viewModel.onEvent(it as PaywallEvent) }, currentComposer, 0)
    }
}

/*
 * Builds the invite screen's content, choosing by index. Index 0 collects the view model's UI
 * state and renders the screen's invite content. It also starts the navigation-event collector and
 * overlays a centred error message driven by the joining state. Any other index renders index 0
 * inside the theme's color-set scope.
 */
package invite

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.errorMessage

class JoinCircleContent(
    private val screen: InviteCodeFragment,
    private val contentIndex: Int
) {
    @Composable
    operator fun invoke() {
        when (contentIndex) {
            0 -> {
                val viewModel = screen.viewModel
                // This recomposes the content each time the state flow emits.
                val uiState by viewModel.uiStateFlow.collectAsState()

                screen.InviteContent(state = uiState, onEvent = viewModel::onEvent)

                // The constant key keeps the collector running across recompositions instead of
                // restarting it.
                LaunchedEffect("navigation") {
                    ViewModelCollectJob(screen).collectEvents()
                }

                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    errorMessage(uiState.joining, stringResource(2131886548))
                }
            }

            else -> theme.ColorSetLocal {
                JoinCircleContent(screen, 0)()
            }
        }
    }
}

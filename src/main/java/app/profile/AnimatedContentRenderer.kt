/*
 * Renders the body for each target of an animated content transition, and one instance serves
 * either a status screen or a submit area, picked by kind. The target is cast to the type that
 * kind expects, so a mismatched target throws ClassCastException.
 */
package app.profile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.feature2.EventDrivenContent
import app.feature2.ReadyContent
import app.util2.buttonWithText

// Kind 0 switches on the screen status, any other kind on whether a send is in progress.
class AnimatedContentRenderer(
    private val kind: Int,
    private val uiState: UiState,
    private val onEvent: (ProfileEvent) -> Unit
) : @Composable AnimatedContentScope.(Any?) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        target: Any?
    ) {
        when (kind) {
            0 -> {
                // Only Success shows the ready view; every other status falls through to the
                // event-driven content, which gets the whole state.
                val uiStatus = target as UiStatus
                when (uiStatus) {
                    UiStatus.Success -> {
                        ReadyContent(onEvent)
                    }
                    else -> {
                        EventDrivenContent(uiState, onEvent)
                    }
                }
            }
            else -> {
                val submitting = target as Boolean
                if (!submitting) {
                    // The button is enabled only when both validity flags hold and feedback is
                    // non-empty; for example, a valid email and name with empty feedback leave it
                    // disabled.
                    val canSubmit = uiState.emailValid && uiState.nameValid && uiState.feedback.length > 0
                    val label = stringResource(2131887118)
                    // Keyed on onEvent so the click handler, which sends EventSender's type 2
                    // event, is rebuilt only when the callback changes.
                    val cb = remember(onEvent) {
                        EventSender(2, onEvent as (Any) -> Unit)
                    }
                    buttonWithText(null, label, canSubmit, cb)
                } else {
                    // While a send is in progress, this spinner takes the button's place.
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = MaterialTheme.colorScheme.primary,
                        strokeWidth = 2.dp
                    )
                }
            }
        }
    }
}

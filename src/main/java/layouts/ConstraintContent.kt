package layouts

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.paywall3.UiState
import app.ui2.UiComponents

/** The two-plans paywall's phone page: the phone card held at the bottom of the screen. */
class ConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val uiState: UiState,
    private val onEvent: (Any?) -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val card = scope.createRef()
        val modifier = with(scope) { Modifier.constrainAs(card) { bottom.linkTo(parent.bottom) } }
        UiComponents.PhoneInputCard(modifier, uiState, onEvent, composer, 0)
    }
}

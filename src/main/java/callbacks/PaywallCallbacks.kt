package callbacks

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.paywall3.Paywall
import app.ui2.UiComponents
import net.zalmevex.android.R
import runtime.emit

/** The scanner's close button. */
class CloseCallback(private val kind: Int, private val onClose: () -> Unit) : () -> Unit {
    override fun invoke() = onClose()
}

/** The paywall's close cross, in the colour remote config gives it. */
class FabContent(private val screen: Paywall, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = emit(composer) {
        Icon(painterResource(R.drawable.ic_close_onboarding), null, tint = screen.closeColor ?: Color.Unspecified)
    }
}

/** The basic/pro tabs as the content of their fade-in. */
class TabsContent(private val kind: Int, private val screen: Paywall, private val onEvent: (Any?) -> Unit) :
    (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) =
        UiComponents.PaywallTabs(screen.selectedPlan, onEvent, composer, 0)
}

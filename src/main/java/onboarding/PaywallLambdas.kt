package onboarding

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import app.paywall3.Paywall
import app.paywall3.UiState
import app.ui2.UiComponents
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope
import paywall.VibrationCoroutine
import runtime.emit

// The lowered lambdas of the two-plans paywall's screen (app.ui2.UiComponents.OnboardingScreen).

/** The continue button's label. */
class ButtonLabel(private val label: CharSequence, private val kind: Int) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = emit(composer) { Text(label.toString()) }
}

/** The plans sheet as the content of its slide-in. */
class PlansSheetContent(private val kind: Int, private val screen: Paywall, private val onEvent: (Any?) -> Unit) :
    (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) =
        UiComponents.PlansSheet(screen, onEvent, composer, 0)
}

/** The map camera's first position: the state's location at [zoom]. */
class CameraStateFactory(private val uiState: UiState, private val zoom: Float, private val kind: Int) : () -> CameraPositionState {
    override fun invoke() = CameraPositionState(CameraPosition.fromLatLngZoom(uiState.location!!, zoom))
}

/** Moves the map camera to the state's location at [zoom] in 600 ms. */
class CameraAnimationEffect(
    private val scope: CoroutineScope, private val uiState: UiState, private val zoom: Float,
    private val cameraState: CameraPositionState, private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val location = uiState.location ?: return
        cameraState.animate(CameraUpdateFactory.newLatLngZoom(location, zoom), 600)
    }
}

/** The continue button's short vibration every 1.6 s while the screen is resumed. */
class LifecycleRefreshEffect(
    private val context: Context, private val lifecycleState: State<Lifecycle.State>, private val completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = VibrationCoroutine(context, lifecycleState).run()
}

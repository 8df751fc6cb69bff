package c1

import androidx.compose.ui.platform.ViewCompositionStrategy

/** Compose's ViewCompositionStrategy under the name R8 gave it: b disposes with the view tree's lifecycle. */
object w0_2 {
    @JvmField
    val b: ViewCompositionStrategy = ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
}

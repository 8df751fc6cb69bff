package bindings

import android.widget.Button
import android.widget.LinearLayout
import delegation.DelegatingHolder

/** The views of the vendor battery-optimization screen that its activity binds. */
class BatteryOptimizationBinding(
    val root: LinearLayout,
    val primaryButton: Button,
    val secondaryButton: Button,
    val toolbarBinding: DelegatingHolder,
) {
    /** The button shown once the vendor's settings were visited. */
    val done: Button
        get() = secondaryButton
}

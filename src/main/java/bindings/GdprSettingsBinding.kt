package bindings

import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat

/** The views of the service-improvement consent screen that its activity binds. */
open class GdprSettingsBinding(
    val root: FrameLayout,
    val doneButton: Button,
    val content: FrameLayout,
    val privacyPolicy: TextView,
    val options: LinearLayout,
    val serviceImprovementSwitch: SwitchCompat,
)

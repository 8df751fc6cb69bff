package databinding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat

/** The consent screen's binding under the name the activity imports (Java sees no typealias). */
class GdprSettingsBinding(
    root: FrameLayout,
    doneButton: Button,
    content: FrameLayout,
    privacyPolicy: TextView,
    options: LinearLayout,
    serviceImprovementSwitch: SwitchCompat,
) : bindings.GdprSettingsBinding(root, doneButton, content, privacyPolicy, options, serviceImprovementSwitch)

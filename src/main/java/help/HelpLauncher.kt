package help

import android.app.Activity
import keyboard.KeyboardUtils

/** The screens' helper that clears the way for a dialog: the soft keyboard is closed. */
object HelpLauncher {

    @JvmStatic
    fun launch(activity: Activity) {
        KeyboardUtils.hide(activity.currentFocus)
    }
}

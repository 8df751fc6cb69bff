package theme

import android.app.Activity

/** Gives a screen of the log viewer its theme (the platform's light theme without an action bar). */
object ActivityThemeInstaller {
    @JvmStatic
    fun install(activity: Activity) {
        activity.setTheme(android.R.style.Theme_Material_Light_NoActionBar)
    }
}

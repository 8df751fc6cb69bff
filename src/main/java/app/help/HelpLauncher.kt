package app.help

import android.content.Context
import app.about.ui.DataPolicyType

/** Opens a legal page (the settings screens' name for launcher.HelpLauncher). */
object HelpLauncher {

    @JvmStatic
    fun openPolicy(context: Context, type: DataPolicyType) = launcher.HelpLauncher.startWebActivity(context, type)
}

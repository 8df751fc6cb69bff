/*
 * Holds display inputs: DisplayEnvironment pairs default settings with a DisplayConfig, and
 * Api31Impl reads the font weight adjustment from a context's current configuration, on API 31 and
 * later only.
 */
package app.display

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import app.config.DefaultSettings

/** The font weight adjustment the user set (API 31 on). */
class DisplayConfig(val fontWeightAdjustment: Int)

class DisplayEnvironment(val settings: DefaultSettings, val config: DisplayConfig)

@RequiresApi(Build.VERSION_CODES.S)
class Api31Impl private constructor() {
    fun resolve(context: Context): Int = context.resources.configuration.fontWeightAdjustment

    /**
     * The private constructor leaves this shared instance as the only one.
     */
    companion object {
        @JvmField
        val instance = Api31Impl()
    }
}

package paywall

import android.content.Context
import entry.EntryPoint
import navigation.FlowNavigator

/** Opens the paywall for the place in the app it is started from. */
object PaywallStarter {
    @JvmStatic
    fun start(context: Context, source: EntryPoint) = FlowNavigator.startPaywall(context, source)
}

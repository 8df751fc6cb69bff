package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import entry.EntryPoint
import net.zalmevex.android.paywall.PaywallNewActivity

/**
 * The paywall flow: the base of a paywall screen's step, and [startPaywall], which opens the
 * paywall for the feature the user reached.
 */
open class FlowNavigator {
    companion object {
        /** The RxJava error handler's errors that are dropped unlogged: network errors (NetworkErrors); null is none. */
        @JvmStatic
        fun isIgnorable(error: Throwable?): Boolean = error != null && app.core3.NetworkErrors.isNetworkError(error)

        @JvmStatic
        fun startPaywall(context: Context, entryPoint: EntryPoint) {
            val intent = Intent(context, PaywallNewActivity::class.java).putExtra("feature", entryPoint)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}

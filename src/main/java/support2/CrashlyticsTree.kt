/*
 * A log tree that forwards warnings and errors through PreferencesWrapper's singleton and drops
 * MissingPermissionException entirely. Each forwarded message is logged as text. A supplied
 * throwable is recorded as it is, and an error without one gets a synthetic RuntimeException whose
 * stack is trimmed of logger frames.
 */
package support2

import android.util.Log
import appsetup.PreferencesWrapper
import app.logging.LogTree
import app.logging.Logger2
import net.zalmevex.android.feature.permissions.MissingPermissionException

internal class CrashlyticsTree(private val crashlyticsProxy: PreferencesWrapper) : LogTree() {

    override fun isLoggable(priority: Int): Boolean {
        // Only WARN and higher reach write; lower priorities are dropped.
        return priority >= Log.WARN
    }

    override fun write(
        priority: Int, tag: String?, message: String, t: Throwable?
    ) {
        if (t is MissingPermissionException) {
            // don't report missing permission exception to crashlytics
            return
        }

        message.let {
            PreferencesWrapper.getInstance2().log(it)
        }

        // Builds a throwable so that an error logged without one still shows up as a recorded
        // exception pointing at the caller.
        if (priority == Log.ERROR && t == null) {
            val trace = RuntimeException(message)

            val stackTrace = trace.stackTrace

            // skip the stack trace of this logger class
            var toSkip = 0
            // Counts the leading frames whose class name starts with this class or Logger2, which
            // includes their inner classes. For example, three logger frames leave the caller's
            // frame at index 0 after the copy.
            for (element in stackTrace) {
                val className = element.className
                if (className.startsWith(CrashlyticsTree::class.java.name) ||
                    className.startsWith(Logger2::class.java.name)
                ) {
                    toSkip++
                } else {
                    // abort at the first encountered other line of code
                    break
                }
            }
            if (toSkip > 0) {
                val newStackTrace = arrayOfNulls<StackTraceElement>(stackTrace.size - toSkip)
                System.arraycopy(stackTrace, toSkip, newStackTrace, 0, newStackTrace.size)
                trace.stackTrace = newStackTrace.requireNoNulls()
            }

            PreferencesWrapper.getInstance2().recordException(trace)
        } else if (t != null) {
            PreferencesWrapper.getInstance2().recordException(t)
        }
    }
}

/*
 * Wraps the default uncaught-exception handler: when isFacebookFrame matches any frame of the
 * crash or of one of its causes, it first passes the crash to analyzeException and a_2.d(...).b(),
 * then hands it on to the wrapped handler.
 */
package app.crash

import android.support.v4.media.session.a_2
import app.common.analyzeException
import app.dispatch2.AppUtilities
import app.report.ReportType
import app.util3.isFacebookFrame

class CrashReportHandler(private val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        // Walks the cause chain and reports the crash once, at the first matching frame.
        var throwable: Throwable? = e
        var cause: Throwable? = null
        // Comparing by identity with the previous throwable stops a cause that points to itself
        // from looping forever.
        outer@ while (throwable != null && throwable !== cause) {
            val stackTraceElements = throwable.stackTrace
            for (element in stackTraceElements) {
                if (isFacebookFrame(element)) {
                    // The top-level e is the one reported, not the nested cause whose frame
                    // matched.
                    analyzeException(e)
                    a_2.d(e, ReportType.CrashReport).b()
                    break@outer
                }
            }
            cause = throwable
            throwable = throwable.cause
        }
        // This runs whether or not a report was made; if the default handler is null, handling
        // ends here.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        @JvmField
        var instance: CrashReportHandler? = null
        @JvmField
        val helper = AppUtilities()
    }
}

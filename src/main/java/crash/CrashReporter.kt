package crash

import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The crash reporting its callers name: getInstance() is Firebase Crashlytics (log,
 * recordException); the other calls are the Facebook SDK's crash shield, which keeps a failing
 * object from running again (isDisabled/isCrashing ask, report/handle/handleThrowable record).
 */
object CrashReporter {
    @JvmStatic
    fun getInstance(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    @JvmStatic
    fun isDisabled(o: Any): Boolean = CrashShieldHandler.isObjectCrashing(o)

    @JvmStatic
    fun isCrashing(o: Any): Boolean = CrashShieldHandler.isObjectCrashing(o)

    @JvmStatic
    fun report(o: Any, e: Throwable) = CrashShieldHandler.handleThrowable(e, o)

    @JvmStatic
    fun handle(o: Any, e: Throwable) = CrashShieldHandler.handleThrowable(e, o)

    @JvmStatic
    fun handleThrowable(o: Any, e: Throwable) = CrashShieldHandler.handleThrowable(e, o)
}

package crashlog

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Firebase Crashlytics under the name its callers use (getInstance().log(...)). */
object CrashLog {
    @JvmStatic
    fun getInstance(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
}

package M7

import crash.CrashReporter

// Firebase Crashlytics under R8's names (MappingFunction kinds 23/24): a() the instance, c(e) recordException.
class d_2 private constructor() {
    fun c(error: Throwable) = CrashReporter.getInstance().recordException(error)

    companion object {
        @JvmStatic
        fun a() = d_2()
    }
}

package appsetup

import net.zalmevex.android.persistance.PreferencesNew
import com.google.firebase.crashlytics.FirebaseCrashlytics

class PreferencesWrapper(val preferences: PreferencesNew) {


    companion object {
        /**
         * Callable from Java as PreferencesWrapper.getInstance2(). The result does not depend on
         * preferences.
         */
        @JvmStatic
        fun getInstance2(): FirebaseCrashlytics {
            return FirebaseCrashlytics.getInstance()
        }

        /** The crash reports' user attributes (the signed-in user's name, e-mail and id), as the account updates write them. */
        @JvmStatic
        fun getInstance(): UserAttributes = UserAttributes(FirebaseCrashlytics.getInstance())
    }

    class UserAttributes(private val reports: FirebaseCrashlytics) {
        fun setUserAttribute(key: String, value: String) {
            reports.setCustomKey(key, value)
        }
    }

}

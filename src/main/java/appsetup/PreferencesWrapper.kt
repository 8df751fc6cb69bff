package appsetup

import net.zalmevex.android.persistance.PreferencesNew
import com.google.firebase.crashlytics.FirebaseCrashlytics as SharedInstance

class PreferencesWrapper(val preferences: PreferencesNew) {


    companion object {
        /**
         * Callable from Java as PreferencesWrapper.getInstance2(). The result does not depend on
         * preferences.
         */
        @JvmStatic
        fun getInstance2(): SharedInstance {
            return SharedInstance.getInstance()
        }

        /** The crash reports' user attributes (the signed-in user's name, e-mail and id), as the account updates write them. */
        @JvmStatic
        fun getInstance(): UserAttributes = UserAttributes(SharedInstance.getInstance())
    }

    class UserAttributes(private val reports: SharedInstance) {
        fun setUserAttribute(key: String, value: String) {
            reports.setCustomKey(key, value)
        }
    }

}

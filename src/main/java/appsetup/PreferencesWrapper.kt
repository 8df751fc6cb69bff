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
    }

}

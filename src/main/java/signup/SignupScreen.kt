package signup

import androidx.fragment.app.Fragment
import net.zalmevex.android.persistance.PreferencesNew

/** The sign-up screen: its onboarding flow comes from the preferences (ActionDispatcher kind 13). */
open class SignupScreen : Fragment() {
    lateinit var preferences: PreferencesNew
}
